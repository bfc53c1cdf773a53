/*
 * Spring Data repository for road asset elements keyed by company plus element number, split
 * across subtypes chosen by a tipoAtivo code such as 'PAV', 'FDC' or 'OAC'. Writes go through the
 * default save overload, which numbers new rows per company from getNextId and stamps audit fields
 * before delegating to the inherited save. Reads include single-element fetches that eagerly load
 * related lookups, and paged filter queries where each null or empty argument switches its
 * criterion off. It also has code-version lookups, km-based matching, per-road conservation counts
 * and import-scoped counting and deletion, plus the custom fragment's batch version lookup.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoDrenagem;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPK;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPavimento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.converter.TipoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoEPS;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.ativos.enums.TipoRelevo;
import br.gov.torletix.sgctt.core.dto.ativos.ElementosPorEstadoConservacaoDTO;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ElementoDAO extends JpaRepository<Elemento, ElementoPK>,
		ElementoDAOCustom {

	/**
	 * Inserts or updates an element of any subtype, using ativo.isNew() to choose the branch. A
	 * new row gets the next idElemento for its company plus creation time and inserting user. An
	 * existing row only gets modification time and updating user, so its creation stamps are left
	 * as loaded.
	 */
	default <T extends Elemento> T save(final T ativo, final Integer idUsuario) {
		if (ativo.isNew()) {
			// The company part of the composite key must already be set on a new element, because
			// numbering is scoped to it.
			final int idEmpresa = ativo.getId()
					.getIdEmpresa();
			// The element number is filled here before the insert, so getNextId runs inside the
			// same call and must see the company's current rows.
			ativo.getId()
					.setIdElemento(getNextId(idEmpresa));
			ativo.setDatHorCadastro(LocalDateTime.now());
			ativo.setIdUsuarioIns(idUsuario);
		} else {
			ativo.setDatHorAlteracao(LocalDateTime.now());
			ativo.setIdUsuarioUpd(idUsuario);
		}

		// Callers should keep the returned instance, since the inherited save may hand back a
		// merged copy rather than the argument.
		return save(ativo);
	}

	/**
	 * Yields highest element number plus one for the company, and COALESCE makes it 1 when the
	 * company has none. For example, max 41 gives 42.
	 */
	@Query("SELECT COALESCE(MAX(e.id.idElemento), 0) + 1 FROM Elemento e WHERE e.id.idEmpresa = :idEmpresa")
	Integer getNextId(int idEmpresa);

	/**
	 * Loads one element of the given type with its element type, that type's parent and its road
	 * fetched in the same query. The SpEL #tipoAtivo.sigla has no null-safe navigation, so
	 * tipoAtivo must be non-null, and T is an unchecked cast of whatever subtype the row maps to.
	 */
	@Query("""
				FROM Elemento e
				LEFT JOIN FETCH e.tipoElemento AS elm
					LEFT JOIN FETCH elm.tipoElementoPai
				LEFT JOIN FETCH e.rodovia AS rdv
			WHERE e.id.idEmpresa = :idEmpresa
				AND e.id.idElemento = :idElemento
				AND e.tipoAtivo = :#{#tipoAtivo.sigla}
			""")
	<T extends Elemento> T getById(Integer idEmpresa, Integer idElemento, TipoAtivo tipoAtivo);

	/**
	 * Pavement variant that also fetches the city but not the parent element type, with the type
	 * code fixed to 'PAV'.
	 */
	@Query("""
				FROM ElementoPavimento e
			    LEFT JOIN FETCH e.tipoElemento
			    LEFT JOIN FETCH e.rodovia AS rdv
			    LEFT JOIN FETCH e.cidade
				WHERE e.id.idEmpresa = :idEmpresa
			    AND e.id.idElemento = :idElemento
			    AND e.tipoAtivo = 'PAV'
			""")
	ElementoPavimento findByIdWithDetailsPAV(Integer idEmpresa, Integer idElemento);

	/**
	 * Fence variant that also fetches the justificativa association, with the type code fixed to
	 * 'FDC'.
	 */
	@Query("""
				FROM ElementoFaixaDominioCerca e
				LEFT JOIN FETCH e.tipoElemento AS elm
					LEFT JOIN FETCH elm.tipoElementoPai
				LEFT JOIN FETCH e.rodovia AS rdv
				LEFT JOIN FETCH e.justificativa AS jst
			WHERE e.id.idEmpresa = :idEmpresa
				AND e.id.idElemento = :idElemento
				AND e.tipoAtivo = 'FDC'
			""")
	ElementoFaixaDominioCerca findByIdWithDetailsFDC(Integer idEmpresa, Integer idElemento);

	/**
	 * Drainage lookup that also fetches the material and takes the type code from the argument, so
	 * it can serve any code stored as ElementoDrenagem.
	 */
	@Query("""
				SELECT e FROM ElementoDrenagem e
					LEFT JOIN FETCH e.tipoElemento AS elm
						LEFT JOIN FETCH elm.tipoElementoPai
					LEFT JOIN FETCH e.rodovia AS rdv
					LEFT JOIN FETCH e.material AS mat
				WHERE e.id.idEmpresa = :idEmpresa
					AND e.id.idElemento = :idElemento
					AND e.tipoAtivo = :#{#tipoAtivo.sigla}
			""")
	ElementoDrenagem getByIdWithMaterial(Integer idEmpresa, Integer idElemento, TipoAtivo tipoAtivo);

	/**
	 * Longitudinal marking lookup with the type code fixed to 'SHL' and no extra associations
	 * beyond type, parent type and road.
	 */
	@Query("""
				SELECT e FROM ElementoSinalizacaoHorizontalLongitudinal e
					LEFT JOIN FETCH e.tipoElemento AS elm
						LEFT JOIN FETCH elm.tipoElementoPai
					LEFT JOIN FETCH e.rodovia AS rdv
				WHERE e.id.idEmpresa = :idEmpresa
					AND e.id.idElemento = :idElemento
					AND e.tipoAtivo = 'SHL'
			""")
	ElementoSinalizacaoHorizontalLongitudinal findByIdWithDetailsSHL(Integer idEmpresa, Integer idElemento);

	/**
	 * Paged search across all subtypes where every criterion is written as "switch-off test OR
	 * condition". A null scalar disables its filter, and list filters use SpEL to turn null or
	 * empty into TRUE, so an empty IN list is never evaluated. Subtype filters pair TREAT with a
	 * tipoAtivo check, so setting one drops every element of other types. For example, tipoAcesso
	 * set keeps only 'FDA' rows with that access type. uf is compared as given against the
	 * upper-cased column, so a lower-case argument matches nothing. kmInicial and kmFinal keep
	 * elements lying entirely inside the range. sigla is a case-insensitive partial match limited
	 * to 'OAC'. search matches code, OAE name or fence code. The edificacao and sistema eletrico
	 * text filters are case-insensitive, with partial matching for nomeEdificacao and exact
	 * matching for the other two.
	 */
	@Query("""
				SELECT DISTINCT e FROM Elemento e
					LEFT JOIN FETCH e.tipoElemento elm
					LEFT JOIN FETCH elm.tipoElementoPai
					LEFT JOIN FETCH e.rodovia rdv
					LEFT JOIN FETCH TREAT(e AS ElementoFaixaDominioOcupacao).tipoOcupacao to
				WHERE e.id.idEmpresa = :idEmpresa
					AND (:tipoAtivo IS NULL OR e.tipoAtivo = :#{#tipoAtivo?.getSigla()})
					AND (:#{#idsTipoElementos == null || #idsTipoElementos.isEmpty()} IS TRUE OR e.idTipoElemento IN (:idsTipoElementos))
					AND (:#{#idsRodovias == null || #idsRodovias.isEmpty()} IS TRUE OR e.idRodovia IN (:idsRodovias))
					AND (:kmInicial IS NULL OR e.kmInicial >= :kmInicial)
					AND (:kmFinal IS NULL OR e.kmFinal <= :kmFinal)
					AND (:search IS NULL OR e.codigo LIKE CONCAT('%', CAST(:search AS string), '%') OR (e.tipoAtivo = 'OAE' AND TREAT(e AS ElementoOae).nomeOae LIKE CONCAT('%', CAST(:search AS string), '%')) OR (e.tipoAtivo = 'FDC' AND TREAT(e AS ElementoFaixaDominioCerca).codigoCerca LIKE CONCAT('%', CAST(:search AS string), '%')))
					AND (:#{#idsTipoElementosPai == null || #idsTipoElementosPai.isEmpty()} IS TRUE OR elm.idTipoElementoPai IN (:idsTipoElementosPai))
					AND (:sentido IS NULL OR e.sentido = :sentido)
					AND (:direcao IS NULL OR e.direcao = :direcao)
					AND (:uf IS NULL OR UPPER(e.uf) = :uf)
					AND (:#{#sigla == null || #sigla.isBlank()} IS TRUE OR e.tipoAtivo = 'OAC' AND UPPER(TREAT(e AS ElementoDrenagem).sigla) LIKE CONCAT('%', UPPER(CAST(:sigla AS string)), '%'))
			        AND (:#{#tiposEps == null || #tiposEps.isEmpty()} IS TRUE OR e.tipoAtivo = 'EPS' AND TREAT(e AS ElementoSinalizacaoEps).tipoEps IN (:tiposEps))
					AND (:idEspecificacaoEps IS NULL OR e.tipoAtivo = 'EPS' AND TREAT(e AS ElementoSinalizacaoEps).idEspecificacaoEps = :idEspecificacaoEps)
					AND (:classificacao IS NULL OR e.tipoAtivo = 'OAC' AND TREAT(e AS ElementoDrenagem).classificacao = :classificacao)
					AND (:tipo IS NULL OR elm.descricao LIKE CONCAT('%', CAST(:tipo AS string), '%'))
					AND (:#{#codigos == null || #codigos.isEmpty()} IS TRUE OR e.codigo IN (:codigos))
					AND (:tipoAcesso IS NULL OR e.tipoAtivo = 'FDA' AND TREAT(e AS ElementoFaixaDominioAcesso).tipoAcesso = :tipoAcesso)
					AND (:tipoProprietario IS NULL OR e.tipoAtivo = 'FDA' AND TREAT(e AS ElementoFaixaDominioAcesso).tipoProprietario = :tipoProprietario)
					AND (:idTipoOcupacao IS NULL OR e.tipoAtivo = 'FDO' AND TREAT(e AS ElementoFaixaDominioOcupacao).idTipoOcupacao = :idTipoOcupacao)
					AND (:#{#classificacaoAtivo == null || #classificacaoAtivo.isEmpty()} IS TRUE OR e.tipoAtivo = 'TEC' AND TREAT(e AS ElementoTerrapleno).classificacaoAtivo IN (:classificacaoAtivo))
					AND (:#{#tipoRelevo == null || #tipoRelevo.isEmpty()} IS TRUE OR e.tipoAtivo = 'TEC' AND TREAT(e AS ElementoTerrapleno).tipoRelevo IN (:tipoRelevo))
					AND (:tipoTerrapleno IS NULL OR e.tipoAtivo = 'TEC' AND TREAT(e AS ElementoTerrapleno).tipoTerrapleno = :#{#tipoTerrapleno})
					AND (:nomeEdificacao IS NULL OR (e.tipoAtivo = 'EDF' AND TREAT(e AS ElementoEdificacao).nomeEdificacao IS NOT NULL AND UPPER(TREAT(e AS ElementoEdificacao).nomeEdificacao) LIKE CONCAT('%', UPPER(CAST(:nomeEdificacao AS string)), '%')))
					AND (:areaEdificadaMin IS NULL OR e.tipoAtivo = 'EDF' AND TREAT(e AS ElementoEdificacao).areaEdificada >= :areaEdificadaMin)
					AND (:areaEdificadaMax IS NULL OR e.tipoAtivo = 'EDF' AND TREAT(e AS ElementoEdificacao).areaEdificada <= :areaEdificadaMax)
					AND (:areaEstacionamentoMin IS NULL OR e.tipoAtivo = 'EDF' AND TREAT(e AS ElementoEdificacao).areaEstacionamento >= :areaEstacionamentoMin)
					AND (:areaEstacionamentoMax IS NULL OR e.tipoAtivo = 'EDF' AND TREAT(e AS ElementoEdificacao).areaEstacionamento <= :areaEstacionamentoMax)
					AND (:concessionariaEnergia IS NULL OR (e.tipoAtivo = 'SEL' AND TREAT(e AS ElementoSistemaEletrico).concessionariaEnergia IS NOT NULL AND UPPER(CAST(TREAT(e AS ElementoSistemaEletrico).concessionariaEnergia AS string)) = UPPER(CAST(:concessionariaEnergia AS string))))
					AND (:nomeEdificacaoSistema IS NULL OR (e.tipoAtivo = 'SEL' AND TREAT(e AS ElementoSistemaEletrico).nomeEdificacaoSistema IS NOT NULL AND UPPER(CAST(TREAT(e AS ElementoSistemaEletrico).nomeEdificacaoSistema AS string)) = UPPER(CAST(:nomeEdificacaoSistema AS string))))
					AND (:seqImportacao IS NULL OR e.seqImportacao = :seqImportacao)
			""")
	Page<Elemento> findAll(Integer idEmpresa, TipoAtivo tipoAtivo,
			List<Integer> idsTipoElementos, List<Integer> idsTipoElementosPai, List<Integer> idsRodovias,
			BigDecimal kmInicial, BigDecimal kmFinal, String search, List<String> siglas,
			TipoSentido sentido, TipoDirecao direcao, String uf, String sigla,
			List<TipoEPS> tiposEps, Integer idEspecificacaoEps, TipoClassificacaoDrenagem classificacao, String tipo,
			List<String> codigos, TipoAcesso tipoAcesso, TipoProprietario tipoProprietario, Integer idTipoOcupacao,
			List<TipoClassificacaoTerrapleno> classificacaoAtivo, List<TipoRelevo> tipoRelevo,
			TipoTerrapleno tipoTerrapleno, String nomeEdificacao, BigDecimal areaEdificadaMin, BigDecimal areaEdificadaMax,
			BigDecimal areaEstacionamentoMin, BigDecimal areaEstacionamentoMax,
			String concessionariaEnergia, String nomeEdificacaoSistema, Integer seqImportacao,
			Pageable pageable);

	/**
	 * Paged search restricted to ElementoSinalizacaoEps, also fetching its especificacao.
	 * tipoAtivo is mandatory here because the SpEL has no null-safe navigation, and search matches
	 * only the element code.
	 */
	@Query("""
				SELECT DISTINCT e FROM ElementoSinalizacaoEps e
					LEFT JOIN FETCH e.especificacao
					LEFT JOIN FETCH e.tipoElemento elm
					LEFT JOIN FETCH elm.tipoElementoPai
					LEFT JOIN FETCH e.rodovia rdv
				WHERE e.id.idEmpresa = :idEmpresa
					AND e.tipoAtivo = :#{#tipoAtivo.getSigla()}
					AND (:#{#idsTipoElementos == null || #idsTipoElementos.isEmpty()} IS TRUE OR e.idTipoElemento IN (:idsTipoElementos))
					AND (:#{#idsRodovias == null || #idsRodovias.isEmpty()} IS TRUE OR e.idRodovia IN (:idsRodovias))
					AND (:kmInicial IS NULL OR e.kmInicial >= :kmInicial)
					AND (:kmFinal IS NULL OR e.kmFinal <= :kmFinal)
					AND (:search IS NULL OR e.codigo LIKE CONCAT('%', CAST(:search AS string), '%'))
					AND (:#{#idsTipoElementosPai == null || #idsTipoElementosPai.isEmpty()} IS TRUE OR elm.idTipoElementoPai IN (:idsTipoElementosPai))
					AND (:sentido IS NULL OR e.sentido = :sentido)
					AND (:direcao IS NULL OR e.direcao = :direcao)
					AND (:uf IS NULL OR UPPER(e.uf) = :uf)
		            AND (:#{#tiposEps == null || #tiposEps.isEmpty()} IS TRUE OR e.tipoAtivo = 'EPS' AND TREAT(e AS ElementoSinalizacaoEps).tipoEps IN (:tiposEps))
					AND (:idEspecificacaoEps IS NULL OR e.idEspecificacaoEps = :idEspecificacaoEps)
					AND ( :#{#codigos == null || #codigos.isEmpty()} IS TRUE OR e.codigo IN (:codigos) )
					AND (:seqImportacao IS NULL OR e.seqImportacao = :seqImportacao)
			""")
	Page<Elemento> findAllEps(Integer idEmpresa, TipoAtivo tipoAtivo,
			List<Integer> idsTipoElementos, List<Integer> idsTipoElementosPai, List<Integer> idsRodovias,
			BigDecimal kmInicial, BigDecimal kmFinal, String search, List<String> siglas,
			String tipo, TipoSentido sentido, TipoDirecao direcao, String uf,
			String sigla, List<TipoEPS> tiposEps, Integer idEspecificacaoEps, List<String> codigos, Integer seqImportacao,
			Pageable pageable);

	/**
	 * Paged search like findAll, but tipoAtivo is mandatory and search also matches tunnel names
	 * for 'TUN'. sigla is an exact, case-sensitive equality instead of a partial match, and the
	 * terrapleno, edificacao and electrical filters are absent.
	 */
	@Query("""
				SELECT DISTINCT e FROM Elemento e
					LEFT JOIN FETCH e.tipoElemento elm
					LEFT JOIN FETCH elm.tipoElementoPai
					LEFT JOIN FETCH e.rodovia rdv
					LEFT JOIN FETCH TREAT(e AS ElementoFaixaDominioOcupacao).tipoOcupacao to
				WHERE e.id.idEmpresa = :idEmpresa
					AND e.tipoAtivo = :#{#tipoAtivo.getSigla()}
					AND (:#{#idsTipoElementos == null || #idsTipoElementos.isEmpty()} IS TRUE OR e.idTipoElemento IN (:idsTipoElementos))
					AND (:#{#idsRodovias == null || #idsRodovias.isEmpty()} IS TRUE OR e.idRodovia IN (:idsRodovias))
					AND (:kmInicial IS NULL OR e.kmInicial >= :kmInicial)
					AND (:kmFinal IS NULL OR e.kmFinal <= :kmFinal)
					AND (:search IS NULL OR e.codigo LIKE CONCAT('%', CAST(:search AS string), '%') OR (e.tipoAtivo = 'OAE' AND TREAT(e AS ElementoOae).nomeOae LIKE CONCAT('%', CAST(:search AS string), '%')) OR (e.tipoAtivo = 'FDC' AND TREAT(e AS ElementoFaixaDominioCerca).codigoCerca LIKE CONCAT('%', CAST(:search AS string), '%')) OR (e.tipoAtivo = 'TUN' AND TREAT(e AS ElementoTunel).nomeTunel LIKE CONCAT('%', CAST(:search AS string), '%')))
					AND (:#{#idsTipoElementosPai == null || #idsTipoElementosPai.isEmpty()} IS TRUE OR elm.idTipoElementoPai IN (:idsTipoElementosPai))
					AND (:sentido IS NULL OR e.sentido = :sentido)
					AND (:direcao IS NULL OR e.direcao = :direcao)
					AND (:uf IS NULL OR UPPER(e.uf) = :uf)
					AND (:sigla IS NULL OR e.tipoAtivo = 'OAC' AND TREAT(e AS ElementoDrenagem).sigla = :sigla)
		            AND (:#{#tiposEps == null || #tiposEps.isEmpty()} IS TRUE OR e.tipoAtivo = 'EPS' AND TREAT(e AS ElementoSinalizacaoEps).tipoEps IN (:tiposEps))
					AND (:idEspecificacaoEps IS NULL OR e.tipoAtivo = 'EPS' AND TREAT(e AS ElementoSinalizacaoEps).idEspecificacaoEps = :idEspecificacaoEps)
					AND (:classificacao IS NULL OR e.tipoAtivo = 'OAC' AND TREAT(e AS ElementoDrenagem).classificacao = :classificacao)
					AND (:tipo IS NULL OR elm.descricao LIKE CONCAT('%', CAST(:tipo AS string), '%'))
					AND (:#{#codigos == null || #codigos.isEmpty()} IS TRUE OR e.codigo IN (:codigos))
					AND (:tipoAcesso IS NULL OR e.tipoAtivo = 'FDA' AND TREAT(e AS ElementoFaixaDominioAcesso).tipoAcesso = :tipoAcesso)
					AND (:tipoProprietario IS NULL OR e.tipoAtivo = 'FDA' AND TREAT(e AS ElementoFaixaDominioAcesso).tipoProprietario = :tipoProprietario)
					AND (:idTipoOcupacao IS NULL OR e.tipoAtivo = 'FDO' AND TREAT(e AS ElementoFaixaDominioOcupacao).idTipoOcupacao = :idTipoOcupacao)
					AND (:seqImportacao IS NULL OR e.seqImportacao = :seqImportacao)
			""")
	Page<Elemento> findAllTun(Integer idEmpresa, TipoAtivo tipoAtivo,
			List<Integer> idsTipoElementos, List<Integer> idsTipoElementosPai, List<Integer> idsRodovias,
			BigDecimal kmInicial, BigDecimal kmFinal, String search, List<String> siglas,
			String tipo, TipoSentido sentido, TipoDirecao direcao, String uf, String sigla,
			List<TipoEPS> tiposEps, Integer idEspecificacaoEps, TipoClassificacaoDrenagem classificacao, String tipoDescricao,
			List<String> codigos, TipoAcesso tipoAcesso, TipoProprietario tipoProprietario, Integer idTipoOcupacao, Integer seqImportacao,
			Pageable pageable);

	/**
	 * PostgreSQL native query that returns the largest trailing number among the company's codes
	 * of this type matching the LIKE pattern, or 0 when none match. The ~ regex keeps only codes
	 * ending in a space and digits, so the cast never sees non-numeric text. For example, codes "X
	 * 3" and "X 12" with pattern "X %" yield 12. The text block turns \\s into the regex \s.
	 */
	@Query(nativeQuery = true, value = """
				    SELECT COALESCE(MAX(
				        CAST(
				            SUBSTRING(e.nu_ativo FROM '\\s([0-9]+)$') AS INTEGER
				        )
				    ), 0)
				    FROM gac.tb_elemento e
				    WHERE e.cd_empresa = :idEmpresa
				        AND e.tp_tipo_ativo = :#{#tipoAtivo.sigla}
				        AND e.nu_ativo LIKE :codigoPattern
				        AND e.nu_ativo ~ '^.* [0-9]+$'
			""")
	int findMaxVersionByCodigoPattern(Integer idEmpresa, String codigoPattern, TipoAtivo tipoAtivo);

	/**
	 * Finds elements of a type on a road named case-insensitively, with an optional direction. An
	 * element matches if kmReferencial falls inside its span in either orientation, so spans
	 * stored as 10–15 or 15–10 both match 12.5, or if both bounds equal kmInicial and kmFinal
	 * exactly. A null kmReferencial makes the BETWEEN tests unknown, leaving only the exact-bounds
	 * branch. The inner fetch join also drops elements without a road.
	 */
	@Query("""
				FROM Elemento e
				    JOIN FETCH e.rodovia r
				WHERE e.id.idEmpresa = :empresaId
				    AND e.tipoAtivo = :#{#tipoAtivo.sigla}
				    AND UPPER(r.descricao) = UPPER(:rodoviaName)
				    AND (:direcao IS NULL OR e.direcao = :direcao)
				    AND (
				        (
				            (:kmReferencial BETWEEN e.kmInicial AND e.kmFinal) OR
				            (:kmReferencial BETWEEN e.kmFinal AND e.kmInicial)
				        )
				        OR
				        (:kmInicial IS NOT NULL AND :kmFinal IS NOT NULL
				            AND e.kmInicial = :kmInicial
				            AND e.kmFinal = :kmFinal)
				    )
			""")
	List<Elemento> findByFieldCriteria(
			Integer empresaId,
			TipoAtivo tipoAtivo,
			String rodoviaName,
			BigDecimal kmReferencial,
			BigDecimal kmInicial,
			BigDecimal kmFinal,
			TipoDirecao direcao);

	/**
	 * Exact code matching within one company and type, unlike the partial search in the paged
	 * queries, with no associations fetched.
	 */
	@Query("""
				FROM Elemento e
				WHERE e.id.idEmpresa = :idEmpresa
					AND e.tipoAtivo = :#{#tipoAtivo.sigla}
					AND e.codigo IN (:codigos)
			""")
	List<Elemento> findAllByCodigos(Integer idEmpresa, TipoAtivo tipoAtivo, List<String> codigos);

	/**
	 * Returns every element of the type for the company with no fetch joins, so related
	 * associations load on access.
	 */
	@Query("""
				FROM Elemento e
				WHERE e.id.idEmpresa = :idEmpresa
					AND e.tipoAtivo = :#{#tipoAtivo.sigla}
			""")
	List<Elemento> findAllByEmpresaAndTipoAtivo(Integer idEmpresa, TipoAtivo tipoAtivo);

	/**
	 * Counts elements per road and conservation state from monitorings in the given concession
	 * years. The left joins keep roads without elements as a null-state group with count 0, since
	 * COUNT(e.id) skips nulls. Elements with no monitoring in those years fall into the null-state
	 * group. For example, a road with two elements, one monitored once in a listed year with state
	 * S, gives (road, S, 1) and (road, null, 1). An element monitored several times in the listed
	 * years is counted once per monitoring row.
	 */
	@Query("""
			  SELECT new br.gov.torletix.sgctt.core.dto.ativos.ElementosPorEstadoConservacaoDTO(
			      r, mnt.estadoConservacao, COUNT(e.id)
			  )
			  FROM Rodovia r
		LEFT JOIN Elemento e ON r.id = e.idRodovia
			AND e.tipoAtivo = :#{#tipoAtivo.getSigla()}
			  LEFT JOIN Monitoracao mnt ON e.id.idElemento = mnt.idElemento AND mnt.id.idEmpresa = e.id.idEmpresa
			AND mnt.anoConcessao IN (:anosConcessao)
			  WHERE r.idEmpresa = :idEmpresa
		 	GROUP BY r.id, mnt.estadoConservacao
			""")
	List<ElementosPorEstadoConservacaoDTO> getEstadoConservacaoByRodovia(Integer idEmpresa, Integer[] anosConcessao, TipoAtivo tipoAtivo);

	/**
	 * Counts monitoring rows tied to elements created by the given import for the company.
	 * Elements are matched on the company and idElemento.
	 */
	@Query("""
			  SELECT COUNT(m) FROM Monitoracao m
			  WHERE m.id.idEmpresa = :idEmpresa AND m.idElemento IN (
			  SELECT e.id.idElemento FROM Elemento e WHERE e.seqImportacao = :seqImportacao AND e.id.idEmpresa = :idEmpresa)
			""")
	long countMonitoracoesInUseByImportacao(int idEmpresa, int seqImportacao);

	@Modifying
	@Query("""
				DELETE FROM Elemento e
				WHERE e.id.idEmpresa = :idEmpresa
					AND e.seqImportacao = :seqImportacao
			""")
	void deleteAllByImportacao(int idEmpresa, int seqImportacao);

}
