/*
 * Supplies the monitoring query strategy for asset type FAIXA_DOMINIO_ACESSO. supports() names the
 * type it serves, and getEntityClass() names the MonitoracaoFaixaDominioAcesso entity.
 * findAllSpecification turns optional filters of FindMonitoracoesDTO into a JPA Criteria
 * Specification, and getGeoJsonExtraFields lists extra fields for GeoJSON output.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioAcesso;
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
public class FaixaDominioAcessoFinder implements MonitoracaoFinderStrategy<MonitoracaoFaixaDominioAcesso> {

	@Override
	public TipoAtivo supports() {
		return TipoAtivo.FAIXA_DOMINIO_ACESSO;
	}

	@Override
	public Class<MonitoracaoFaixaDominioAcesso> getEntityClass() {
		return MonitoracaoFaixaDominioAcesso.class;
	}

	@Override
	public Specification<MonitoracaoFaixaDominioAcesso> findAllSpecification(FindMonitoracoesDTO dto) {
		// A predicate is added only for each DTO filter that is set. The predicates are combined
		// with AND.
		return (root, cq, cb) -> {
			var predicates = new ArrayList<Predicate>();
			if (dto.getParametroRegularizacaoAcesso() != null) {
				// The column is compared with the enum's code, not with the enum constant.
				predicates.add(cb.equal(root.get("parametroRegularizacaoAcesso"), dto.getParametroRegularizacaoAcesso().getCode()));
			}
			if (dto.getTipoProprietario() != null) {
				// This filter and the tipoAcesso filter read columns of the associated elemento,
				// not of the monitoring row itself.
				predicates.add(cb.equal(root.get("elemento").get("tipoProprietario"), dto.getTipoProprietario().getCode()));
			}
			// An empty list counts as no filter. Otherwise, selecting two access types gives
			// elemento.tipoAcesso IN (code1, code2).
			if (dto.getTipoAcesso() != null && !dto.getTipoAcesso().isEmpty()) {
				var inClause = cb.in(root.get("elemento").get("tipoAcesso"));
				for (TipoAcesso tipoAcesso : dto.getTipoAcesso()) {
					inClause.value(tipoAcesso.getCode());
				}
				predicates.add(inClause);
			}
			// With no predicates, CriteriaBuilder.and() yields an always-true conjunction, so
			// every row matches.
			return cb.and(predicates.toArray(new Predicate[0]));
		};
	}

	@Override
	public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
		// Each descriptor pairs a field name with an enum class and String.class.
		return List.of(
				new GeoJsonFieldDescriptor("situacaoAcessoAno1", MonitoracaoDesempenho.class, String.class),
				new GeoJsonFieldDescriptor("parametroRegularizacaoAcesso", TipoStatusAtendimento.class, String.class)
		);
	}
}
