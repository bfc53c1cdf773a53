/*
 * Spring Data repository for Rodovia rows. It offers a paged search combining optional filters, a
 * lookup of one road by company, description and state, and an unpaged list of one company's
 * roads.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.beans.geral.Rodovia;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface RodoviaDAO extends JpaRepository<Rodovia, Integer> {

    /**
     * Each filter is skipped when its parameter is null, so all nulls page through every road in
     * description order. A search such as "br" matches "BR-101" case-insensitively anywhere in
     * descricao. lastUpdate keeps roads created or altered at or after it. estadoConservacao keeps
     * roads with at least one Monitoracao in that state. The fetch join loads empresa in the same
     * query.
     */
    @Query("FROM Rodovia rod " +
            "LEFT JOIN FETCH rod.empresa AS emp " +
            "WHERE (:idEmpresa IS NULL OR rod.idEmpresa = :idEmpresa) " +
            "  AND (:search IS NULL OR UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) = '' OR UPPER(rod.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING))) " +
            "  AND (CAST(CAST(:lastUpdate AS STRING) AS TIMESTAMP) IS NULL OR rod.datHorCadastro >= CAST(CAST(:lastUpdate AS STRING) AS TIMESTAMP) OR rod.datHorAlteracao >= CAST(CAST(:lastUpdate AS STRING) AS TIMESTAMP)) " +
            "  AND (:estadoConservacao IS NULL OR EXISTS (" +
            "     SELECT 1 FROM Monitoracao m " +
            "     WHERE m.idRodovia = rod.id AND m.estadoConservacao = :estadoConservacao" +
            " )) " +
            "ORDER BY rod.descricao "
    )
    public Page<Rodovia> findAll(final String search, final Integer idEmpresa, final LocalDateTime lastUpdate, final String estadoConservacao, final Pageable pageable);

    /**
     * descricaoRodovia is used as the LIKE pattern unchanged, with no '%' added. Without wildcards
     * it acts as a case-insensitive equality. Spring Data returns null when nothing matches.
     */
    @Query("FROM Rodovia rdv " +
            "WHERE rdv.idEmpresa = :idEmpresa " +
            "  AND UPPER(rdv.descricao) LIKE UPPER(:descricaoRodovia) " +
            "  AND rdv.uf = :ufRodovia"
    )
    public Rodovia getByReferencia(Integer idEmpresa, String descricaoRodovia, String ufRodovia);

    @Query("FROM Rodovia rdv WHERE rdv.idEmpresa = :idEmpresa ORDER BY rdv.descricao")
    List<Rodovia> findAllByEmpresa(final Integer idEmpresa);
}
