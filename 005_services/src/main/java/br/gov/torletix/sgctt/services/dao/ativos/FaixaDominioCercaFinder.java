/*
 * Supplies the monitoring query strategy for asset type FAIXA_DOMINIO_CERCA. It names the entity,
 * builds a Criteria Specification from the fence-related DTO filters, and exposes parametroCerca
 * as an extra GeoJSON field.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoCondicaoAceiro;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioCerca;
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
public class FaixaDominioCercaFinder implements MonitoracaoFinderStrategy<MonitoracaoFaixaDominioCerca> {

	@Override
	public TipoAtivo supports() {
		return TipoAtivo.FAIXA_DOMINIO_CERCA;
	}

	@Override
	public Class<MonitoracaoFaixaDominioCerca> getEntityClass() {
		return MonitoracaoFaixaDominioCerca.class;
	}

	@Override
	public Specification<MonitoracaoFaixaDominioCerca> findAllSpecification(FindMonitoracoesDTO dto) {
		// The optional filters are ANDed. If none applies, the result is an always-true
		// conjunction.
		return (root, cq, cb) -> {
			var predicates = new ArrayList<Predicate>();
			if (dto.getParametroCerca() != null) {
				// parametroCerca is compared through its code.
				predicates.add(cb.equal(root.get("parametroCerca"), dto.getParametroCerca().getCode()));
			}
			// condicaoAceiro arrives as text. Null or whitespace-only text is ignored, and other
			// text is trimmed before the lookup.
			if (dto.getCondicaoAceiro() != null && !dto.getCondicaoAceiro().trim().isEmpty()) {
				TipoCondicaoAceiro condicaoAceiroEnum = TipoCondicaoAceiro.fromCode(dto.getCondicaoAceiro().trim());
				// If fromCode returns null, the filter is skipped, so the query widens rather than
				// matching nothing. Unlike parametroCerca, the column is compared with the enum
				// constant itself.
				if (condicaoAceiroEnum != null) {
					predicates.add(cb.equal(root.get("condicaoAceiro"), condicaoAceiroEnum));
				}
			}
			return cb.and(predicates.toArray(new Predicate[0]));
		};
	}

	@Override
	public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
		// parametroCerca is the only extra field, described by its status enum and String.class.
		return List.of(
				new GeoJsonFieldDescriptor("parametroCerca", TipoStatusAtendimento.class, String.class)
		);
	}
}
