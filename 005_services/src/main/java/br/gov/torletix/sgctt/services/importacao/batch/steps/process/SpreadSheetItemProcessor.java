/*
 * Validates each spreadsheet row through the importer, records its warnings and errors against its
 * row number in the job's shared ImportacaoData, and converts rows that pass into entities. No row
 * is ever filtered out: failures return the original item, while successes return a new RowInfo
 * whose dto slot holds the entity. Because errors accumulate in the shared data, the writer stops
 * buffering as soon as any row has failed.
 */
package br.gov.torletix.sgctt.services.importacao.batch.steps.process;

import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.exceptions.SheetImportException;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadsheetImporterRegistry;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@StepScope
@Slf4j
public class SpreadSheetItemProcessor implements ItemProcessor<RowInfo<?>, RowInfo<?>> {

    private final SpreadSheetImporter<Object, ?> importer;
    private final ImportacaoData importacaoData;

    @SuppressWarnings("unchecked")
    public SpreadSheetItemProcessor(@Value("#{stepExecution}") StepExecution stepExecution,
                                    @Value("#{jobParameters['importerId']}") String importerId,
                                    SpreadsheetImporterRegistry importerRegistry,
                                    ImportDataManager dataManager) {
        // Resolved once per step from the importerId job parameter; the unchecked cast lets each
        // row's DTO be passed as a plain object.
        this.importer = (SpreadSheetImporter<Object, ?>) importerRegistry.getImporter(importerId);

        var jobId = stepExecution.getJobExecution().getId();

        var data = dataManager.getImportacaoData(jobId);
        if (data == null) {
            data = dataManager.fromExecutionContext(stepExecution.getJobExecution().getExecutionContext(), jobId);
        }
        this.importacaoData = data;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RowInfo<?> process(@NotNull RowInfo<?> item) throws Exception {
        if (importacaoData == null) {
            return item;
        }

        try {
            // A fresh ValidationContext per row collects that row's errors and warnings apart from
            // those of other rows.
            var validationContext = new ValidationContext(item.rowNumber());
            importer.validate(item.dto(), importacaoData.getUsuario(), validationContext, importacaoData);

            // Warnings are copied before the error check, so they are kept even for rows that fail
            // validation.
            validationContext.getAvisos().forEach(aviso -> importacaoData.addAviso(item.rowNumber(), aviso));

            if (!validationContext.getErrors().isEmpty()) {
                validationContext.getErrors().forEach(error -> importacaoData.addError(item.rowNumber(), error));
                // A row with validation errors is not converted; it is returned unchanged so it
                // still reaches the writer and the progress count.
                return item; // Fail fast
            }
        } catch (SheetImportException e) {
            importacaoData.addError(item.rowNumber(), e.getMessage());
            return item;
        } catch (Exception e) {
            var errorMsg = "Erro ao validar linha %d: %s".formatted(item.rowNumber(), e.getMessage());
            importacaoData.addError(item.rowNumber(), errorMsg);
            log.error(errorMsg, e);
            return item;
        }

        try {
            var entity = importer.toEntity(item.dto(), importacaoData.getUsuario(), importacaoData, (RowInfo<Object>) item);
            // The row number and raw row are kept while the dto slot is replaced by the entity,
            // which the writer then buffers.
            return new RowInfo<>(item.rowNumber(), entity, item.row());
        } catch (SheetImportException e) {
            importacaoData.addError(item.rowNumber(), e.getMessage());
        } catch (Exception e) {
            var errorMsg = "Erro ao processar linha %d: %s".formatted(item.rowNumber(), e.getMessage());
            importacaoData.addError(item.rowNumber(), errorMsg);
            log.error(errorMsg, e);
        }

        // Reached only when conversion failed, so the original DTO item is returned, with its
        // error already recorded.
        return item;
    }

}
