/*
 * Spring Data JPA repository contract shared by every monitoração subtype and keyed by
 * MonitoracaoPK, whose company part scopes the monitoração number. The two-argument save fills in
 * that number through getNextId, plus the audit fields, before calling the standard save. The
 * query methods cover paged search and lookup with related entities loaded eagerly, bulk deletion
 * by import, element counts, average sign area per highway and an element's history. Subinterfaces
 * override getTipoAtivo so that MonitoracaoDAORegistry can index them by asset type.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.core.dto.ativos.ElementoCountDTO;
import br.gov.torletix.sgctt.core.dto.ativos.MonitoracaoMediaAreaPorRodovia;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface MonitoracaoDAO<T extends Monitoracao>
        extends JpaRepository<T, MonitoracaoPK>, JpaSpecificationExecutor<T> {

    /**
     * Null at this level; each subinterface returns its own asset type, which the registry uses as
     * its map key.
     */
    default TipoAtivo getTipoAtivo() {
        return null;
    }

    /**
     * Salva uma monitoração.
     * Se for nova, o ID será gerado automaticamente.
     *
     * @param monitoracao monitoração a salvar
     * @param idUsuario usuário que cadastra a monitoração
     * @return monitoração salva
     */
    default T save(T monitoracao, Integer idUsuario) {

        // Gera um ID novo
        if (monitoracao.isNew()) {
            // The company in the key must already be set, because numbering restarts for each
            // company.
            int idEmpresa = monitoracao.getId().getIdEmpresa();
            monitoracao.getId().setIdMonitoracao(getNextId(idEmpresa));
            // Registration time and user are set only for new records, so an update keeps the
            // values from creation.
            monitoracao.setDatHorCadastro(LocalDateTime.now());
            monitoracao.setIdUsuarioIns(idUsuario);
        }

        return save(monitoracao);
    }

    /**
     * Fetches these four associations in the page query itself instead of loading each one lazily
     * later; subinterfaces replace this with named graphs.
     */
    @EntityGraph(attributePaths = {"empresa", "monitorador", "rodovia", "importacao" })
    Page<T> findAll(Specification<T> spec, Pageable pageable);

    @Override
    @EntityGraph(attributePaths = {"empresa", "monitorador", "rodovia", "importacao" })
    Optional<T> findById(MonitoracaoPK kit);

    /**
     * Highest number in the company plus one: for company 7 whose highest is 41 this gives 42, and
     * a company with no rows gets 0 + 1 = 1.
     */
    @Query("SELECT COALESCE(MAX(m.id.idMonitoracao), 0) + 1 FROM Monitoracao m WHERE m.id.idEmpresa = :idEmpresa")
    Integer getNextId(int idEmpresa);


    /**
     * Bulk JPQL delete, which needs Modifying and skips entity callbacks and cascades; a null
     * anoConcessao removes the import's rows from every year, otherwise only that year's rows.
     */
    @Modifying
    @Query("""
            DELETE FROM Monitoracao m
            WHERE m.id.idEmpresa = :idEmpresa
                AND m.seqImportacao = :seqImportacao
                AND (:anoConcessao IS NULL OR m.anoConcessao = :anoConcessao)
        """)
    void deleteAllByImportacao(Integer idEmpresa, Integer anoConcessao, Integer seqImportacao);

    /**
     * Restricts to one company, a set of concession years and the asset type, compared through its
     * sigla, so tipoAtivo must not be null.
     */
    @Query(value = """
        SELECT new br.gov.torletix.sgctt.core.dto.ativos.ElementoCountDTO(
            COUNT(elm.id),
            COALESCE(SUM(CASE WHEN 1=0 THEN 1 ELSE 0 END), 0),
            COALESCE(SUM(CASE WHEN 1=0 THEN 1 ELSE 0 END), 0)
        )
        FROM Monitoracao m
            JOIN m.elemento AS elm
        WHERE m.id.idEmpresa = :idEmpresa
          AND m.anoConcessao IN (:anosConcessao)
          AND m.tipoAtivo = :#{#tipoAtivo.sigla}
    """)
    ElementoCountDTO countElementosByTipoAtivo(Integer idEmpresa, TipoAtivo tipoAtivo, Integer[] anosConcessao);

    /**
     * Inner query sums the plate area of educational, indicative and identification signs per
     * highway for one year, and the outer query divides that sum by the highway length; for
     * example, 120 over km 10 to 40 gives length 30 and average 4.0. Rows are ordered by highway
     * id, then description.
     */
    @Query(value = """
        SELECT new br.gov.torletix.sgctt.core.dto.ativos.MonitoracaoMediaAreaPorRodovia(
            rdv.id, rdv.descricao, CAST ( (rdv.kmFinal - rdv.kmInicial) AS DOUBLE ), CAST( (q1.vl_total_area / (rdv.kmFinal - rdv.kmInicial)) AS DOUBLE )
        )
        FROM (
                 select mnt.idRodovia as idRodovia, SUM(elm.areaChapa) AS vl_total_area
                 from Monitoracao mnt
                      JOIN ElementoSinalizacaoVertical elm ON mnt.idElemento = elm.id.idElemento
                      JOIN Elemento elmb ON elm.id.idElemento = elmb.id.idElemento
                 WHERE mnt.anoConcessao = :anoConcessao
                    AND elmb.idTipoElemento IN (
                        SELECT tpd.id FROM TipoElemento tpd where tpd.descricao in ('Educativa', 'Indicativa/Orientação', 'Identificação')
                    )
                 and mnt.tipoAtivo = 'SNV'
                 GROUP BY mnt.idRodovia
             ) q1
                 LEFT JOIN Rodovia rdv ON q1.idRodovia = rdv.id
        ORDER BY 1, 2
    """)
    List<MonitoracaoMediaAreaPorRodovia> mediaMonitoracaoSinalizacaoVerticalAreaPlacaPorRodovia(int anoConcessao);

    /**
     * Busca o histórico de monitorações de um ativo em ordem decrescente por ano de concessão.
     * @return página de monitorações encontradas
     */
    @Query("""
        SELECT m FROM Monitoracao m
        WHERE m.tipoAtivo = :tipoAtivo
        AND m.idElemento = :idElemento
        AND m.id.idEmpresa = :idEmpresa
        order by m.anoConcessao DESC
    """)
    Page<Monitoracao> findHistoricoMonitoracao(@Param("tipoAtivo") String tipoAtivo,
                                               @Param("idElemento") Integer idElemento,
                                               @Param("idEmpresa") Integer idEmpresa,
                                               Pageable pageable);
}
