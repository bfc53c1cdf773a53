/*
 * Answers read-only SIGICOR queries: a dashboard counting work follow-ups per work type and work
 * events per status, both broken down by the company's highways, plus paged and by-id lookups and
 * per-highway detail lists. The dashboard sorts the highways once and hands the same list to both
 * counting helpers, so every row lists the same highways in the same order, with 0 where nothing
 * was counted. Each detail method loads the highway, fetches its records, and builds a
 * DetalheContext from two batch lookups (works by id, contract items by company and item id). It
 * then maps each record to ObraDetalheDTO, using "-" for missing values. The description- and
 * name-based variants turn text filters into ids or codes and delegate.
 */
package br.gov.torletix.sgctt.services.sigicor;

import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraAcompanhamentoPorRodoviaCountDTO;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraAcompanhamentoTipoObraCountDTO;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraAcompanhamentoTipoObraRodoviaRowDTO;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraDetalheDTO;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraEventoPorRodoviaCountDTO;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraEventoStatusCountRowDTO;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraEventoStatusRodoviaCountRowDTO;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.SigicorDashboardDTO;
import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.EstruturaContratoPK;
import br.gov.torletix.sgctt.geral.Obra;
import br.gov.torletix.sgctt.geral.ObraAcompanhamento;
import br.gov.torletix.sgctt.geral.ObraEvento;
import br.gov.torletix.sgctt.geral.ObraEventoStatus;
import br.gov.torletix.sgctt.geral.TipoObra;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.EstruturaContratoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ObraAcompanhamentoDAO;
import br.gov.torletix.sgctt.services.dao.geral.ObraDAO;
import br.gov.torletix.sgctt.services.dao.geral.ObraEventoDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.dao.geral.TipoObraDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Service
@Validated
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class SigicorCadastroServiceImpl implements SigicorCadastroService {

	private final ObraAcompanhamentoDAO obraAcompanhamentoDAO;
	private final TipoObraDAO tipoObraDAO;
	private final ObraEventoDAO obraEventoDAO;
	private final RodoviaDAO rodoviaDAO;
	private final ObraDAO obraDAO;
	private final EstruturaContratoDAO estruturaContratoDAO;

	@Override
	public SigicorDashboardDTO getDashboard(final int idEmpresa, final Integer anoConcessao) {

		// The highways are copied into a new list so that sorting never changes the list returned
		// by the DAO.
		final List<Rodovia> rodovias = new ArrayList<>(this.rodoviaDAO.findAllByEmpresa(idEmpresa));
		// Sorts by description with nulls first, and breaks ties by id. For example, two highways
		// both described "A" with ids 7 and 3 come out as 3, then 7.
		rodovias.sort(Comparator
				.comparing(Rodovia::getDescricao, Comparator.nullsFirst(String::compareTo))
				.thenComparing(Rodovia::getId, Comparator.nullsFirst(Integer::compareTo)));

		// Both helpers take this one sorted list, so their per-highway breakdowns line up entry
		// for entry.
		final List<ObraAcompanhamentoTipoObraCountDTO> obraAcompanhamentos = this.getObraAcompanhamentos(idEmpresa, anoConcessao, rodovias);

		final List<ObraEventoStatusCountRowDTO> obraEventosPorStatus = this.getObraEventosPorStatus(idEmpresa, anoConcessao, rodovias);

		return new SigicorDashboardDTO(obraAcompanhamentos, obraEventosPorStatus);
	}

	/**
	 * Emits one entry per distinct TipoObra description, in ascending order, even when it has no
	 * rows. A description that appears only in the count rows and not in TipoObra is left out.
	 */
	private List<ObraAcompanhamentoTipoObraCountDTO> getObraAcompanhamentos(
			final Integer idEmpresa,
			final Integer anoConcessao,
			final List<Rodovia> rodovias) {
		final List<ObraAcompanhamentoTipoObraRodoviaRowDTO> rows = this.obraAcompanhamentoDAO
				.countByTipoObraDescricaoAndRodovia(idEmpresa, anoConcessao);
		// Null descriptions are dropped and duplicates collapsed, so each work type appears once
		// in the output.
		final List<String> tiposObra = this.tipoObraDAO.findAll(Sort.by(Sort.Direction.ASC, "descricao")).stream()
				.map(TipoObra::getDescricao)
				.filter(Objects::nonNull)
				.distinct()
				.toList();
		final Map<String, Map<Integer, Long>> contagemPorTipoERodovia = new LinkedHashMap<>();
		final Map<String, Long> totalPorTipo = new LinkedHashMap<>();
		// Merging with Long::sum adds up repeated (type, highway) rows. For example, rows (X, 5,
		// 2) and (X, 5, 3) give highway 5 a count of 5.
		for (final ObraAcompanhamentoTipoObraRodoviaRowDTO row : rows) {
			contagemPorTipoERodovia
					.computeIfAbsent(row.tipoObra(), ignored -> new LinkedHashMap<>())
					.merge(row.idRodovia(), row.count(), Long::sum);
			// The type total is summed from every row of the type, not from the per-highway
			// entries, so it also counts rows whose highway id is not in rodovias.
			totalPorTipo.merge(row.tipoObra(), row.count(), Long::sum);
		}
		final List<ObraAcompanhamentoTipoObraCountDTO> obraAcompanhamentos = new ArrayList<>();
		for (final String tipoObra : tiposObra) {
			// This is null when the type has no rows at all; every highway then gets 0.
			final Map<Integer, Long> countByRodovia = contagemPorTipoERodovia.get(tipoObra);
			final List<ObraAcompanhamentoPorRodoviaCountDTO> obraAcompanhamentosPorRodovia = new ArrayList<>();
			for (final Rodovia rodovia : rodovias) {
				obraAcompanhamentosPorRodovia.add(new ObraAcompanhamentoPorRodoviaCountDTO(
						rodovia.getId(),
						rodovia.getDescricao(),
						rodovia.getUf(),
						countByRodovia != null
								? countByRodovia.getOrDefault(rodovia.getId(), 0L)
								: 0L));
			}
			obraAcompanhamentos.add(new ObraAcompanhamentoTipoObraCountDTO(tipoObra,
					totalPorTipo.getOrDefault(tipoObra, 0L), obraAcompanhamentosPorRodovia));
		}
		return obraAcompanhamentos;
	}

	/**
	 * Emits one entry per ObraEventoStatus constant, in declaration order, including statuses with
	 * no events.
	 */
	private List<ObraEventoStatusCountRowDTO> getObraEventosPorStatus(
			final Integer idEmpresa,
			final Integer anoConcessao,
			final List<Rodovia> rodovias) {
		final List<ObraEventoStatusRodoviaCountRowDTO> obraEventoStatusRodoviaRows = this.obraEventoDAO
				.countByStatusAndRodovia(idEmpresa, anoConcessao);
		final Map<ObraEventoStatus, Map<Integer, Long>> countByStatusRodovia = new EnumMap<>(ObraEventoStatus.class);
		for (final ObraEventoStatusRodoviaCountRowDTO row : obraEventoStatusRodoviaRows) {
			countByStatusRodovia
					.computeIfAbsent(row.status(), s -> new LinkedHashMap<>())
					.merge(row.idRodovia(), row.count(), Long::sum);
		}
		final List<ObraEventoStatusCountRowDTO> obraEventosPorStatus = new ArrayList<>();
		for (final ObraEventoStatus status : ObraEventoStatus.values()) {
			final Map<Integer, Long> countByRodovia = countByStatusRodovia.get(status);
			final List<ObraEventoPorRodoviaCountDTO> obraEventosPorRodovia = new ArrayList<>();
			// Unlike the work-type total, this total is summed only over the listed highways, so
			// rows for other highway ids are not counted.
			long total = 0L;
			for (final Rodovia rodovia : rodovias) {
				final long count = countByRodovia != null
						? countByRodovia.getOrDefault(rodovia.getId(), 0L)
						: 0L;
				total += count;
				obraEventosPorRodovia.add(new ObraEventoPorRodoviaCountDTO(
						rodovia.getId(),
						rodovia.getDescricao(),
						rodovia.getUf(),
						count));
			}
			obraEventosPorStatus.add(new ObraEventoStatusCountRowDTO(status, total, obraEventosPorRodovia));
		}
		return obraEventosPorStatus;
	}

	@Override
	public ObraAcompanhamento getObraAcompanhamentoById(final Integer id) {
		// An unknown id raises ErrorCodeException with OBRA_ACOMPANHAMENTO_NOT_FOUND instead of
		// returning null.
		return this.obraAcompanhamentoDAO.findById(id)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.OBRA_ACOMPANHAMENTO_NOT_FOUND));
	}

	@Override
	public Page<ObraAcompanhamento> findObraAcompanhamentos(final Pageable pageable) {
		return this.obraAcompanhamentoDAO.findAll(pageable);
	}

	@Override
	public ObraEvento getObraEventoById(final Integer id) {
		// An unknown id raises ErrorCodeException with OBRA_EVENTO_NOT_FOUND.
		return this.obraEventoDAO.findById(id)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.OBRA_EVENTO_NOT_FOUND));
	}

	@Override
	public Page<ObraEvento> findObraEventos(final Pageable pageable) {
		return this.obraEventoDAO.findAll(pageable);
	}

	@Override
	public List<ObraDetalheDTO> getDetalheAcompanhamentosPorRodovia(
			final Integer idRodovia, final List<Integer> tiposObra, final Integer anoConcessao) {
		// The highway is resolved first, so an unknown id fails with RODOVIA_NOT_FOUND, and the
		// highway's company id then scopes the query.
		final Rodovia rodovia = this.getRodoviaOrThrow(idRodovia);
		final List<ObraAcompanhamento> list = this.obraAcompanhamentoDAO.findByEmpresaAndIdRodovia(
				rodovia.getIdEmpresa(), idRodovia, anoConcessao);
		// Returning early on no records skips both batch lookups.
		if (list.isEmpty()) {
			return Collections.emptyList();
		}
		// Distinct, non-null work and item ids are gathered so that each lookup runs once for the
		// whole list rather than once per record.
		final DetalheContext ctx = this.buildDetalheContext(rodovia.getIdEmpresa(),
				this.collectObraIds(list, ObraAcompanhamento::getIdObra),
				this.collectItemIds(list, ObraAcompanhamento::getIdItemContrato));
		// A null or empty tiposObra means no type filter.
		final boolean filtrarTipo = tiposObra != null && !tiposObra.isEmpty();
		// Records whose work was not loaded, including those with a null work id, are dropped
		// before the type filter reads idTipoObra from that work.
		return list.stream()
				.filter(oa -> ctx.obra(oa.getIdObra()) != null)
				.filter(oa -> !filtrarTipo || tiposObra.contains(ctx.obra(oa.getIdObra()).getIdTipoObra()))
				.map(oa -> toDetalheDTO(
						ctx.obra(oa.getIdObra()).getDescricao(),
						ctx.itemPer(oa.getIdItemContrato()),
						oa.getKmInicial(), oa.getKmFinal(),
						percentualOuTraco(oa.getPercentualRealizado())))
				.toList();
	}

	@Override
	public List<ObraDetalheDTO> getDetalheEventosPorRodovia(
			final Integer idRodovia, final List<Integer> statusEvento, final Integer anoConcessao) {
		final Rodovia rodovia = this.getRodoviaOrThrow(idRodovia);
		final List<ObraEvento> list = this.obraEventoDAO.findByEmpresaAndIdRodovia(
				rodovia.getIdEmpresa(), idRodovia, anoConcessao);
		if (list.isEmpty()) {
			return Collections.emptyList();
		}
		final DetalheContext ctx = this.buildDetalheContext(rodovia.getIdEmpresa(),
				this.collectObraIds(list, ObraEvento::getIdObra),
				this.collectItemIds(list, ObraEvento::getIdItemContrato));

		// A null or empty list means no status filter. When filtering, records with a null status
		// are excluded; otherwise they are kept and shown as "-".
		final boolean filtrarStatus = statusEvento != null && !statusEvento.isEmpty();

		return list.stream()
				.filter(oe -> !filtrarStatus || (oe.getStatus() != null && statusEvento.contains(oe.getStatus().getCode())))
				.filter(oe -> ctx.obra(oe.getIdObra()) != null)
				.map(oe -> toDetalheDTO(
						ctx.obra(oe.getIdObra()).getDescricao(),
						ctx.itemPer(oe.getIdItemContrato()),
						oe.getKmInicial(), oe.getKmFinal(),
						oe.getStatus() != null ? oe.getStatus().getDescricao() : "-"))
				.toList();
	}

	@Override
	public List<ObraDetalheDTO> getDetalheAcompanhamentosPorRodoviaPorDescricao(
			final Integer idRodovia, final List<String> tiposObraDescricao, final Integer anoConcessao) {
		// With no descriptions given, the call delegates with a null filter, which returns all
		// follow-ups.
		if (tiposObraDescricao == null || tiposObraDescricao.isEmpty()) {
			return this.getDetalheAcompanhamentosPorRodovia(idRodovia, null, anoConcessao);
		}
		// Only the stored description is trimmed before comparing. A stored "Ponte " matches the
		// input "Ponte", but an input " Ponte" matches nothing. When several types share a
		// description, all of their ids are kept.
		final List<Integer> ids = this.tipoObraDAO.findAll().stream()
				.filter(t -> t.getDescricao() != null && tiposObraDescricao.contains(t.getDescricao().trim()))
				.map(TipoObra::getId)
				.distinct()
				.toList();
		// The highway is still checked so that an unknown id throws. An empty list is returned
		// directly because passing empty ids on would mean no filter and return everything.
		if (ids.isEmpty()) {
			this.getRodoviaOrThrow(idRodovia);
			return Collections.emptyList();
		}
		return this.getDetalheAcompanhamentosPorRodovia(idRodovia, ids, anoConcessao);
	}

	@Override
	public List<ObraDetalheDTO> getDetalheEventosPorRodoviaPorStatusNome(
			final Integer idRodovia, final List<String> statusEventoNomes, final Integer anoConcessao) {
		if (statusEventoNomes == null || statusEventoNomes.isEmpty()) {
			return this.getDetalheEventosPorRodovia(idRodovia, null, anoConcessao);
		}
		// Names that ObraEventoStatus.fromName resolves to null are skipped, and names that map to
		// the same status yield one code.
		final List<Integer> codes = statusEventoNomes.stream()
				.map(ObraEventoStatus::fromName)
				.filter(Objects::nonNull)
				.map(ObraEventoStatus::getCode)
				.distinct()
				.toList();
		// Same reasoning as for work types: the highway is validated, and an empty code list must
		// not reach the delegate, where it would disable the filter.
		if (codes.isEmpty()) {
			this.getRodoviaOrThrow(idRodovia);
			return Collections.emptyList();
		}
		return this.getDetalheEventosPorRodovia(idRodovia, codes, anoConcessao);
	}

	/** Contexto para montar DTOs de detalhe (evita repetir queries). */
	private record DetalheContext(Map<Integer, Obra> obraMap, Map<Integer, String> nroItemByEstrutura) {
		/**
		 * Returns null for a work id that was not loaded, which callers use to drop the record.
		 */
		Obra obra(final Integer idObra) {
			return this.obraMap.get(idObra);
		}

		/**
		 * Falls back to "-" when the item id was not loaded.
		 */
		String itemPer(final Integer idItemContrato) {
			return this.nroItemByEstrutura.getOrDefault(idItemContrato, "-");
		}
	}

	private DetalheContext buildDetalheContext(final Integer idEmpresa, final Set<Integer> obraIds, final Set<Integer> itemIds) {
		// When both sets are empty, no queries run and lookups resolve to null works and "-"
		// items.
		if (obraIds.isEmpty() && itemIds.isEmpty()) {
			return new DetalheContext(Map.of(), Map.of());
		}
		final Map<Integer, Obra> obraMap = this.obraDAO.findAllById(obraIds).stream()
				.collect(Collectors.toMap(Obra::getId, o -> o));
		// Contract items are keyed by company and item id, so the same item id under another
		// company is never picked up.
		final List<EstruturaContratoPK> pks = itemIds.stream()
				.map(id -> new EstruturaContratoPK(idEmpresa, id))
				.toList();
		final Map<Integer, String> nroItem = this.estruturaContratoDAO.findAllById(pks).stream()
				.collect(Collectors.toMap(ec -> ec.getId().getIdEstrutura(), EstruturaContrato::getNroItem, (a, b) -> a));
		return new DetalheContext(obraMap, nroItem);
	}

	private Rodovia getRodoviaOrThrow(final Integer idRodovia) {
		// Shared highway lookup; a missing id raises ErrorCodeException with RODOVIA_NOT_FOUND.
		return this.rodoviaDAO.findById(idRodovia)
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.RODOVIA_NOT_FOUND));
	}

	private <T> Set<Integer> collectObraIds(final List<T> list, final java.util.function.Function<T, Integer> idObra) {
		// Null ids are filtered out, and the set removes repeats.
		return list.stream().map(idObra).filter(Objects::nonNull).collect(Collectors.toSet());
	}

	private <T> Set<Integer> collectItemIds(final List<T> list, final java.util.function.Function<T, Integer> idItemContrato) {
		// Same gathering as for works, applied to contract item ids.
		return list.stream().map(idItemContrato).filter(Objects::nonNull).collect(Collectors.toSet());
	}

	private static String percentualOuTraco(final java.math.BigDecimal percentual) {
		// Keeps the BigDecimal's own scale: 45.50 becomes "45.50%", and null becomes "-".
		return percentual != null ? percentual.toString() + "%" : "-";
	}

	private static ObraDetalheDTO toDetalheDTO(
			final String nomeObra,
			final String itemPer,
			final java.math.BigDecimal kmInicial,
			final java.math.BigDecimal kmFinal,
			final String situacao) {
		// A null item text is shown as "-", matching the other placeholder values in the detail
		// rows.
		return new ObraDetalheDTO(
				nomeObra,
				itemPer != null ? itemPer : "-",
				kmInicial,
				kmFinal,
				situacao
		);
	}

}
