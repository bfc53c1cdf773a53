/*
 * Routes an import deletion to the strategy registered for the import's type. The constructor
 * indexes every injected DeleteImportacaoItemsStrategy by its getTipoImportacao value. deleteItems
 * resolves the strategy for the import's own type through getStrategy and delegates the whole
 * deletion to it.
 */
package br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.impl;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsParams;
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsStrategy;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.stereotype.Component;

@Component
public class DeleteImportacaoItemsStrategyFactory {

    private final Map<TipoImportacao, DeleteImportacaoItemsStrategy<?>> strategyMap;

    /**
     * Collectors.toMap throws IllegalStateException if two strategies report the same type, so
     * construction fails rather than letting one of them win silently.
     */
    public DeleteImportacaoItemsStrategyFactory(final List<DeleteImportacaoItemsStrategy<?>> strategies) {
        this.strategyMap = strategies.stream().collect(Collectors.toMap(DeleteImportacaoItemsStrategy::getTipoImportacao, Function.identity()));
    }

    /**
     * A type with no registered strategy raises ATIVO_IMPORTACAO_TIPO_IMPORTACAO_NOT_SUPPORTED.
     * The cast is unchecked, so the caller chooses T, and a mismatch with the strategy's real type
     * only shows up as a ClassCastException once the strategy is used.
     */
    @SuppressWarnings("unchecked")
    public <T extends ImportacaoBase> DeleteImportacaoItemsStrategy<T> getStrategy(@NotNull TipoImportacao tipoImportacao) {
        DeleteImportacaoItemsStrategy<?> strategy = strategyMap.get(tipoImportacao);
        if (strategy == null) {
            throw new ErrorCodeException(ErrorCode.ATIVO_IMPORTACAO_TIPO_IMPORTACAO_NOT_SUPPORTED);
        }
        return (DeleteImportacaoItemsStrategy<T>) strategy;
    }

    public void deleteItems(@NotNull ImportacaoBase importacao, @NotNull Usuario usuario, @NotNull DeleteImportacaoItemsParams params) {
        DeleteImportacaoItemsStrategy<ImportacaoBase> strategy = getStrategy(importacao.getTipoImportacao());

        strategy.deleteItems(importacao, usuario, params);
    }

}
