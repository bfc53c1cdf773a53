/*
 * Spring Data repository for demand history entries, whose key combines demand, company and
 * sequence. Callers load one entry by the full key, page a demand's entries in time order with
 * user and attachment data preloaded, or clear the origin link across a demand's whole history in
 * one bulk update.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaHistorico;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface DemandaHistoricoDAO extends JpaRepository<DemandaHistorico, Integer> {

    /**
     * All three key parts must match, so at most one row comes back; an unknown combination gives
     * an empty Optional.
     */
    @Query(value = """
                FROM DemandaHistorico dem
                WHERE dem.id.idDemanda = :idDemanda
                    AND dem.id.idEmpresa = :idEmpresa
                    AND dem.id.sequencia = :seqHist
            """, nativeQuery = false)
    Optional<DemandaHistorico> findById(                int idDemanda           ,
                                        final int    idEmpresa  ,
                                        final int    seqHist    );

    /**
     * The SpEL term is evaluated in Java before the query runs and binds true when tiposAcesso is
     * null or empty, which turns the access-type filter off. For example, an empty list returns
     * every entry, while ['P'] keeps only entries whose tipoAcesso is 'P'.
     */
    @Query(value = """
                FROM DemandaHistorico dmh
                LEFT JOIN FETCH dmh.usuario
                LEFT JOIN FETCH dmh.anexo anx
                    LEFT JOIN FETCH anx.empresa
                    LEFT JOIN FETCH anx.permissoes
                    LEFT JOIN FETCH anx.temas
                WHERE dmh.id.idEmpresa = :idEmpresa
                    AND dmh.id.idDemanda = :idDemanda
                    AND (:#{#tiposAcesso == null || #tiposAcesso.isEmpty()} IS TRUE OR dmh.tipoAcesso IN (:tiposAcesso))
                ORDER BY dmh.datHorHistorico
            """)
    Page<DemandaHistorico> findAllByDemandaId(final int idDemanda, final int idEmpresa, List<Character> tiposAcesso, Pageable pageable);

    @Query(value = """
                UPDATE DemandaHistorico hst SET hst.seqHistoricoOrigem = NULL
                WHERE hst.id.idDemanda = :idDemanda
                AND hst.id.idEmpresa = :idEmpresa
            """)
    @Modifying
    int updateSeqHistoricoOrigem(final int idDemanda, final int idEmpresa);
}
