/*
 * Supplies the monitoring query strategy for asset type FAIXA_DOMINIO_OCUPACAO. It ties itself to
 * that type and to the MonitoracaoFaixaDominioOcupacao entity. It turns four optional occupancy
 * filters of FindMonitoracoesDTO into an ANDed Criteria Specification and names two extra GeoJSON
 * fields.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioOcupacao;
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
public class FaixaDominioOcupacaoFinder implements MonitoracaoFinderStrategy<MonitoracaoFaixaDominioOcupacao> {

	@Override
	public TipoAtivo supports() {
		return TipoAtivo.FAIXA_DOMINIO_OCUPACAO;
	}

	@Override
	public Class<MonitoracaoFaixaDominioOcupacao> getEntityClass() {
		return MonitoracaoFaixaDominioOcupacao.class;
	}

	@Override
	public Specification<MonitoracaoFaixaDominioOcupacao> findAllSpecification(FindMonitoracoesDTO dto) {
		// Each filter is independent and added only when its DTO value is not null. If none is
		// set, every row matches.
		return (root, cq, cb) -> {
			var predicates = new ArrayList<Predicate>();
			if (dto.getTitularOcupacao() != null) {
				// The titularOcupacao and tipoOcupacao filters read columns of the associated
				// elemento.
				predicates.add(cb.equal(root.get("elemento").get("titularOcupacao"), dto.getTitularOcupacao().getCode()));
			}
			if (dto.getTipoOcupacao() != null) {
				// The DTO value is compared directly with idTipoOcupacao, without a getCode
				// conversion.
				predicates.add(cb.equal(root.get("elemento").get("idTipoOcupacao"), dto.getTipoOcupacao()));
			}
			if (dto.getParametroRegularizacaoOcupacao() != null) {
				// Both regularization and notification parameters are matched by their enum codes
				// on the monitoring row.
				predicates.add(cb.equal(root.get("parametroRegularizacaoOcupacao"), dto.getParametroRegularizacaoOcupacao().getCode()));
			}
			if (dto.getParametroNotificacaoOcupacao() != null) {
				predicates.add(cb.equal(root.get("parametroNotificacaoOcupacao"), dto.getParametroNotificacaoOcupacao().getCode()));
			}
			// With no predicates, the empty conjunction is always true.
			return cb.and(predicates.toArray(new Predicate[0]));
		};
	}

	@Override
	public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
		// Each descriptor pairs a field name with an enum class and String.class.
		return List.of(
				new GeoJsonFieldDescriptor("situacaoOcupacaoAno1", MonitoracaoDesempenho.class, String.class),
				new GeoJsonFieldDescriptor("parametroRegularizacaoOcupacao", TipoStatusAtendimento.class, String.class)
		);
	}
}
