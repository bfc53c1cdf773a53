/*
 * Indexes every ElementoImporter bean by the asset type it reports, and hands out the importer for
 * a requested type or fails with a validation error code.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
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
public class ElementoImporterRegistry {

    private final Map<TipoAtivo, ElementoImporter<?, ?>> importers;

    public ElementoImporterRegistry(List<ElementoImporter<?, ?>> allImporters) {
        // Collectors.toMap throws IllegalStateException if two importers report the same
        // TipoAtivo, so construction fails on a duplicate.
        this.importers = allImporters.stream()
                .collect(Collectors.toMap(ElementoImporter::getTipoAtivo, Function.identity()));
    }

    /**
     * Never returns null; an unregistered type raises an ErrorCodeException with VALIDATION_ERROR
     * and a message naming the type.
     */
    public ElementoImporter<?, ?> getImporter(@NotNull TipoAtivo tipoAtivo) {
        return Optional.ofNullable(importers.get(tipoAtivo))
                .orElseThrow(() -> new ErrorCodeException(
                        ErrorCode.VALIDATION_ERROR,
                        "%error%",
                        "Tipo de ativo " + tipoAtivo + " não suportado para importação de elementos."
                ));
    }
}
