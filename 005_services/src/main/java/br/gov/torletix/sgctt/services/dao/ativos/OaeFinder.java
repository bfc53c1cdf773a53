/*
 * Supplies the filtering rules for special structure (OAE) monitorings to the generic monitoring
 * search, as the MonitoracaoFinderStrategy picked for that asset type. It builds a Specification
 * that ANDs one predicate for each DTO filter that is set, either exact matches on monitoring
 * properties or case-insensitive substring matches on the related elemento. It also lists the
 * extra properties to expose in GeoJSON output.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoOae;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.List;

import lombok.NoArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class OaeFinder implements MonitoracaoFinderStrategy<MonitoracaoOae> {
    
	/**
	 * The asset type this strategy is selected for.
	 */
	@Override public TipoAtivo supports() { return TipoAtivo.OBRA_ARTE_ESPECIAL; }

    @Override public Class<MonitoracaoOae> getEntityClass() { return MonitoracaoOae.class; }

    @SuppressWarnings("serial")
	@Override public Specification<MonitoracaoOae> findAllSpecification(FindMonitoracoesDTO dto) {
        // Each non-null DTO field adds one predicate, and all of them are ANDed. If no filter is
        // set, cb.and() with no arguments matches every row.
        return (root, cq, cb) -> {
            var predicates = new ArrayList<Predicate>();
            
            if (dto.getNotaAnoConcessao() != null) {
              predicates.add(cb.equal(root.get("notaAnoConcessao"), dto.getNotaAnoConcessao()));
            }
            
            // Case-insensitive contains match on the element's name. For example, nome "ponte"
            // becomes the pattern "%PONTE%" against the uppercased nomeOae. Unlike the terrapleno
            // text filters, a blank string is not skipped and yields "%%", which matches any
            // non-null name.
            if (dto.getNome() != null) {
              predicates.add(cb.like(
                cb.upper(root.get("elemento").get("nomeOae")),
                cb.literal("%" + dto.getNome().toUpperCase() + "%")
              ));
            }
            
            // Walks elemento, then tipoElemento, then descricao, so the filter applies to the
            // element type's description using the same contains match as the name.
            if (dto.getTipo() != null) {
              predicates.add(cb.like(
                cb.upper(root.get("elemento").get("tipoElemento").get("descricao")),
                cb.literal("%" + dto.getTipo().toUpperCase() + "%")
              ));
            }
            
            if (dto.getIndicadorClassificacaoRodovia() != null) {
              predicates.add(cb.equal(root.get("indicadorClassificacaoRodovia"), dto.getIndicadorClassificacaoRodovia()));
            }
            
            if (dto.getParametroOae() != null) {
                predicates.add(cb.equal(root.get("parametroOae"), dto.getParametroOae()));
            }
            
            if (dto.getParametroTremTipo() != null) {
              predicates.add(cb.equal(root.get("parametroTremTipo"), dto.getParametroTremTipo()));
            }
            
            if (dto.getParametroRecalqueMaximo() != null) {
              predicates.add(cb.equal(root.get("parametroRecalqueMaximo"), dto.getParametroRecalqueMaximo()));
            }
            
            if (dto.getParametroCondicaoJuntaDilatacao() != null) {
              predicates.add(cb.equal(root.get("parametroCondicaoJuntaDilatacao"), dto.getParametroCondicaoJuntaDilatacao()));
            }
            
            if (dto.getParametroVidaUtilAparelhoApoio() != null) {
              predicates.add(cb.equal(root.get("parametroVidaUtilAparelhoApoio"), dto.getParametroVidaUtilAparelhoApoio()));
            }
            
            if (dto.getRecalqueMaximo() != null) {
              predicates.add(cb.equal(root.get("parametroRecalqueMaximo"), dto.getRecalqueMaximo()));
            }
            
            // The two bridge-end settlement values are compared for exact equality, not as ranges.
            if (dto.getRecalqueMaximoEncontro1() != null) {
              predicates.add(cb.equal(root.get("recalqueMaximoEncontro1"), dto.getRecalqueMaximoEncontro1()));
            }
            
            if (dto.getRecalqueMaximoEncontro2() != null) {
              predicates.add(cb.equal(root.get("recalqueMaximoEncontro2"), dto.getRecalqueMaximoEncontro2()));
            }
            
            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }
    
    /**
     * notaLaje is given with only Integer as its type, while parametroOae is given with
     * TipoStatusAtendimento and String.
     */
    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
    	    return List.of(
    	        new GeoJsonFieldDescriptor("notaLaje", Integer.class),
    	        new GeoJsonFieldDescriptor("parametroOae", TipoStatusAtendimento.class, String.class)
    	    );
    	}

}
