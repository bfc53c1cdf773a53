/*
 * Job-scoped listener that manages the shared import state over a job's lifetime. Before the job
 * it attaches the state stored under the dataKey parameter to this job id, resolves it from the
 * manager or the execution context, fills in the job id and publishes it. After the job it adds a
 * failure error when needed, writes the final status and counts to the ImportacaoBase record,
 * marks the state finished and publishes it a last time. It then shuts down the listeners, drops
 * the in-memory entry and persists the execution context through the job repository. If no state
 * can be resolved, either callback returns at that point.
 */
package br.gov.torletix.sgctt.services.importacao.batch;

import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.BatchStatus;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.JobExecutionListener;
import org.springframework.batch.core.configuration.annotation.JobScope;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@JobScope
@Slf4j
public class ImportSpreadsheetJobExecutionListener implements JobExecutionListener {

    private final ImportDataManager dataManager;
    private final ImportacaoService importacaoService;
    private final String dataKey;
    private final JobRepository jobRepository;

    public ImportSpreadsheetJobExecutionListener(
            ImportDataManager dataManager,
            ImportacaoService importacaoService,
            @Value("#{jobParameters['dataKey']}") String dataKey,
            JobRepository jobRepository
    ) {
        this.dataManager = dataManager;
        this.importacaoService = importacaoService;
        this.dataKey = dataKey;
        this.jobRepository = jobRepository;
    }

    @Override
    public void beforeJob(@NotNull JobExecution jobExecution) {
        long jobId = jobExecution.getId();
        // A null or blank dataKey skips attaching, but the lookup below still falls back to the
        // execution context.
        if (dataKey != null && !dataKey.isBlank()) {
            dataManager.attachToJobExecution(jobId, dataKey);
        }

        var data = dataManager.getImportacaoData(jobId);
        if (data == null) {
            data = dataManager.fromExecutionContext(jobExecution.getExecutionContext(), jobId);
        }
        if (data == null) {
            return;
        }
        if (data.getJobId() == null) {
            data.setJobId(jobId);
        }

        dataManager.saveToExecutionContext(jobExecution.getExecutionContext(), data);
        dataManager.sendProgressUpdate(jobId, data);
    }

    @Override
    public void afterJob(@NotNull JobExecution jobExecution) {
        long jobId = jobExecution.getId();
        var data = dataManager.getImportacaoData(jobId);
        if (data == null) {
            data = dataManager.fromExecutionContext(jobExecution.getExecutionContext(), jobId);
        }
        if (data == null) {
            return;
        }
        // The failure error is added first so that its message is part of the error list passed to
        // updateImportacaoBaseStatus.
        addJobFailureErrorIfNeeded(jobExecution, data);
        updateImportacaoBaseStatus(jobExecution, data);
        // The state is marked finished and saved to the context before the in-memory entry is
        // removed, so the context keeps the final copy.
        data.setFinished(true);
        dataManager.saveToExecutionContext(jobExecution.getExecutionContext(), data);
        dataManager.sendProgressUpdate(jobId, data);
        dataManager.shutdownListeners(jobId);
        dataManager.removeImportacaoData(jobId);
        // Writes the execution context, now holding the finished state, to the job repository.
        jobRepository.updateExecutionContext(jobExecution);
    }

    private void addJobFailureErrorIfNeeded(
            @NotNull JobExecution jobExecution,
            @NotNull ImportacaoData data
    ) {
        // Nothing is added when the job succeeded or when errors were already recorded, so a
        // generic message never joins the specific ones.
        if (isSuccessful(jobExecution, data) || !data.getErrors().isEmpty()) {
            return;
        }

        var failures = jobExecution.getAllFailureExceptions();
        // One error at row -1 is added per non-blank exception message; when every message is null
        // or blank, no error is added at all.
        if (!failures.isEmpty()) {
            failures.stream()
                    .map(Throwable::getMessage)
                    .filter(Objects::nonNull)
                    .filter(message -> !message.isBlank())
                    .forEach(message -> data.addError(-1, "Falha ao executar importação: " + message));
            return;
        }

        // With no recorded exceptions the exit code stands in for a message, e.g. "Falha ao
        // executar importação: FAILED".
        data.addError(-1, "Falha ao executar importação: " + jobExecution.getExitStatus().getExitCode());
    }

    private void updateImportacaoBaseStatus(
            @NotNull JobExecution jobExecution,
            @NotNull ImportacaoData data
    ) {
        // The id of the attached importacao entity is preferred, with the stored importacaoBaseId
        // as the fallback.
        var importacaoBaseId = data.getImportacao() != null
                ? data.getImportacao().getId()
                : data.getImportacaoBaseId();
        if (importacaoBaseId == null) {
            log.warn("ID do ImportacaoBase não informado para jobId={}", jobExecution.getId());
            return;
        }

        var status = isSuccessful(jobExecution, data)
                ? TipoImportacaoStatus.CONCLUIDO
                : TipoImportacaoStatus.ERRO;
        var count = data.getCount();
        var itensNovos = 0;
        var itensAtualizados = 0;
        // Item counts are reported only when there are no errors; otherwise 0 and 0 are sent
        // alongside the errors.
        if (count != null && data.getErrors().isEmpty()) {
            itensNovos = count.itensNovos();
            itensAtualizados = count.itensAtualizados();
        }

        // Exceptions are logged rather than rethrown, so afterJob still runs its cleanup steps.
        try {
            importacaoService.updateImportacaoBaseStatus(
                    importacaoBaseId,
                    status,
                    itensNovos,
                    itensAtualizados,
                    data.getErrors(),
                    data.getAvisos()
            );
        } catch (Exception e) {
            log.error("Falha ao atualizar ImportacaoBase (id={}, status={})", importacaoBaseId, status, e);
        }
    }

    private boolean isSuccessful(
            @NotNull JobExecution jobExecution,
            @NotNull ImportacaoData data
    ) {
        // All three conditions must hold: a job with BatchStatus COMPLETED but exit code
        // MISSING_HEADERS, or with any recorded error, counts as unsuccessful.
        return jobExecution.getStatus() == BatchStatus.COMPLETED
                && ExitStatus.COMPLETED.getExitCode().equals(jobExecution.getExitStatus().getExitCode())
                && data.getErrors().isEmpty();
    }
}
