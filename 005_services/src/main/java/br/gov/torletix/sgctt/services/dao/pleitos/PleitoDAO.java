/*
 * Spring Data JPA repository for the Pleito entity, holding JPQL and native SQL queries for
 * filtered listing, single-record loading, deletion, counts and dashboard aggregates.
 * findIdsByFilters returns one page of ids under the filter and restriction rules. findFullByIds
 * takes an id list and fetch-joins the associations, so a filtered page can be loaded in two
 * queries. Most filters are written as SpEL expressions over a DTO argument, and a null or empty
 * DTO field turns that criterion off rather than matching nothing. Dashboard queries each take a
 * GetPleitoDashboardDTO and apply the same company, technician, road, km and state filters to
 * different aggregates.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.core.dto.licencas.CategoriaQuantidadeDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.FindPleitosDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.GetPleitoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoAtrasoPorCoordenacaoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoLocalizacaoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoTempoMedioDashboardDTO;
import br.gov.torletix.sgctt.pleitos.Pleito;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * Repository keyed by the Integer id. Most custom queries also match idEmpresa, so callers that
 * pass both values only reach pleitos of the given company, while the inherited CRUD methods use
 * the id alone.
 */
public interface PleitoDAO extends JpaRepository<Pleito, Integer> {

    /**
     * Returns a page of distinct pleito ids matching every DTO criterion that is set. DISTINCT is
     * needed because the to-many joins (itemContratos, rodovias, usuariosRestritos) repeat a
     * pleito once per related row. A null field, or for string fields a null or empty one, makes
     * its clause true for every row. The date parameters are cast to STRING and then to TIMESTAMP,
     * so the IS NULL check and the comparison share one type. The search text matches,
     * case-insensitively, any substring of descricao or nroProcesso. Road and state filters
     * compare against the joined rodovias, so a pleito passes when any one of its roads matches.
     */
    @Query("""
           SELECT DISTINCT plt.id
           FROM Pleito plt
           LEFT JOIN plt.empresa as emp
           LEFT JOIN plt.itemContratos
           LEFT JOIN plt.tipoPleito as tipoPleito
           LEFT JOIN plt.enquadramento as enq
           LEFT JOIN plt.assunto as ast
           LEFT JOIN plt.tipoObra
           LEFT JOIN plt.rodovias rdv
           LEFT JOIN rdv.rodovia ro
           LEFT JOIN plt.responsavelHolding AS rsh
           LEFT JOIN plt.responsavelConcessao AS rsc
           LEFT JOIN plt.statusPleito AS status
           LEFT JOIN plt.statusExecucao AS statusExec
           LEFT JOIN plt.tecnicoPrimeiraAnalise
           LEFT JOIN plt.usuarioInteresse
           LEFT JOIN plt.demandante
           LEFT JOIN plt.prioridade
           LEFT JOIN plt.statusAgencia
           LEFT JOIN plt.areaInteressada
           LEFT JOIN plt.areaResponsavel
           LEFT JOIN plt.areaCoordenacao
           LEFT JOIN plt.tipoDocumentoSubsidio
           LEFT JOIN plt.areaDemandada
           LEFT JOIN plt.usuariosRestritos usrRestritos
                LEFT JOIN usrRestritos.usuario
           WHERE (:#{#dto.nroPleito} IS NULL OR
                plt.id = :#{#dto.nroPleito})
            AND (:#{#dto.idsEmpresa} IS NULL OR
               plt.idEmpresa IN (:#{#dto.idsEmpresa}))
           AND (:#{#dto.idsEnquadramento} IS NULL OR
                plt.idEnquadramento IN (:#{#dto.idsEnquadramento}))
           AND (:#{#dto.idsStatusPleito} IS NULL OR
                plt.idStatusPleito IN (:#{#dto.idsStatusPleito}))
           AND (:#{#dto.idsAssunto} IS NULL OR
                plt.idAssunto IN (:#{#dto.idsAssunto}))
            AND (CAST (CAST (:#{#dto.datInicial} AS STRING) AS TIMESTAMP) IS NULL OR
                plt.dataInicial >= ((CAST (CAST(:#{#dto.datInicial} AS STRING) AS TIMESTAMP))))
            AND (CAST (CAST (:#{#dto.datFinal} AS STRING) AS TIMESTAMP) IS NULL OR
                plt.dataFinal <= ((CAST (CAST(:#{#dto.datFinal} AS STRING) AS TIMESTAMP))))
            AND (:#{#dto.search} IS NULL OR :#{#dto.search} = '' OR
                    UPPER(plt.descricao) LIKE CONCAT('%', UPPER(:#{#dto.search}), '%') OR
                    UPPER(plt.nroProcesso) LIKE CONCAT('%', UPPER(:#{#dto.search}), '%')
                )
            AND (:#{#dto.fase} IS NULL OR plt.fase = :#{#dto.fase})
           AND (:#{#dto.idsTipoPleito} IS NULL OR
                plt.idTipoPleito IN (:#{#dto.idsTipoPleito}))
           AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR UPPER(ro.uf) = UPPER(:#{#dto.uf}))
           AND (:#{#dto.rodovia == null || #dto.rodovia.isEmpty()} IS TRUE OR
                (CASE WHEN LOCATE('/', :#{#dto.rodovia}) > 0
                      THEN UPPER(ro.nome) = UPPER(SUBSTRING(:#{#dto.rodovia}, 1, LOCATE('/', :#{#dto.rodovia}) - 1))
                           AND UPPER(ro.uf) = UPPER(SUBSTRING(:#{#dto.rodovia}, LOCATE('/', :#{#dto.rodovia}) + 1))
                      ELSE UPPER(ro.nome) = UPPER(:#{#dto.rodovia})
                 END))
           AND (:#{#dto.aptidao == null || #dto.aptidao.isEmpty()} IS TRUE OR
                (CASE
                      WHEN UPPER(:#{#dto.aptidao}) LIKE '%TA%' THEN plt.pleitoAprovadoTA = 'S'
                      WHEN UPPER(:#{#dto.aptidao}) LIKE '%RE%' THEN plt.pleitoAptoRE = 'S'
                      WHEN UPPER(:#{#dto.aptidao}) LIKE '%RQ%' THEN plt.pleitoAptoRQ = 'S'
                      ELSE 1=1
                 END))
           AND (:#{#dto.analista == null || #dto.analista.isEmpty()} IS TRUE OR
                UPPER(plt.tecnicoPrimeiraAnalise.nome) LIKE CONCAT('%', UPPER(:#{#dto.analista}), '%'))
           AND (:#{#dto.coordenacao == null || #dto.coordenacao.isEmpty()} IS TRUE OR
                UPPER(plt.areaCoordenacao.sigla) = UPPER(:#{#dto.coordenacao}))
           AND (:#{#dto.concessionaria == null || #dto.concessionaria.isEmpty()} IS TRUE OR
                UPPER(plt.empresa.sigla) = UPPER(:#{#dto.concessionaria}))
           AND (:#{#dto.tipoDocumento == null || #dto.tipoDocumento.isEmpty()} IS TRUE OR
                UPPER(plt.tipoDocumentoSubsidio.descricao) = UPPER(:#{#dto.tipoDocumento}))
           AND (:#{#dto.statusDocumento == null || #dto.statusDocumento.isEmpty()} IS TRUE OR
                UPPER(plt.statusPleito.descricao) = UPPER(:#{#dto.statusDocumento}))
           AND (:#{#dto.destino == null || #dto.destino.isEmpty()} IS TRUE OR
                UPPER(plt.areaDemandada.sigla) = UPPER(:#{#dto.destino}))
            AND (:#{#dto.nivelAgencia} IS NULL OR
                 plt.idNivelAgencia IN (:#{#dto.nivelAgencia}))
            AND (:#{#dto.idsPrioridade} IS NULL OR
                 plt.idPrioridade IN (:#{#dto.idsPrioridade}))
            AND (:#{#dto.statusExecucaoCarac} IS NULL OR
                statusExec.descricao IN (:#{#dto.statusExecucaoCarac}))
            AND (:#{#dto.indPleitoAprovado} IS NULL OR
                plt.indPleitoAprovado = :#{#dto.indPleitoAprovado})
            AND (:#{#dto.idTecnicoPrimeiraAnalise} IS NULL OR
                plt.idTecnicoPrimeiraAnalise = :#{#dto.idTecnicoPrimeiraAnalise})
            AND (:#{#dto.idsAreaCoordenacao == null || #dto.idsAreaCoordenacao.isEmpty()} IS TRUE OR
                plt.idAreaCoordenacao IN :#{#dto.idsAreaCoordenacao})
            AND (plt.restrito = 0 OR EXISTS (
               SELECT 1 FROM PleitoUsuarioRestrito pur
               WHERE pur.idPleito = plt.id
               AND pur.idEmpresa = plt.idEmpresa
               AND pur.idUsuario = :idUsuario
           ))

        """)
    Page<Integer> findIdsByFilters(FindPleitosDTO dto, Integer idUsuario, Pageable pageable);

    /**
     * Loads full pleitos for the given ids, fetch-joining the associations in the same query so
     * they are read without further queries per row. DISTINCT collapses the repeated root rows
     * produced by the collection fetches. No restrito check is made here, so the result depends on
     * which ids the caller passes. The Pageable also applies to this fetch.
     */
    @Query("""
           SELECT DISTINCT plt
           FROM Pleito plt
           LEFT JOIN FETCH plt.empresa
           LEFT JOIN FETCH plt.itemContratos
           LEFT JOIN FETCH plt.tipoPleito
           LEFT JOIN FETCH plt.enquadramento
           LEFT JOIN FETCH plt.assunto
           LEFT JOIN FETCH plt.tipoObra
           LEFT JOIN FETCH plt.rodovias
           LEFT JOIN FETCH plt.responsavelHolding
           LEFT JOIN FETCH plt.responsavelConcessao
           LEFT JOIN FETCH plt.statusPleito
           LEFT JOIN FETCH plt.statusExecucao
           LEFT JOIN FETCH plt.tecnicoPrimeiraAnalise
           LEFT JOIN FETCH plt.usuarioInteresse
           LEFT JOIN FETCH plt.demandante
           LEFT JOIN FETCH plt.prioridade
           LEFT JOIN FETCH plt.areaInteressada
           LEFT JOIN FETCH plt.areaResponsavel
           LEFT JOIN FETCH plt.areaCoordenacao
           LEFT JOIN FETCH plt.tipoDocumentoSubsidio
           LEFT JOIN FETCH plt.usuariosRestritos usrRestritos
                LEFT JOIN FETCH usrRestritos.usuario
           WHERE plt.id IN :ids
        """)
    List<Pleito> findFullByIds(List<Integer> ids, Pageable pageable);


    /**
     * Loads one pleito, with its history and final-analysis technician, only when both the id and
     * the company match. When the pleito is restricted, the user must have a PleitoUsuarioRestrito
     * row for the same pleito and company. When no row matches, or the user lacks access, the
     * method returns null rather than throwing. With idEmpresa 3, idPleito 10 and a restricted
     * pleito, a user absent from the restricted list gets null.
     */
    @Query("""
           FROM Pleito plt
           LEFT JOIN FETCH plt.empresa as emp
           LEFT JOIN FETCH plt.itemContratos
           LEFT JOIN FETCH plt.tipoPleito as tipoPleito
           LEFT JOIN FETCH plt.enquadramento as enq
           LEFT JOIN FETCH plt.assunto as ast
           LEFT JOIN FETCH plt.responsavelHolding AS rsh
           LEFT JOIN FETCH plt.responsavelConcessao AS rsc
           LEFT JOIN FETCH plt.statusPleito AS status
           LEFT JOIN FETCH plt.statusExecucao AS statusExec
           LEFT JOIN FETCH plt.rodovias
           LEFT JOIN FETCH plt.tecnicoPrimeiraAnalise
           LEFT JOIN FETCH plt.usuarioInteresse
           LEFT JOIN FETCH plt.demandante
           LEFT JOIN FETCH plt.prioridade
           LEFT JOIN FETCH plt.areaInteressada
           LEFT JOIN FETCH plt.areaResponsavel
           LEFT JOIN FETCH plt.areaResponsavel
           LEFT JOIN FETCH plt.tecnicoAnaliseFinal
           LEFT JOIN FETCH plt.historicos
           LEFT JOIN FETCH plt.areaCoordenacao
           LEFT JOIN FETCH plt.tipoDocumentoSubsidio
           LEFT JOIN FETCH plt.usuariosRestritos usrRestritos
           LEFT JOIN FETCH usrRestritos.usuario
           WHERE plt.id = :idPleito
           AND plt.idEmpresa = :idEmpresa
           AND (plt.restrito = 0 OR EXISTS (
                SELECT 1 FROM PleitoUsuarioRestrito pur
                WHERE pur.idPleito = plt.id
                AND pur.idEmpresa = plt.idEmpresa
                AND pur.idUsuario = :idUsuario
            ))
    """)
    Pleito findPleitoById(@Param("idEmpresa") int idEmpresa, @Param("idPleito") int idPleito, @Param("idUsuario") int idUsuario);

    /**
     * Selects every pleito whose idDemandante equals the argument, across all companies. No match
     * gives an empty list.
     */
    @Query("SELECT plt FROM Pleito plt WHERE plt.idDemandante = :idDemandante")
    List<Pleito> findPleitoByIdDemandante(int idDemandante);

    @Modifying
    @Transactional
    @Query("""
        DELETE FROM Pleito plt
        WHERE plt.id = :idPleito
        AND plt.idEmpresa = :idEmpresa
        """)
    int deletePleitoById(Integer idPleito, Integer idEmpresa);

    /**
     * Counts all pleitos of one company, whatever their status or phase.
     */
    @Query("SELECT COUNT(plt) FROM Pleito plt WHERE plt.idEmpresa = :idEmpresa")
    long countByEmpresa(@Param("idEmpresa") Integer idEmpresa);

    /**
     * Groups the company's pleitos by status description, most frequent first. The LEFT JOIN keeps
     * pleitos that have no status, and COALESCE labels their group 'Sem Status'.
     */
    @Query("""
            SELECT new br.gov.torletix.sgctt.core.dto.licencas.CategoriaQuantidadeDTO(
                COALESCE(s.descricao, 'Sem Status'),
                COUNT(plt)
            )
            FROM Pleito plt
            LEFT JOIN plt.statusPleito s
            WHERE plt.idEmpresa = :idEmpresa
            GROUP BY s.descricao
            ORDER BY COUNT(plt) DESC
        """)
    List<CategoriaQuantidadeDTO> countPleitosPorStatus(@Param("idEmpresa") Integer idEmpresa);

    /**
     * Counts Licenca rows, not pleitos, of the company whose dataVencimento lies in the range.
     * BETWEEN includes both ends, so a due date equal to dataFinal counts. Null due dates are
     * excluded.
     */
    @Query("""
            SELECT COUNT(lic)
            FROM Licenca lic
            WHERE lic.idEmpresa = :idEmpresa
            AND lic.dataVencimento IS NOT NULL
            AND lic.dataVencimento BETWEEN :dataInicial AND :dataFinal
        """)
    long countLicencasPorPeriodo(
            @Param("idEmpresa") Integer idEmpresa,
            @Param("dataInicial") LocalDate dataInicial,
            @Param("dataFinal") LocalDate dataFinal);

    /**
     * Returns deadline buckets as four UNIONed single-row counts, so each call yields exactly four
     * rows, possibly with count 0. The row order is not fixed because there is no ORDER BY. The
     * first three buckets only take status code '1'. 'vencidos' counts a proposed deadline before
     * today. '7_dias' and '30_dias' count a deadline from today up to 7 or 30 days ahead, both
     * ends included, so the windows overlap: a deadline 3 days ahead counts in both. 'ok' counts
     * status codes '2' and '3' whatever the deadline. CURRENT_DATE comes from the database, while
     * the upper bound comes from LocalDate.now() in the JVM. COUNT(DISTINCT) absorbs the
     * repetition caused by joining several roads.
     */
    @Query("""
            SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO('vencidos', COUNT(DISTINCT plt.id))
            FROM Pleito plt
            LEFT JOIN plt.statusPleito sp
            LEFT JOIN plt.rodovias pr
            LEFT JOIN pr.rodovia
            WHERE sp.status = '1' AND plt.datPrazoProposto < CURRENT_DATE
            AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR plt.idEmpresa IN :#{#dto.idEmpresa})
            AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR plt.idTecnicoPrimeiraAnalise IN :#{#dto.idTecnico})
            AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.idRodovia IN :#{#dto.idRodovia})
            AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.kilometro IN :#{#dto.km})
            AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR pr.rodovia.uf IN :#{#dto.uf})

            UNION

            SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO('7_dias', COUNT(DISTINCT plt.id))
            FROM Pleito plt
            LEFT JOIN plt.statusPleito sp
            LEFT JOIN plt.rodovias pr
            LEFT JOIN pr.rodovia
            WHERE sp.status = '1' AND plt.datPrazoProposto BETWEEN CURRENT_DATE AND :#{T(java.time.LocalDate).now().plusDays(7)}
            AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR plt.idEmpresa IN :#{#dto.idEmpresa})
            AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR plt.idTecnicoPrimeiraAnalise IN :#{#dto.idTecnico})
            AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.idRodovia IN :#{#dto.idRodovia})
            AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.kilometro IN :#{#dto.km})
            AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR pr.rodovia.uf IN :#{#dto.uf})

            UNION

            SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO('30_dias', COUNT(DISTINCT plt.id))
            FROM Pleito plt
            LEFT JOIN plt.statusPleito sp
            LEFT JOIN plt.rodovias pr
            LEFT JOIN pr.rodovia
            WHERE sp.status = '1' AND plt.datPrazoProposto BETWEEN CURRENT_DATE AND :#{T(java.time.LocalDate).now().plusDays(30)}
            AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR plt.idEmpresa IN :#{#dto.idEmpresa})
            AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR plt.idTecnicoPrimeiraAnalise IN :#{#dto.idTecnico})
            AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.idRodovia IN :#{#dto.idRodovia})
            AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.kilometro IN :#{#dto.km})
            AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR pr.rodovia.uf IN :#{#dto.uf})

            UNION

            SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO('ok', COUNT(DISTINCT plt.id))
            FROM Pleito plt
            LEFT JOIN plt.statusPleito sp
            LEFT JOIN plt.rodovias pr
            LEFT JOIN pr.rodovia
            WHERE sp.status IN ('2', '3')
            AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR plt.idEmpresa IN :#{#dto.idEmpresa})
            AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR plt.idTecnicoPrimeiraAnalise IN :#{#dto.idTecnico})
            AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.idRodovia IN :#{#dto.idRodovia})
            AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.kilometro IN :#{#dto.km})
            AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR pr.rodovia.uf IN :#{#dto.uf})
        """)
    List<PleitoGrupoDTO> getAlertasPrazosDashboard(GetPleitoDashboardDTO dto);

    /**
     * Groups pleitos by map point. Each coordinate is the pleito's own value, or else the initial
     * coordinate of a linked road, and rows left without latitude or longitude are dropped. The
     * two fall back independently, so a pleito with a latitude but no longitude takes the road's
     * longitude. A pleito without its own coordinates but with two roads can appear at two points.
     * COUNT(DISTINCT) keeps it from counting twice at the same point.
     */
    @Query("""
            SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoLocalizacaoDashboardDTO(
                COALESCE(p.latitude, r.latitudeInicial),
                COALESCE(p.longitude, r.longitudeInicial),
                COUNT(DISTINCT p.id)
            )
            FROM Pleito p
            LEFT JOIN p.rodovias pr
            LEFT JOIN pr.rodovia r
            WHERE COALESCE(p.latitude, r.latitudeInicial) IS NOT NULL
              AND COALESCE(p.longitude, r.longitudeInicial) IS NOT NULL
              AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR p.idEmpresa IN :#{#dto.idEmpresa})
              AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR p.idTecnicoPrimeiraAnalise IN :#{#dto.idTecnico})
              AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.idRodovia IN :#{#dto.idRodovia})
              AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.kilometro IN :#{#dto.km})
              AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR r.uf IN :#{#dto.uf})
            GROUP BY COALESCE(p.latitude, r.latitudeInicial), COALESCE(p.longitude, r.longitudeInicial)
        """)
    List<PleitoLocalizacaoDashboardDTO> getDashboardLocalizacao(GetPleitoDashboardDTO dto);

    /**
     * Native query. inicio_valores holds each time an enquadramento value was set, and fim_valores
     * each time it was replaced. The n-th entry into a value is paired with the n-th exit from
     * that same value in the same pleito. An entry with no matching exit gets a null fim: AVG ignores it, but it
     * still counts in quantidade. tempoMedio is based on seconds, from EXTRACT(EPOCH). The value
     * is cast to INTEGER to find the enquadramento, so audit values of this type must be numeric
     * text or the query fails. The audit type code is read from the TipoPleitoAuditoria enum
     * through SpEL.
     */
    @Query(value = """
        WITH inicio_valores AS (
            SELECT
                pa.ds_valor_novo AS valor,
                pa.dt_auditoria AS inicio,
                pa.cd_pleito,
                pa.cd_empresa,
                ROW_NUMBER() OVER (PARTITION BY pa.cd_pleito, pa.cd_empresa, pa.ds_valor_novo ORDER BY pa.dt_auditoria) AS ordem_inicio
            FROM plt.tb_pleito_auditoria pa
            WHERE pa.tp_auditoria = :#{T(br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria).ENQUADRAMENTO.code}
        ),
        fim_valores AS (
            SELECT
                pa.ds_valor_antigo AS valor,
                pa.dt_auditoria AS fim,
                pa.cd_pleito,
                pa.cd_empresa,
                ROW_NUMBER() OVER (PARTITION BY pa.cd_pleito, pa.cd_empresa, pa.ds_valor_antigo ORDER BY pa.dt_auditoria) AS ordem_fim
            FROM plt.tb_pleito_auditoria pa
            WHERE pa.tp_auditoria = :#{T(br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria).ENQUADRAMENTO.code}
        )
        SELECT
            ep.ds_enquadramento as grupo,
            COUNT(DISTINCT i.cd_pleito) AS quantidade,
                ROUND(CAST(AVG(EXTRACT(EPOCH FROM (f.fim - i.inicio))) AS DECIMAL(18,4)), 2) AS tempoMedio -- arredonda para 2 casas decimais
        FROM inicio_valores i
        LEFT JOIN fim_valores f ON i.valor = f.valor AND i.ordem_inicio = f.ordem_fim AND i.cd_pleito = f.cd_pleito AND i.cd_empresa = f.cd_empresa
        LEFT JOIN plt.tb_enquadramento_pleito ep ON CAST(i.valor AS INTEGER) = ep.cd_enquadramento_pleito

        -- filtro do GetPleitoDashboardDTO
        INNER JOIN plt.tb_pleito p ON i.cd_pleito = p.cd_pleito AND i.cd_empresa = p.cd_empresa
        WHERE (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR p.cd_empresa IN (:#{#dto.idEmpresa}))
        AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR p.cd_tecnico_primeira_analise IN (:#{#dto.idTecnico}))
        AND ((:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE
              AND :#{#dto.km == null || #dto.km.isEmpty()} IS TRUE
              AND :#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE)
            OR EXISTS (
            SELECT 1 FROM plt.tb_pleito_rodovia pr
            LEFT JOIN geral.tb_rodovia r ON pr.cd_rodovia = r.cd_rodovia
            WHERE p.cd_pleito = pr.cd_pleito AND p.cd_empresa = pr.cd_empresa
            AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.cd_rodovia IN (:#{#dto.idRodovia}))
            AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.nu_kilometro IN (:#{#dto.km}))
            AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR r.sg_uf IN (:#{#dto.uf}))))

        GROUP BY i.valor, ep.ds_enquadramento
        ORDER BY i.valor;
    """, nativeQuery = true)
    List<PleitoTempoMedioDashboardDTO> getTempoMedioPorEnquadramentoDashboard(GetPleitoDashboardDTO dto);

    /**
     * Average time from dt_protocolo to dt_analise_final per coordination area, in seconds from
     * EXTRACT(EPOCH) rounded to two decimals. Two timestamps exactly one day apart give 86400.00.
     * Only pleitos with both dates count, and the INNER JOIN drops pleitos without a coordination
     * area. The road filters use EXISTS, so a pleito with several roads is not repeated inside the
     * average. Grouping also by cd_area keeps two areas that share a sigla as separate rows. The
     * grupo, quantidade and tempoMedio aliases match those of
     * getTempoMedioPorEnquadramentoDashboard, so both methods return the same DTO type.
     */
    @Query(value = """
        SELECT a.sg_sigla as grupo,
                COUNT(DISTINCT p.cd_pleito) as quantidade,
                ROUND(CAST(AVG(EXTRACT(EPOCH FROM (p.dt_analise_final::timestamp - p.dt_protocolo::timestamp))) AS DECIMAL(18,4)), 2) as tempoMedio -- arredonda para 2 casas decimais
        FROM plt.tb_pleito p
        INNER JOIN geral.tb_empresa_area a ON p.cd_area_coordenacao = a.cd_area
        WHERE p.dt_analise_final IS NOT NULL AND p.dt_protocolo IS NOT NULL
        AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR p.cd_empresa IN (:#{#dto.idEmpresa}))
            AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR p.cd_tecnico_primeira_analise IN (:#{#dto.idTecnico}))
            AND ((:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE
                  AND :#{#dto.km == null || #dto.km.isEmpty()} IS TRUE
                  AND :#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE)
                OR EXISTS (
                SELECT 1 FROM plt.tb_pleito_rodovia pr
                LEFT JOIN geral.tb_rodovia r ON pr.cd_rodovia = r.cd_rodovia
                WHERE p.cd_pleito = pr.cd_pleito AND p.cd_empresa = pr.cd_empresa
                AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.cd_rodovia IN (:#{#dto.idRodovia}))
                AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.nu_kilometro IN (:#{#dto.km}))
                AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR r.sg_uf IN (:#{#dto.uf}))))
        GROUP BY a.sg_sigla, a.cd_area
    """, nativeQuery = true)
    List<PleitoTempoMedioDashboardDTO> getTempoMedioConclusaoPorCoordenacao(GetPleitoDashboardDTO dto);

    /**
     * Delay buckets per coordination area. The reference date is dt_analise_final, or today when
     * analysis is not finished, and it is compared with dt_prazo_proposto. 'vencidos' counts any
     * reference after the deadline. '7_dias' and '30_dias' count references 1 to 7 and 1 to 30
     * days late, both ends included, so they are subsets of 'vencidos' and overlap each other. For
     * example, a deadline on day 10 and a finish on day 14 is 4 days late and counts in all three.
     * 'ok' counts status types '2' and '3'. A null deadline fails the first three comparisons.
     * Because each branch groups by area, an area with no pleitos in a bucket gets no row there,
     * unlike getAlertasPrazosDashboard. Road joins can repeat a pleito, and COUNT(DISTINCT)
     * absorbs that.
     */
    @Query(value = """
            SELECT a.sg_sigla as coordenacao, 'vencidos' as periodo, COUNT(DISTINCT p.cd_pleito) as quantidade
            FROM plt.tb_pleito p
            INNER JOIN geral.tb_empresa_area a ON p.cd_area_coordenacao = a.cd_area
            LEFT JOIN plt.tb_pleito_rodovia pr ON p.cd_pleito = pr.cd_pleito AND p.cd_empresa = pr.cd_empresa
            LEFT JOIN geral.tb_rodovia r ON pr.cd_rodovia = r.cd_rodovia
            WHERE (COALESCE(p.dt_analise_final, CURRENT_DATE)) > p.dt_prazo_proposto
                -- filtro do GetPleitoDashboardDTO
                AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR p.cd_empresa IN (:#{#dto.idEmpresa}))
                AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR p.cd_tecnico_primeira_analise IN (:#{#dto.idTecnico}))
                AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.cd_rodovia IN (:#{#dto.idRodovia}))
                AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.nu_kilometro IN (:#{#dto.km}))
                AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR r.sg_uf IN (:#{#dto.uf}))
            GROUP BY a.sg_sigla, a.cd_area

            UNION

            SELECT a.sg_sigla as coordenacao, '7_dias' as periodo, COUNT(DISTINCT p.cd_pleito) as quantidade
            FROM plt.tb_pleito p
            INNER JOIN geral.tb_empresa_area a ON p.cd_area_coordenacao = a.cd_area
            LEFT JOIN plt.tb_pleito_rodovia pr ON p.cd_pleito = pr.cd_pleito AND p.cd_empresa = pr.cd_empresa
            LEFT JOIN geral.tb_rodovia r ON pr.cd_rodovia = r.cd_rodovia
            WHERE (COALESCE(p.dt_analise_final, CURRENT_DATE))
                BETWEEN p.dt_prazo_proposto + INTERVAL '1 days' AND p.dt_prazo_proposto + INTERVAL '7 days'
                -- filtro do GetPleitoDashboardDTO
                AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR p.cd_empresa IN (:#{#dto.idEmpresa}))
                AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR p.cd_tecnico_primeira_analise IN (:#{#dto.idTecnico}))
                AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.cd_rodovia IN (:#{#dto.idRodovia}))
                AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.nu_kilometro IN (:#{#dto.km}))
                AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR r.sg_uf IN (:#{#dto.uf}))
            GROUP BY a.sg_sigla, a.cd_area

            UNION

            SELECT a.sg_sigla as coordenacao, '30_dias' as periodo, COUNT(DISTINCT p.cd_pleito) as quantidade
            FROM plt.tb_pleito p
            INNER JOIN geral.tb_empresa_area a ON p.cd_area_coordenacao = a.cd_area
            LEFT JOIN plt.tb_pleito_rodovia pr ON p.cd_pleito = pr.cd_pleito AND p.cd_empresa = pr.cd_empresa
            LEFT JOIN geral.tb_rodovia r ON pr.cd_rodovia = r.cd_rodovia
            WHERE (COALESCE(p.dt_analise_final, CURRENT_DATE))
                BETWEEN p.dt_prazo_proposto + INTERVAL '1 days' AND p.dt_prazo_proposto + INTERVAL '30 days'
                -- filtro do GetPleitoDashboardDTO
                AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR p.cd_empresa IN (:#{#dto.idEmpresa}))
                AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR p.cd_tecnico_primeira_analise IN (:#{#dto.idTecnico}))
                AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.cd_rodovia IN (:#{#dto.idRodovia}))
                AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.nu_kilometro IN (:#{#dto.km}))
                AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR r.sg_uf IN (:#{#dto.uf}))
            GROUP BY a.sg_sigla, a.cd_area

            UNION

            SELECT a.sg_sigla as coordenacao, 'ok' as periodo, COUNT(DISTINCT p.cd_pleito) as quantidade
            FROM plt.tb_pleito p
            INNER JOIN geral.tb_empresa_area a ON p.cd_area_coordenacao = a.cd_area
            LEFT JOIN plt.tb_pleito_rodovia pr ON p.cd_pleito = pr.cd_pleito AND p.cd_empresa = pr.cd_empresa
            LEFT JOIN geral.tb_rodovia r ON pr.cd_rodovia = r.cd_rodovia
            LEFT JOIN plt.tb_pleito_status s ON p.cd_status_pleito = s.cd_status
            WHERE s.tp_status IN ('2', '3') -- encerrado/congelado
                -- filtro do GetPleitoDashboardDTO
                AND (:#{#dto.idEmpresa == null || #dto.idEmpresa.isEmpty()} IS TRUE OR p.cd_empresa IN (:#{#dto.idEmpresa}))
                AND (:#{#dto.idTecnico == null || #dto.idTecnico.isEmpty()} IS TRUE OR p.cd_tecnico_primeira_analise IN (:#{#dto.idTecnico}))
                AND (:#{#dto.idRodovia == null || #dto.idRodovia.isEmpty()} IS TRUE OR pr.cd_rodovia IN (:#{#dto.idRodovia}))
                AND (:#{#dto.km == null || #dto.km.isEmpty()} IS TRUE OR pr.nu_kilometro IN (:#{#dto.km}))
                AND (:#{#dto.uf == null || #dto.uf.isEmpty()} IS TRUE OR r.sg_uf IN (:#{#dto.uf}))
            GROUP BY a.sg_sigla, a.cd_area
    """, nativeQuery = true)
    List<PleitoAtrasoPorCoordenacaoDashboardDTO> getAtrasosPorCoordenacaoDashboard(GetPleitoDashboardDTO dto);

    /**
     * Counts one company's pleitos per fase value. The fase itself becomes the group label, and
     * pleitos with a null fase form their own group. No dashboard DTO filters apply here, only the
     * company id.
     */
    @Query("""
            SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO(p.fase, COUNT(DISTINCT p.id)) FROM Pleito p
            WHERE p.idEmpresa = :idEmpresa
            GROUP BY p.fase
        """)
    List<PleitoGrupoDTO> countPleitosByFaseDashboard(int idEmpresa);

}
