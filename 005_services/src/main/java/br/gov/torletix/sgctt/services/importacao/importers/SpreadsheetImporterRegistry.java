/*
 * Indexes the importer beans by importer id, so the id that processSpreadSheet stores in the
 * importerId job parameter can be resolved back to its importer.
 */
package br.gov.torletix.sgctt.services.importacao.importers;

import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class SpreadsheetImporterRegistry {

    private final Map<String, SpreadSheetImporter<?, ?>> importers;

    public SpreadsheetImporterRegistry(List<SpreadSheetImporter<?, ?>> allImporters) {
        // Collectors.toMap throws IllegalStateException if two importers report the same id, which
        // can happen because getImporterId defaults to the simple class name.
        this.importers = allImporters.stream()
                .collect(Collectors.toMap(SpreadSheetImporter::getImporterId, Function.identity()));
    }

    public SpreadSheetImporter<?, ?> getImporter(@NotNull String importerId) {
        // An unknown id raises an ErrorCodeException with VALIDATION_ERROR instead of returning
        // null.
        return Optional.ofNullable(importers.get(importerId))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Classe de importação não encontrada para o id '" + importerId + "'."));
    }
}
