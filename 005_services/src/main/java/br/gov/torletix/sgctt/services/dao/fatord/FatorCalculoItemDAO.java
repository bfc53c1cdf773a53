/*
 * Spring Data repository for FatorCalculoItem, whose composite key FatorCalculoItemPK holds the
 * owning factor id, plus a lookup of the items of one factor.
 */
package br.gov.torletix.sgctt.services.dao.fatord;

import br.gov.torletix.sgctt.fatores.FatorCalculoItem;
import br.gov.torletix.sgctt.fatores.FatorCalculoItemPK;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface FatorCalculoItemDAO extends JpaRepository<FatorCalculoItem, FatorCalculoItemPK> {

    /**
     * Matches on the idFator part of the embedded key and returns a plain List without paging, so
     * an unknown id gives an empty list.
     */
    @Query(value = """
            SELECT fti FROM FatorCalculoItem fti
            WHERE fti.id.idFator = :idFator
            """ ,
            countQuery = """
            SELECT COUNT(fti.id) FROM FatorCalculoItem fti
            WHERE fti.id.idFator = :idFator
            """
    )
    List<FatorCalculoItem> findByFator(Integer idFator);

}
