/*
 * Spring Batch tasklet, scoped to one step, that prepares an import job: it resolves the job's
 * shared ImportacaoData, opens the chosen sheet of the uploaded spreadsheet, counts its data rows
 * and checks the header row against the selected importer's registered columns. The state is
 * looked up in the data manager first, with the job execution context as a fallback. After each
 * change it is written back to the context and a progress update is sent. When the header is
 * absent or lacks required columns, the tasklet records an error on row 1, sets the exit status
 * MISSING_HEADERS and returns FINISHED instead of throwing. Otherwise it stores the header row and
 * each matched column's index on the state.
 */
package br.gov.torletix.sgctt.services.importacao.batch;

import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.importacao.Column;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadsheetImporterRegistry;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepContribution;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.scope.context.ChunkContext;
import org.springframework.batch.core.step.tasklet.Tasklet;
import org.springframework.batch.extensions.excel.mapping.PassThroughRowMapper;
import org.springframework.batch.repeat.RepeatStatus;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.stereotype.Component;

@Component
@StepScope
@RequiredArgsConstructor
@Slf4j
public class HeaderValidationTasklet implements Tasklet {

    private final SpreadsheetImporterRegistry importerRegistry;
    private final GedService gedService;
    private final ImportDataManager dataManager;

    /**
     * These job parameters are injected because the bean is step-scoped. importerId selects the
     * importer whose columns are checked, idEmpresa and anexoUuid are passed to the file service
     * to locate the upload, and sheetName picks the sheet to read.
     */
    @Value("#{jobParameters['importerId']}")
    private String importerId;
    @Value("#{jobParameters['idEmpresa']}")
    private Integer idEmpresa;
    @Value("#{jobParameters['anexoUuid']}")
    private String anexoUuid;
    @Value("#{jobParameters['sheetName']}")
    private String sheetName;

    @Override
    public @NotNull RepeatStatus execute(
            @NotNull StepContribution contribution,
            @NotNull ChunkContext chunkContext
    ) throws Exception {
        var jobExecution = chunkContext.getStepContext().getStepExecution().getJobExecution();
        var jobContext = jobExecution.getExecutionContext();
        long jobId = jobExecution.getId();
        // The in-memory copy takes precedence, and the execution context is only read when the
        // manager holds nothing for this job id; if neither has the state, the step fails with an
        // IllegalStateException.
        var importacaoData = dataManager.getImportacaoData(jobId);
        if (importacaoData == null) {
            importacaoData = dataManager.fromExecutionContext(jobContext, jobId);
        }
        if (importacaoData == null) {
            throw new IllegalStateException("ImportacaoData não informado.");
        }
        // The job id is filled in only when it is absent, so an id already carried by the state is
        // kept.
        if (importacaoData.getJobId() == null) {
            importacaoData.setJobId(jobId);
        }
        dataManager.saveToExecutionContext(jobContext, importacaoData);

        var fileInfo = gedService.getFileInfoByUuid(idEmpresa, anexoUuid, false);
        var importer = importerRegistry.getImporter(importerId);
        var reader = CustomStreamingXlsxItemReader.<String[]>fromSheetName(sheetName);
        reader.setResource(new FileSystemResource(fileInfo.getFullPath()));
        reader.setRowMapper(new PassThroughRowMapper());
        // afterPropertiesSet must run after the resource and row mapper are set, and open must
        // follow it before the first read.
        reader.afterPropertiesSet();
        reader.open(jobContext);
        try {
            // The first row read is treated as the header, which leaves the reader positioned on
            // the first data row so the count below excludes the header.
            var headerRow = reader.read();
            // reads the remaining rows to count them
            var totalRows = getTotalRows(reader);
            // The total is initialized before validation, so it is set even when the header check
            // fails; a sheet with a header and three data rows gives totalRows 3.
            importacaoData.initialize(totalRows, 0);
            dataManager.saveToExecutionContext(jobContext, importacaoData);
            dataManager.sendProgressUpdate(jobId, importacaoData);

            // A null row means the sheet had no rows at all.
            if (headerRow == null || headerRow.length == 0) {
                importacaoData.addError(1, "A planilha não tem linha de header.");
                contribution.setExitStatus(new ExitStatus("MISSING_HEADERS", "A planilha não tem linha de header."));
                dataManager.saveToExecutionContext(jobContext, importacaoData);
                dataManager.sendProgressUpdate(jobId, importacaoData);
                return RepeatStatus.FINISHED;
            }

            // Headers are normalized with RegExpUtil.normalize so they are compared in the same
            // form as in loadColumnsIndexes; null cells are skipped and equal names collapse into
            // one set entry.
            Set<String> actualHeaders = new HashSet<>();
            for (var h : headerRow) {
                if (h != null) {
                    actualHeaders.add(RegExpUtil.normalize(h));
                }
            }

            // The returned list holds column names, so the error message lists the names as the
            // importer registered them.
            var missingColumns = findMissingRequiredColumns(importer.getRegisteredColumns(), actualHeaders);
            if (!missingColumns.isEmpty()) {
                var msg = "Há colunas ausentes no header (" + String.join(", ", missingColumns) + ").";
                importacaoData.addError(1, msg);
                contribution.setExitStatus(new ExitStatus("MISSING_HEADERS", msg));
                dataManager.saveToExecutionContext(jobContext, importacaoData);
                dataManager.sendProgressUpdate(jobId, importacaoData);
                return RepeatStatus.FINISHED;
            }

            // This is reached only when every required column matched some header.
            importacaoData.setHeaderRow(headerRow);
            loadColumnsIndexes(headerRow, importer.getRegisteredColumns(), importacaoData);
            dataManager.saveToExecutionContext(jobContext, importacaoData);
            dataManager.sendProgressUpdate(jobId, importacaoData);
        } finally {
            // The finally block closes the reader on every path, including the early returns and
            // any exception from reading.
            reader.close();
        }

        return RepeatStatus.FINISHED;
    }

    private void loadColumnsIndexes(
            String[] headerRow,
            Collection<Column> registeredColumns,
            ImportacaoData importacaoData
    ) {
        // Blank cells are left out of the map; when two cells normalize to the same text, put
        // keeps the later index.
        Map<String, Integer> headerNameToIndex = new HashMap<>();
        for (int i = 0; i < headerRow.length; i++) {
            var cell = headerRow[i];
            if (cell != null && !cell.trim().isEmpty()) {
                headerNameToIndex.put(RegExpUtil.normalize(cell), i);
            }
        }

        // A column that matches no header, possible only for optional columns at this point, gets
        // no index set.
        for (var column : registeredColumns) {
            var idx = findHeaderIndex(column, headerNameToIndex);
            if (idx != null) {
                importacaoData.setColumnIndex(column.getMappedField(), idx);
            }
        }
    }

    /**
     * A required column counts as missing when no header in the set matches it under
     * matchesHeader.
     */
    private List<String> findMissingRequiredColumns(
            Collection<Column> registeredColumns,
            Set<String> actualHeaders
    ) {
        return registeredColumns.stream()
                .filter(Column::isRequired)
                .filter(column -> actualHeaders.stream().noneMatch(header -> matchesHeader(column, header)))
                .map(Column::getName)
                .toList();
    }

    /**
     * Returns the index of the first matching header in the HashMap's iteration order, or null
     * when none matches.
     */
    private Integer findHeaderIndex(Column column, Map<String, Integer> headerNameToIndex) {
        return headerNameToIndex.entrySet().stream()
                .filter(entry -> matchesHeader(column, entry.getKey()))
                .map(Map.Entry::getValue)
                .findFirst()
                .orElse(null);
    }

    /**
     * Regex columns must fully match either the column pattern or an alias compiled
     * case-insensitively. Other columns need exact equality with the name or an alias, so those
     * must already be in normalized form to match the normalized header.
     */
    private boolean matchesHeader(Column column, String normalizedHeader) {
        if (column.isRegex()) {
            return column.getPattern().matcher(normalizedHeader).matches()
                    || getAliasPatterns(column).stream()
                    .anyMatch(pattern -> pattern.matcher(normalizedHeader).matches());
        }
        return Objects.equals(column.getName(), normalizedHeader)
                || column.getAliases().contains(normalizedHeader);
    }

    /**
     * The aliases are normalized and compiled again on every call, once per header tested.
     */
    private List<Pattern> getAliasPatterns(Column column) {
        return column.getAliases().stream()
                .map(RegExpUtil::normalize)
                .map(alias -> Pattern.compile(alias, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE))
                .toList();
    }

    /**
     * Reads until the reader returns null and counts each row, wrapping any checked exception in a
     * RuntimeException.
     */
    private int getTotalRows(CustomStreamingXlsxItemReader<String[]> reader) {
        try {
            var totalRows = 0;
            while (reader.read() != null) {
                totalRows++;
            }
            return totalRows;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
