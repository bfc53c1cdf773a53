/*
 * Indexes the code generator beans by the asset type that each one reports, so callers can look up
 * the generator for a given TipoAtivo. Lookups for an unregistered type return an empty Optional
 * or false.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ElementoCodigoGeneratorRegistry {
	private final Map<TipoAtivo, ElementoCodigoGenerator> generatorMap;
	
	public ElementoCodigoGeneratorRegistry(List<ElementoCodigoGenerator> generators) {
        // Generators that report a null type are skipped. If two generators claim the same type,
        // the one that comes first in the injected list wins.
        this.generatorMap = generators
                .stream()
                .filter(g -> g.getSupportedTipoAtivo() != null)
                .collect(Collectors.toMap(
                    ElementoCodigoGenerator::getSupportedTipoAtivo,
                    Function.identity(),
                    (existing, replacement) -> existing
                ));
        
    }
	
	public Optional<ElementoCodigoGenerator> getGenerator(TipoAtivo tipoAtivo) {
        return Optional.ofNullable(generatorMap.get(tipoAtivo));
    }
	
	public boolean hasGenerator(TipoAtivo tipoAtivo) {
        return generatorMap.containsKey(tipoAtivo);
    }
	
	public Set<TipoAtivo> getSupportedTipoAtivos() {
        return generatorMap.keySet();
    }
}
