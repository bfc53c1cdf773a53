/*
 * Passes each row through unchanged while appending it to the dto list of the job's shared
 * ImportacaoData, so the preload listener can later hand all rows to the importer at once. If the
 * manager holds no data for the job, rows pass through without being recorded.
 */
package br.gov.torletix.sgctt.services.importacao.batch.steps.preload;

import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@StepScope
public class PreloadItemProcessor implements ItemProcessor<RowInfo<?>, RowInfo<?>> {

    private final ImportacaoData importacaoData;

    public PreloadItemProcessor(
            @Value("#{stepExecution}") StepExecution stepExecution,
            ImportDataManager dataManager) {
        // Unlike the other step beans, this one has no fallback to the job ExecutionContext; a
        // null here turns process into a plain pass-through.
        this.importacaoData = dataManager.getImportacaoData(stepExecution.getJobExecution().getId());
    }

    @Override
    public RowInfo<?> process(@NotNull RowInfo<?> item) {
        if (importacaoData == null) {
            return item;
        }
        importacaoData.getDtos().add(item);
        return item;
    }

}
