/*
 * Builds pavement monitoring dashboard rows for one company, one row for each performance
 * parameter, highway and asset type that has a valid dashboard configuration.
 * getPavimentosDashboardData loads the company's items, keeps the pavement monitoring parameters
 * and groups them by parameter. For each highway, buildParametrosDto resolves each item's
 * configured fields and aggregates element counts per group over the years in which that item is
 * active. Groups from different items with the same label and conditions are merged into one.
 * toDto then appends an "N/A" group of null elements and turns every count into a percentage of a
 * separately aggregated total.
 */
package br.gov.torletix.sgctt.services.ativos.dashboard;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.dto.ativos.DashboardDTO;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.geral.ParametroDesempenhoItem;
import br.gov.torletix.sgctt.geral.TipoEntrega;
import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardCondicao;
import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardGrupo;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.ParametroDesempenhoItemDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.parametrodesempenho.dashboard.ParametroDesempenhoDashboardAggregateResult;
import br.gov.torletix.sgctt.services.parametrodesempenho.dashboard.ParametroDesempenhoDashboardAggregator;
import br.gov.torletix.sgctt.services.parametrodesempenho.dashboard.ParametroDesempenhoDashboardConfigValidator;
import br.gov.torletix.sgctt.services.parametrodesempenho.dashboard.ParametroDesempenhoDashboardResolvedField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class PavimentoParametroDesempenhoDashboardHelperImpl implements PavimentoParametroDesempenhoDashboardHelper {

	/**
	 * Label of the extra group that toDto appends to every row for elements whose value is null.
	 */
	private static final String NULL_GROUP_LABEL = "N/A";

	private final ParametroDesempenhoItemDAO parametroDesempenhoItemDAO;
	private final ParametroDesempenhoDashboardConfigValidator configValidator;
	private final RodoviaDAO rodoviaDAO;
	private final ParametroDesempenhoDashboardAggregator parametroDesempenhoDashboardAggregator;

	@Override
	public List<DashboardDTO.ParametroDesempenhoPavimentoDTO> getPavimentosDashboardData(final Integer idEmpresa,
			final Integer[] anosConcessao) {

		// With no usable years the method returns an empty list before any DAO call.
		final List<Integer> anosSolicitados = normalizeAnosConcessao(anosConcessao);
		if (anosSolicitados.isEmpty()) {
			return List.of();
		}

		// Items are ordered by parameter ordem (nulls last), then parameter id, then item
		// sequence, and then collected by parameter id into a LinkedHashMap, so the output keeps
		// this order. Items without a parameter are dropped before sorting, because the comparator
		// dereferences the parameter.
		final LinkedHashMap<Integer, List<ParametroDesempenhoItem>> itensPorParametro =
				parametroDesempenhoItemDAO.findItensByEmpresa(idEmpresa).stream()
						.filter(item -> item.getParametro() != null)
						.filter(item -> isPavimentoMonitoracao(item.getParametro()))
						.sorted(Comparator.comparing((ParametroDesempenhoItem item) -> item.getParametro().getOrdem(),
										Comparator.nullsLast(Integer::compareTo))
								.thenComparing(item -> item.getParametro().getId())
								.thenComparing(item -> item.getId().getSequencia()))
						.collect(LinkedHashMap::new,
								(map, item) -> map.computeIfAbsent(item.getParametro().getId(), ignored -> new ArrayList<>()).add(item),
								Map::putAll);

		final List<Rodovia> rodovias = rodoviaDAO.findAllByEmpresa(idEmpresa);
		final List<DashboardDTO.ParametroDesempenhoPavimentoDTO> resultado = new ArrayList<>();

		for (final var entry : itensPorParametro.entrySet()) {
			// Mescla todos os itens do parâmetro entre todos os anos concessão solicitados,
			//  mantendo rodovia explícita no resultado.
			final List<ParametroDesempenhoItem> itens = entry.getValue();
			if (itens.isEmpty()) {
				continue;
			}

			// já que o parametro é o mesmo em todos os itens
			final var parametro = itens.getFirst().getParametro();

			// Each highway is evaluated separately, so one parameter can produce one DTO per
			// highway and asset type.
			for (final Rodovia rodovia : rodovias) {
				final List<DashboardDTO.ParametroDesempenhoPavimentoDTO> dtos =
						buildParametrosDto(idEmpresa, rodovia, parametro, itens, anosSolicitados);
				if (dtos != null && !dtos.isEmpty()) {
					resultado.addAll(dtos);
				}
			}
		}

		return resultado;
	}

	private List<DashboardDTO.ParametroDesempenhoPavimentoDTO> buildParametrosDto(
			final Integer idEmpresa,
			final Rodovia rodovia,
			final ParametroDesempenho parametro,
			final List<ParametroDesempenhoItem> itens,
			final List<Integer> anosSolicitados) {

		// agregado independente por tipoAtivoReal
		final Map<TipoAtivo, LinkedHashMap<GrupoKey, DashboardDTO.GrupoParametroDesempenhoPavimentoDTO>> gruposMescladosPorTipo = new LinkedHashMap<>();
		// The three maps are keyed by the asset type of each resolved field, not by the
		// parameter's own type, and they are always filled together for the same key.
		final Map<TipoAtivo, LinkedHashSet<Integer>> anosConcessaoMescladosPorTipo = new LinkedHashMap<>();
		final Map<TipoAtivo, List<ParametroDesempenhoDashboardResolvedField>> camposResolvidosPorTipo = new LinkedHashMap<>();

		for (final ParametroDesempenhoItem item : itens) {
			// Items with no dashboard configuration add nothing to groups, years or totals.
			if (item.parseConfigDashboard() == null) {
				continue;
			}

			// Interseção dos anos solicitados com [item.periodoInicial … item.periodoFinal]
			final List<Integer> anosAtivos = resolveAnosAtivos(item, anosSolicitados);
			if (anosAtivos.isEmpty()) {
				continue;
			}

			final List<ParametroDesempenhoDashboardResolvedField> camposResolvidos;
			// An invalid configuration skips only this item, and the other items of the same
			// parameter are still merged.
			try {
				camposResolvidos = this.configValidator.resolveOrThrow(parametro, item.parseConfigDashboard());
			} catch (final ErrorCodeException ex) {
				log.warn("Ignorando limites inválido do parâmetro {} / item {}: {}",
						parametro.getId(),
						item.getId().getSequencia(),
						ex.getMessage());
				continue;
			}

			// Several resolved fields can share an asset type, and their counts all fall into the
			// same row.
			for(var campoResolvido : camposResolvidos) {

				var tipoAtivoReal = campoResolvido.tipoAtivo();

				gruposMescladosPorTipo.computeIfAbsent(tipoAtivoReal, k -> new LinkedHashMap<>());
				anosConcessaoMescladosPorTipo.computeIfAbsent(tipoAtivoReal, k -> new LinkedHashSet<>()).addAll(anosAtivos);
				final List<ParametroDesempenhoDashboardResolvedField> camposDoTipo =
						camposResolvidosPorTipo.computeIfAbsent(tipoAtivoReal, k -> new ArrayList<>());
				// The list is deduplicated with equals, so a field that repeats across items is
				// counted only once in the total query.
				if (!camposDoTipo.contains(campoResolvido)) {
					camposDoTipo.add(campoResolvido);
				}

				// Group counts use only this item's active years, while the row total later uses
				// the union of years across all items of the type.
				var agregadoIndividual = aggregateSingleTipo(idEmpresa, rodovia.getId(), anosAtivos, item, campoResolvido);
				mergeGrupos(gruposMescladosPorTipo.get(tipoAtivoReal), item, agregadoIndividual);
			}

		}

		final List<DashboardDTO.ParametroDesempenhoPavimentoDTO> listaDeDTOs = new ArrayList<>();

		for (Map.Entry<TipoAtivo, LinkedHashMap<GrupoKey, DashboardDTO.GrupoParametroDesempenhoPavimentoDTO>> entry : gruposMescladosPorTipo.entrySet()) {
			TipoAtivo tipoAtivoReal = entry.getKey();
			LinkedHashMap<GrupoKey, DashboardDTO.GrupoParametroDesempenhoPavimentoDTO> gruposMesclados = entry.getValue();

			// The years keep the order in which items first contributed them. For example, an item
			// active in [3] followed by one active in [1, 2] gives [3, 1, 2].
			var anosMesclados = new ArrayList<Integer>(anosConcessaoMescladosPorTipo.get(tipoAtivoReal));
			final List<ParametroDesempenhoDashboardResolvedField> camposResolvidos =
					camposResolvidosPorTipo.get(tipoAtivoReal);

			if (camposResolvidos == null || camposResolvidos.isEmpty() || anosMesclados.isEmpty()) {
				continue;
			}

			// The total comes from a separate aggregation without groups, so the group counts need
			// not add up to it.
			var totalAgregado = aggregateTotalByTipos(idEmpresa, rodovia.getId(), anosMesclados, camposResolvidos);
			listaDeDTOs.add(toDto(rodovia, parametro, tipoAtivoReal, anosMesclados, totalAgregado, new ArrayList<>(gruposMesclados.values())));
		}

		return listaDeDTOs;
	}

	private List<Integer> resolveAnosAtivos(
			final ParametroDesempenhoItem item,
			final List<Integer> anosSolicitados) {
		// Keeps the requested years in their sorted order. For example, requested [1, 2, 3] with
		// an item spanning years 2..5 gives [2, 3].
		return anosSolicitados.stream()
				.filter(anoConcessao -> isItemAtivoNoAno(item, anoConcessao))
				.toList();
	}

	private boolean isItemAtivoNoAno(final ParametroDesempenhoItem item, final Integer anoConcessao) {
		Integer periodoInicial = item.getPeriodoInicial();
		Integer periodoFinal = item.getPeriodoFinal();
		// An item whose bounds, period type or year are missing is treated as inactive.
		if (periodoInicial == null || periodoFinal == null || item.getTipoPeriodo() == null || anoConcessao == null) {
			return false;
		}

		// Under "M" the month bounds are converted to the concession years that contain them
		// before being compared with anoConcessao. For example, bounds 1..2 become 1..1, so year 1
		// is active and year 2 is inactive.
		if ("M".equalsIgnoreCase(item.getTipoPeriodo())) {
			// For example, months 13..24 become years 2..2, and months 1..13 become years 1..2.
			periodoInicial = Math.ceilDiv(periodoInicial, 12);
			periodoFinal = Math.ceilDiv(periodoFinal, 12);
		}

		// Both bounds are inclusive. For example, years 3..5 make year 5 active and year 6
		// inactive.
		return anoConcessao >= periodoInicial && anoConcessao <= periodoFinal;
	}

	private void mergeGrupos(
			final LinkedHashMap<GrupoKey, DashboardDTO.GrupoParametroDesempenhoPavimentoDTO> gruposMesclados,
			final ParametroDesempenhoItem item,
			final AggregationAccumulator agregado) {
		// The group index i matches the accumulator's per-group list, which aggregateSingleTipo
		// sized to this same group list.
		for (int i = 0; i < item.parseConfigDashboard().grupos().size(); i++) {
			final ParametroDesempenhoDashboardGrupo grupoConfig = item.parseConfigDashboard().grupos().get(i);
			final Long quantidadeElementos = agregado.quantidadeElementosPorGrupo().get(i);
			// The key combines the label with the normalized conditions, so two items with the
			// same label but different thresholds stay separate groups.
			final GrupoKey key = new GrupoKey(
					grupoConfig.label(),
					grupoConfig.condicoes().stream().map(this::toKey).toList());

			// The first occurrence creates the DTO with its count, and each later match adds to
			// that count. Percentages are set later in toDto.
			gruposMesclados.compute(key, (ignored, grupoExistente) -> {
				if (grupoExistente == null) {
					final DashboardDTO.GrupoParametroDesempenhoPavimentoDTO grupoDto =
							new DashboardDTO.GrupoParametroDesempenhoPavimentoDTO();
					grupoDto.setLabel(grupoConfig.label());
					grupoDto.setQuantidadeElementos(quantidadeElementos);
					return grupoDto;
				}
				grupoExistente.setQuantidadeElementos(grupoExistente.getQuantidadeElementos() + quantidadeElementos);
				return grupoExistente;
			});
		}
	}

	private CondicaoKey toKey(final ParametroDesempenhoDashboardCondicao condicao) {
		// stripTrailingZeros makes 1.50 and 1.5 produce the same key, and the records compare by
		// value.
		return new CondicaoKey(condicao.operator().name(), condicao.value() != null ? condicao.value().stripTrailingZeros() : null);
	}

	private AggregationAccumulator aggregateSingleTipo(
			final Integer idEmpresa,
			final Integer idRodovia,
			final List<Integer> anosConcessao,
			final ParametroDesempenhoItem item,
			final ParametroDesempenhoDashboardResolvedField campoResolvido) {

		List<ParametroDesempenhoDashboardGrupo> grupos = item.parseConfigDashboard().grupos();
		// The accumulator is sized to the item's groups so that add copies one count per
		// configured group.
		AggregationAccumulator acumulado = new AggregationAccumulator(grupos.size());

		var resultadoTipo = parametroDesempenhoDashboardAggregator.aggregateDistinctElementosByGrupos(
				idEmpresa, // id da empresa
				anosConcessao,
				campoResolvido,
				grupos,
				idRodovia
		);

		acumulado.add(resultadoTipo);

		return acumulado;
	}

	private AggregationAccumulator aggregateTotalByTipos(
			final Integer idEmpresa,
			final Integer idRodovia,
			final List<Integer> anosConcessao,
			final List<ParametroDesempenhoDashboardResolvedField> camposResolvidos) {

		// With zero groups, add reads no per-group counts, and only totals and null counts are
		// summed across the fields.
		final AggregationAccumulator acumulado = new AggregationAccumulator(0);

		for (var campoResolvido : camposResolvidos) {
			acumulado.add(parametroDesempenhoDashboardAggregator.aggregateDistinctElementosByGrupos(
					idEmpresa,
					anosConcessao,
					campoResolvido,
					List.of(),
					idRodovia
			));
		}

		return acumulado;
	}

	private DashboardDTO.ParametroDesempenhoPavimentoDTO toDto(
			final Rodovia rodovia,
			final ParametroDesempenho parametro,
			final TipoAtivo tipoAtivoReal,
			final List<Integer> anosConcessao,
			final AggregationAccumulator totalAgregado,
			final List<DashboardDTO.GrupoParametroDesempenhoPavimentoDTO> grupos) {

		// The null group is always the last group of the row, and its percentage is computed like
		// the others.
		grupos.add(buildNullGroup(totalAgregado.quantidadeElementosNulos()));

		final long totalElementos = totalAgregado.totalElementos();

		// Every group, including the null group, gets a percentage of the same total.
		grupos.forEach(grupo -> grupo.setPercentual(
				calculateGrupoPercentual(grupo.getQuantidadeElementos(), totalElementos)));

		final DashboardDTO.ParametroDesempenhoPavimentoDTO dto = new DashboardDTO.ParametroDesempenhoPavimentoDTO();
		dto.setIdParametro(parametro.getId());
		dto.setDescricaoParametro(parametro.getDescricao());
		dto.setTipoAtivo(tipoAtivoReal != null ? tipoAtivoReal.getSigla() : null);
		dto.setIdRodovia(rodovia.getId());
		dto.setRodovia(rodovia.getDescricao());
		dto.setUf(rodovia.getUf());
		dto.setGrupoAtivo(parametro.getGrupoAtivo() != null ? parametro.getGrupoAtivo().name() : null);
		// The years are copied into an unmodifiable list.
		dto.setAnosConcessao(List.copyOf(anosConcessao));
		dto.setTotalElementos(totalElementos);
		dto.setGrupos(grupos);
		return dto;
	}

	private DashboardDTO.GrupoParametroDesempenhoPavimentoDTO buildNullGroup(final long quantidadeElementosNulos) {
		final DashboardDTO.GrupoParametroDesempenhoPavimentoDTO grupoDto = new DashboardDTO.GrupoParametroDesempenhoPavimentoDTO();
		grupoDto.setLabel(NULL_GROUP_LABEL);
		grupoDto.setQuantidadeElementos(quantidadeElementosNulos);
		return grupoDto;
	}

	private double calculateGrupoPercentual(final long quantidadeElementos, final long totalElementos) {
		// A zero or negative total gives 0.0 instead of a division by zero. Otherwise, for
		// example, 3 of 12 elements gives 25.0.
		if (totalElementos <= 0L) {
			return 0.0D;
		}
		return ((double) quantidadeElementos / totalElementos) * 100.0D;
	}

	private List<Integer> normalizeAnosConcessao(final Integer[] anosConcessao) {
		if (anosConcessao == null) {
			return List.of();
		}
		// Removes nulls, sorts, and deduplicates while keeping the order. For example, [3, null,
		// 1, 3] becomes [1, 3].
		return new ArrayList<>(new LinkedHashSet<>(
				Arrays.stream(anosConcessao)
						.filter(Objects::nonNull)
						.sorted()
						.toList()));
	}

	private boolean isPavimentoMonitoracao(final ParametroDesempenho parametro) {
		// Only monitoring parameters qualify. They then need a pavement asset type or, failing
		// that, an asset group whose enum name starts with "PAV" or "PV".
		if (parametro.getTipoEntrega() != TipoEntrega.MONITORACAO) {
			return false;
		}

		final var tipoAtivo = parametro.getTipoAtivo();
		if (tipoAtivo != null && tipoAtivo.isPavimento()) {
			return true;
		}

		if (parametro.getGrupoAtivo() != null) {
			final String nomeGrupo = parametro.getGrupoAtivo().name();
			return nomeGrupo.startsWith("PAV") || nomeGrupo.startsWith("PV");
		}
		return false;
	}

	/**
	 * Sums aggregate results. The per-group list has a fixed size set at construction, and only
	 * that many entries are read from each result.
	 */
	private static final class AggregationAccumulator {
		private final List<Long> quantidadeElementosPorGrupo;
		private long totalElementos;
		private long quantidadeElementosNulos;

		private AggregationAccumulator(final int quantidadeGrupos) {
			this.quantidadeElementosPorGrupo = new ArrayList<>(quantidadeGrupos);
			for (int i = 0; i < quantidadeGrupos; i++) {
				this.quantidadeElementosPorGrupo.add(0L);
			}
		}

		private void add(final ParametroDesempenhoDashboardAggregateResult result) {
			this.totalElementos += result.totalElementos();
			this.quantidadeElementosNulos += result.quantidadeElementosNulos();
			for (int i = 0; i < this.quantidadeElementosPorGrupo.size(); i++) {
				this.quantidadeElementosPorGrupo.set(i,
						this.quantidadeElementosPorGrupo.get(i) + result.quantidadeElementosPorGrupo().get(i));
			}
		}

		public long totalElementos() {
			return totalElementos;
		}

		public List<Long> quantidadeElementosPorGrupo() {
			return quantidadeElementosPorGrupo;
		}

		public long quantidadeElementosNulos() {
			return quantidadeElementosNulos;
		}
	}

	/**
	 * Normalized condition used inside GrupoKey to match groups across items.
	 */
	private record CondicaoKey(String operator, BigDecimal valueNormalizada) {
	}

	/**
	 * Identity of a merged group: two items' groups are combined only when the label and every
	 * condition match in order.
	 */
	private record GrupoKey(String label, List<CondicaoKey> condicoes) {
	}
}
