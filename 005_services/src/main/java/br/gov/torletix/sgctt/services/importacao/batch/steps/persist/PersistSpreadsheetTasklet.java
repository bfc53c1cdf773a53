/*
 * Runs the final persistence step of a spreadsheet import. It resolves the importer named by the
 * importerId job parameter and the job's shared ImportacaoData. When no errors were recorded
 * earlier and there are buffered entities, it counts new and updated items and then saves them.
 * Each path past the null check writes the data back to the job ExecutionContext and pushes a
 * progress update, so later readers see the same state. A failure while counting or saving is
 * recorded as an error and rethrown, so the step fails.
 */
package br.gov.torletix.sgctt.services.importacao.batch.steps.persist;

import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadsheetImporterRegistry;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import static org.springframework.batch.core.ExitStatus.FAILED;
import static org.springframework.batch.repeat.RepeatStatus.FINISHED;

/**
 * Tasklet técnico de persistência.
 *
 * Obtém ImportacaoData do ImportDataManager (ou do ExecutionContext do job), invoca
 * importer.countImportacaoItems(...) (via interface genérica SpreadSheetImporter) e depois importer.saveEntities(...).
 *
 * Se countImportacaoItems lançar exceção, o tasklet NÃO continua para saveEntities —
 * o erro é registrado, a exceção é propagada e o step falha.
 */
@Component
@Slf4j
@StepScope
public class PersistSpreadsheetTasklet implements Tasklet {

    /**
     * The unchecked cast lets buffered entities be passed as plain objects; which importer this is
     * depends only on what the registry returns for the importerId parameter.
     */
    private final SpreadSheetImporter<Object, Object> importer;
    private final ImportacaoData importacaoData;
    private final ImportDataManager dataManager;
    private final ExecutionContext jobContext;
    private final long jobId;

    @SuppressWarnings("unchecked")
    public PersistSpreadsheetTasklet(@Value("#{stepExecution}") StepExecution stepExecution,
                                     @Value("#{jobParameters['importerId']}") String importerId,
                                     SpreadsheetImporterRegistry importerRegistry,
                                     ImportDataManager dataManager) {
        this.dataManager = dataManager;
        this.importer = (SpreadSheetImporter<Object, Object>) importerRegistry.getImporter(importerId);
        var jobExecution = stepExecution.getJobExecution();
        this.jobId = jobExecution.getId();
        this.jobContext = jobExecution.getExecutionContext();

        // The manager's in-memory data for this job id is preferred, and the job ExecutionContext
        // copy is used only when the manager holds none; both may yield null, which execute
        // checks.
        var data = dataManager.getImportacaoData(jobId);
        if (data == null) {
            data = dataManager.fromExecutionContext(jobContext, jobId);
        }
        this.importacaoData = data;
    }

    @Override
    public RepeatStatus execute(@NotNull StepContribution contribution, @NotNull ChunkContext chunkContext) throws Exception {
        // Reaching this point with null means neither source had data for the job, so throwing is
        // the only way to make the step fail.
        if (importacaoData == null) {
            throw new IllegalStateException("ImportacaoData nao informado.");
        }

        // Errors recorded by earlier steps block persistence entirely: the tasklet ends normally
        // with FINISHED but sets a FAILED exit status, e.g. three errors give the description
        // "Encontrado 3 erros antes da persistencia final.", and nothing is saved.
        if (!importacaoData.getErrors().isEmpty()) {
            var message = "Encontrado %d erros antes da persistencia final.".formatted(importacaoData.getErrors().size());
            log.info(message);
            contribution.setExitStatus(FAILED.addExitDescription(message));
            dataManager.saveToExecutionContext(jobContext, importacaoData);
            dataManager.sendProgressUpdate(jobId, importacaoData);
            return FINISHED;
        }

        var entities = importacaoData.getEntitiesToPersist();
        // With nothing buffered there is nothing to save, so the count is left unset and the exit
        // status is not touched.
        if (entities.isEmpty()) {
            dataManager.saveToExecutionContext(jobContext, importacaoData);
            dataManager.sendProgressUpdate(jobId, importacaoData);
            return FINISHED;
        }

        try {
            // The count is taken before saveEntities runs, and if counting throws, saving is
            // skipped.
            var count = importer.countImportacaoItems(entities, importacaoData);
            importer.saveEntities(entities, importacaoData, importacaoData.getUsuario());
            importacaoData.setCount(count);
            // Clearing the buffer only after a successful save keeps the stored state from still
            // carrying entities that were already written.
            importacaoData.getEntitiesToPersist().clear();
            dataManager.saveToExecutionContext(jobContext, importacaoData);
            dataManager.sendProgressUpdate(jobId, importacaoData);
            log.info("Persistencia finalizada com {} itens novos e {} itens atualizados.",
                    count.itensNovos(), count.itensAtualizados());
            return FINISHED;
        } catch (Exception e) {
            var errorMsg = "Erro ao persistir itens da importacao: " + e.getMessage();
            // -1 is used as the row number because this failure concerns the whole persistence
            // call, not one spreadsheet line.
            importacaoData.addError(-1, errorMsg);
            dataManager.saveToExecutionContext(jobContext, importacaoData);
            dataManager.sendProgressUpdate(jobId, importacaoData);
            // The state is saved and the progress update is sent before rethrowing, so the
            // recorded error is visible even though the step fails.
            throw e;
        }
    }
}
