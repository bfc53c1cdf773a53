/*
 * Supplies the filtering rules for embankment (terrapleno) monitorings to the generic monitoring
 * search, as one MonitoracaoFinderStrategy picked by asset type. The Specification it builds adds
 * one predicate for each filter the DTO actually sets and combines them all with AND.
 * Classification and relief filters accept either an enum code or free text, which is mapped to an
 * enum by keyword. The class also lists the extra properties to expose in GeoJSON output.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoRelevo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTerrapleno;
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
public class MonitoracaoTerraplenoFinder implements MonitoracaoFinderStrategy<MonitoracaoTerrapleno> {
	
	/**
	 * The asset type this strategy is selected for.
	 */
	@Override public TipoAtivo supports() { return TipoAtivo.TERRAPLENOS; }

	@Override public Class<MonitoracaoTerrapleno> getEntityClass() { return MonitoracaoTerrapleno.class; }

	@SuppressWarnings("serial")
	@Override public Specification<MonitoracaoTerrapleno> findAllSpecification(FindMonitoracoesDTO dto) {
		return (root, cq, cb) -> {
			var predicates = new ArrayList<Predicate>();

			if (dto.getParametroTerraplenoMapeado() != null) {
				predicates.add(cb.equal(root.get("parametroTerraplenoMapeado"), dto.getParametroTerraplenoMapeado()));
			}

			if (dto.getParametroEstruturaInstavel() != null) {
				predicates.add(cb.equal(root.get("parametroEstruturaInstavel"), dto.getParametroEstruturaInstavel()));
			}

			if (dto.getParametroNivelRisco() != null) {
				predicates.add(cb.equal(root.get("parametroNivelRisco"), dto.getParametroNivelRisco()));
			}

			// Empty lists are skipped along with null ones, since an IN over an empty collection
			// would be rejected or match nothing.
			if (dto.getEstadoConservacaoAno1() != null && !dto.getEstadoConservacaoAno1().isEmpty()) {
				predicates.add(root.get("estadoConservacaoAno1").in(dto.getEstadoConservacaoAno1()));
			}

			if (dto.getEstadoConservacaoAno2() != null && !dto.getEstadoConservacaoAno2().isEmpty()) {
				predicates.add(root.get("estadoConservacaoAno2").in(dto.getEstadoConservacaoAno2()));
			}

			if (dto.getIdTipoInstabilizacao() != null) {
				predicates.add(cb.equal(root.get("idTipoInstabilizacao"), dto.getIdTipoInstabilizacao()));
			}

			if (dto.getIdPresencaAgua() != null) {
				predicates.add(cb.equal(root.get("idPresencaAgua"), dto.getIdPresencaAgua()));
			}

			if (dto.getIdDrenagemSuperficial() != null) {
				predicates.add(cb.equal(root.get("idDrenagemSuperficial"), dto.getIdDrenagemSuperficial()));
			}

			if (dto.getIdCondicaoDrenagemSuperficial() != null) {
				predicates.add(cb.equal(root.get("idCondicaoDrenagemSuperficial"), dto.getIdCondicaoDrenagemSuperficial()));
			}

			if (dto.getIdDrenagemSubterranea() != null) {
				predicates.add(cb.equal(root.get("idDrenagemSubterranea"), dto.getIdDrenagemSubterranea()));
			}

			if (dto.getIdCondicaoDrenagemSubterranea() != null) {
				predicates.add(cb.equal(root.get("idCondicaoDrenagemSubterranea"), dto.getIdCondicaoDrenagemSubterranea()));
			}

			if (dto.getMaterialResultanteDeslizamento() != null) {
				predicates.add(cb.equal(root.get("materialResultanteDeslizamento"), dto.getMaterialResultanteDeslizamento()));
			}

			if (dto.getPassivoAmbiental() != null) {
				predicates.add(cb.equal(root.get("passivoAmbiental"), dto.getPassivoAmbiental()));
			}

			// Min and max bounds are inclusive and independent, so setting both gives a closed
			// range. For example, 30 and 45 keep inclinacao values from 30 to 45.
			if (dto.getInclinacaoMin() != null) {
				predicates.add(cb.greaterThanOrEqualTo(root.get("inclinacao"), dto.getInclinacaoMin()));
			}

			if (dto.getInclinacaoMax() != null) {
				predicates.add(cb.lessThanOrEqualTo(root.get("inclinacao"), dto.getInclinacaoMax()));
			}

			if (dto.getDistanciaAcostamentoMin() != null) {
				predicates.add(cb.greaterThanOrEqualTo(root.get("distanciaAcostamento"), dto.getDistanciaAcostamentoMin()));
			}

			if (dto.getDistanciaAcostamentoMax() != null) {
				predicates.add(cb.lessThanOrEqualTo(root.get("distanciaAcostamento"), dto.getDistanciaAcostamentoMax()));
			}

			// Only the stored value is uppercased, so the values in the nivel list must already be
			// uppercase to match.
			if (dto.getNivel() != null && !dto.getNivel().isEmpty()) {
				predicates.add(cb.upper(root.get("estadoConservacao")).in(dto.getNivel()));
			}

			// The text is first tried as an enum code. Failing that, it is matched by keyword,
			// with TERRAPLENO checked first. For example, "muro de contenção" uppercases to "MURO
			// DE CONTENÇÃO" and maps to ESTRUTURA_CONTENCAO. Text matching neither gives no
			// predicate, so the filter is silently ignored.
			if (dto.getClassificacaoAtivo() != null && !dto.getClassificacaoAtivo().trim().isEmpty()) {
				String classificacaoValue = dto.getClassificacaoAtivo().trim();

				TipoClassificacaoTerrapleno classificacaoEnum = null;

				classificacaoEnum = TipoClassificacaoTerrapleno.fromCode(classificacaoValue);

				if (classificacaoEnum == null) {
					String upperValue = classificacaoValue.toUpperCase();

					if (upperValue.contains("TERRAPLENO") || upperValue.equals("T")) {
						classificacaoEnum = TipoClassificacaoTerrapleno.TERRAPLENO;
					} else if (upperValue.contains("ESTRUTURA") || upperValue.contains("CONTENÇÃO") || upperValue.contains("CONTENCAO")
							|| upperValue.equals("E")) {
						classificacaoEnum = TipoClassificacaoTerrapleno.ESTRUTURA_CONTENCAO;
					}
				}

				if (classificacaoEnum != null) {
					// The classification lives on the related elemento, so this path joins to it.
					predicates.add(cb.equal(root.get("elemento").get("classificacaoAtivo"), classificacaoEnum));
				}
			}

			// Same code-then-keyword scheme as the classification filter, checked in the order
			// SUAVE, ONDULADO, MONTANHOSO, then not-applicable. For example, "n/a" uppercases to
			// "N/A" and maps to NAO_APLICAVEL. Unrecognised text adds no predicate.
			if (dto.getTipoRelevo() != null && !dto.getTipoRelevo().trim().isEmpty()) {
				String tipoRelevoValue = dto.getTipoRelevo().trim();

				TipoRelevo tipoRelevoEnum = null;

				tipoRelevoEnum = TipoRelevo.fromCode(tipoRelevoValue);

				if (tipoRelevoEnum == null) {
					String upperValue = tipoRelevoValue.toUpperCase();

					if (upperValue.contains("SUAVE") || upperValue.equals("SUA")) {
						tipoRelevoEnum = TipoRelevo.SUAVE;
					} else if (upperValue.contains("ONDULADO") || upperValue.equals("OND")) {
						tipoRelevoEnum = TipoRelevo.ONDULADO;
					} else if (upperValue.contains("MONTANHOSO") || upperValue.equals("MON")) {
						tipoRelevoEnum = TipoRelevo.MONTANHOSO;
					} else if (upperValue.contains("NÃO SE APLICA") || upperValue.contains("NAO SE APLICA")
							|| upperValue.contains("N/A") || upperValue.equals("NA")) {
						tipoRelevoEnum = TipoRelevo.NAO_APLICAVEL;
					}
				}

				if (tipoRelevoEnum != null) {
					predicates.add(cb.equal(root.get("elemento").get("tipoRelevo"), tipoRelevoEnum));
				}
			}

			return cb.and(predicates.toArray(new Predicate[0]));
		};
	}

	/**
	 * Each descriptor names a monitoring property together with TipoStatusAtendimento and String
	 * as its types.
	 */
	@Override
	public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
		return List.of(
			new GeoJsonFieldDescriptor("parametroTerraplenoMapeado", TipoStatusAtendimento.class, String.class),
			new GeoJsonFieldDescriptor("parametroEstruturaInstavel", TipoStatusAtendimento.class, String.class),
			new GeoJsonFieldDescriptor("parametroNivelRisco", TipoStatusAtendimento.class, String.class)
		);
	}
}
