/*
 * Collects the MonitoracaoImporter beans Spring injects into a map keyed by the TipoAtivo each one
 * reports. For a given type it returns that importer, or throws an ErrorCodeException with
 * VALIDATION_ERROR when no importer is registered for it.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao;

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
public class MonitoracaoImporterRegistry {

    private final Map<TipoAtivo, MonitoracaoImporter<?, ?>> importers;

    public MonitoracaoImporterRegistry(List<MonitoracaoImporter<?, ?>> allImporters) {
        // Collectors.toMap throws IllegalStateException when two importers report the same
        // TipoAtivo, so creating this bean fails rather than letting one importer replace the
        // other.
        this.importers = allImporters.stream()
                .collect(Collectors.toMap(MonitoracaoImporter::getTipoAtivo, Function.identity()));
    }

    public MonitoracaoImporter<?, ?> getImporter(@NotNull TipoAtivo tipoAtivo) {
        return Optional.ofNullable(importers.get(tipoAtivo))
                .orElseThrow(() -> new ErrorCodeException(
                        ErrorCode.VALIDATION_ERROR,
                        "%error%",
                        "Tipo de ativo " + tipoAtivo + " não suportado para importação de monitorações."
                ));
    }
}
