/*
 * Maps each TipoAtivo to the ElementoFetchStrategy that loads its Elementos. At construction the
 * dedicated strategy beans injected by Spring are indexed by their getTipoAtivo. Any other type
 * gets a DefaultElementoFetchStrategy, which is created on its first request and cached in the
 * same map.
 */
package br.gov.torletix.sgctt.services.ativos.elemento;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ElementoFetchStrategyFactory {

    private final Map<TipoAtivo, ElementoFetchStrategy> strategies;
    private final ElementoDAO elementoDAO;

    public ElementoFetchStrategyFactory(
            List<ElementoFetchStrategy> strategyList,
            ElementoDAO elementoDAO) {
        this.elementoDAO = elementoDAO;
        // The Spring-managed default bean is left out because its type is unset. toMap fails
        // construction if two beans report the same type.
        this.strategies = new ConcurrentHashMap<>(strategyList.stream()
                .filter(strategy -> !(strategy instanceof DefaultElementoFetchStrategy))
                .collect(Collectors.toMap(ElementoFetchStrategy::getTipoAtivo, Function.identity())));
    }

    public ElementoFetchStrategy getStrategy(TipoAtivo tipoAtivo) {
        return strategies.computeIfAbsent(tipoAtivo, tipo -> {
            DefaultElementoFetchStrategy defaultStrategy = new DefaultElementoFetchStrategy(elementoDAO);
            defaultStrategy.setTipoAtivo(tipo);
            return defaultStrategy;
        });
    }
}
