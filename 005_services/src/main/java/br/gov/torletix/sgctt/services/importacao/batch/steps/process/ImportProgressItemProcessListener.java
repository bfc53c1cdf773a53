/*
 * After each chunk is written, adds the chunk size to the processed-item count in the job's shared
 * ImportacaoData, stores the data in the job ExecutionContext and sends a progress update. Every
 * item that reached the writer is counted, including rows that carried errors, since the processor
 * always returns its item.
 */
package br.gov.torletix.sgctt.services.importacao.batch.steps.process;

import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.ItemWriteListener;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.Chunk;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@StepScope
public class ImportProgressItemProcessListener implements ItemWriteListener<RowInfo<?>> {

    private final ImportDataManager dataManager;
    private final ImportacaoData importacaoData;
    private final long jobId;
    private final ExecutionContext jobContext;

    /**
     * Resolves the data once per step, preferring the manager's copy and falling back to the job
     * ExecutionContext; a null result disables progress tracking.
     */
    public ImportProgressItemProcessListener(@Value("#{stepExecution}") StepExecution stepExecution, ImportDataManager dataManager) {
        this.dataManager = dataManager;
        var jobExecution = stepExecution.getJobExecution();
        this.jobId = jobExecution.getId();
        this.jobContext = jobExecution.getExecutionContext();

        var data = dataManager.getImportacaoData(jobId);
        if (data == null) {
            data = dataManager.fromExecutionContext(jobContext, jobId);
        }
        this.importacaoData = data;
    }

    @Override
    public void afterWrite(@NotNull Chunk<? extends RowInfo<?>> items) {
        if (importacaoData == null) {
            return;
        }
        // The total accumulates across chunks, e.g. 200 already processed plus a chunk of 50 gives
        // 250.
        var processed = importacaoData.getProcessedItems() + items.size();
        importacaoData.setProcessedItems(processed);
        dataManager.saveToExecutionContext(jobContext, importacaoData);
        dataManager.sendProgressUpdate(jobId, importacaoData);
    }

}
