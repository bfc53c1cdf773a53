/*
 * After the preload step, takes the DTOs that the preload processor collected, hands them in one
 * call to the importer's preload with the user and the shared data, and maps the outcome to the
 * step's exit status. Errors are checked both before and after preload, because preload can record
 * errors instead of throwing. On every outcome except missing data, the state is saved to the job
 * ExecutionContext and a progress update is sent.
 */
package br.gov.torletix.sgctt.services.importacao.batch.steps.preload;

import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadsheetImporterRegistry;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@StepScope
@Slf4j
@RequiredArgsConstructor
public class PreloadStepExecutionListener implements StepExecutionListener {

    /**
     * Field injection of a job parameter works here because the bean is step scoped, so the value
     * is resolved when the bean is created for the step.
     */
    @Value("#{jobParameters['importerId']}")
    private String importerId;

    private final SpreadsheetImporterRegistry registry;
    private final ImportDataManager dataManager;

    @Override
    @SuppressWarnings("unchecked")
    public ExitStatus afterStep(@NotNull StepExecution stepExecution) {
        var jobExecution = stepExecution.getJobExecution();
        var jobId = jobExecution.getId();
        var importacaoData = dataManager.getImportacaoData(jobId);
        if (importacaoData == null) {
            importacaoData = dataManager.fromExecutionContext(jobExecution.getExecutionContext(), jobId);
        }
        // The importer is looked up before the null check, so the registry is queried even when
        // the step is about to fail for missing data.
        var importer = (SpreadSheetImporter<Object, ?>) registry.getImporter(importerId);

        if (importacaoData == null) {
            return ExitStatus.FAILED.addExitDescription("ImportacaoData não informado.");
        }

        try {
            // Errors from earlier steps skip preload completely and fail the step with the error
            // count in its description.
            if (!importacaoData.getErrors().isEmpty()) {
                log.info("Encontrado {} erros antes de executar preload.", importacaoData.getErrors().size());
                dataManager.saveToExecutionContext(jobExecution.getExecutionContext(), importacaoData);
                dataManager.sendProgressUpdate(jobId, importacaoData);
                return ExitStatus.FAILED.addExitDescription("Encontrado " + importacaoData.getErrors().size() + " erros antes de executar preload.");
            }

            // Only the dto of each RowInfo is passed, in the order the processor appended them;
            // the cast to List<Object> is unchecked.
            List<?> dtos = importacaoData.getDtos().stream().map(RowInfo::dto).toList();
            importer.preload((List<Object>) dtos, importacaoData.getUsuario(), importacaoData);

            // Preload may record problems in importacaoData without throwing, so the error list is
            // checked again after the call.
            if (!importacaoData.getErrors().isEmpty()) {
                log.info("Encontrado {} erros após executar preload.", importacaoData.getErrors().size());
                dataManager.saveToExecutionContext(jobExecution.getExecutionContext(), importacaoData);
                dataManager.sendProgressUpdate(jobId, importacaoData);
                return ExitStatus.FAILED.addExitDescription("Encontrado " + importacaoData.getErrors().size() + " erros após executar preload.");
            }

            dataManager.saveToExecutionContext(jobExecution.getExecutionContext(), importacaoData);
            dataManager.sendProgressUpdate(jobId, importacaoData);
            return ExitStatus.COMPLETED;
        } catch (Exception e) {
            // Exceptions are not propagated; they become an error at row -1, a logged stack trace
            // and a FAILED exit status.
            var errorMsg = "Erro ao executar preload: %s".formatted(e.getMessage());
            importacaoData.addError(-1, errorMsg);
            log.error(errorMsg, e);
            dataManager.saveToExecutionContext(jobExecution.getExecutionContext(), importacaoData);
            dataManager.sendProgressUpdate(jobId, importacaoData);
            return ExitStatus.FAILED.addExitDescription(errorMsg);
        }
    }

}
