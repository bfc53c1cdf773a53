/*
 * Buffers the entities produced by the processor into the entitiesToPersist list of the job's
 * shared ImportacaoData instead of writing them anywhere, and stores the data in the job
 * ExecutionContext after each chunk. The persistence tasklet saves this buffer later, in one call.
 */
package br.gov.torletix.sgctt.services.importacao.batch.steps.process;

import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.Chunk;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@StepScope
public class SpreadSheetItemWriter implements ItemWriter<RowInfo<?>> {

    private final ImportacaoData importacaoData;
    private final ExecutionContext jobContext;
    private final ImportDataManager dataManager;

    public SpreadSheetItemWriter(@Value("#{stepExecution}") StepExecution stepExecution, ImportDataManager dataManager) {
        this.dataManager = dataManager;
        var jobExecution = stepExecution.getJobExecution();
        var jobId = jobExecution.getId();
        this.jobContext = jobExecution.getExecutionContext();

        var data = dataManager.getImportacaoData(jobId);
        if (data == null) {
            data = dataManager.fromExecutionContext(jobContext, jobId);
        }
        this.importacaoData = data;
    }

    @Override
    public void write(@NotNull Chunk<? extends RowInfo<?>> chunk) throws Exception {
        if (importacaoData == null) {
            return;
        }

        // Errors accumulate for the whole job, and a chunk is processed entirely before it is
        // written, so a single failed row stops buffering for its own chunk and for every later
        // one. Entities buffered earlier stay in the list, but the persistence step refuses to
        // save while errors exist.
        if (!importacaoData.getErrors().isEmpty()) {
            // Fail fast detectado
            dataManager.saveToExecutionContext(jobContext, importacaoData);
            return;
        }

        // Buffer das entidades a serem salvas depois
        var entities = chunk.getItems().stream()
                .map(RowInfo::dto)
                .filter(Objects::nonNull)
                .toList();

        importacaoData.getEntitiesToPersist().addAll(entities);

        dataManager.saveToExecutionContext(jobContext, importacaoData);
    }

}
