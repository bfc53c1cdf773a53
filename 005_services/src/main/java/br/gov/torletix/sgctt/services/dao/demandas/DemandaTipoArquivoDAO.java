/*
 * Stores the file entries attached to each demand type. Extending SimpleJpaRepository keeps the
 * standard CRUD methods and adds JPQL queries run through the same EntityManager. findAllByTipo
 * lists a type's entries in their configured order, and deleteByTipo removes them all in one
 * statement.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaTipoArquivo;
import br.gov.torletix.sgctt.demandas.DemandaTipoArquivoPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class DemandaTipoArquivoDAO extends SimpleJpaRepository<DemandaTipoArquivo, DemandaTipoArquivoPK> {

    /**
     * The same EntityManager handed to the superclass, kept for the hand-built queries below.
     */
    private EntityManager em;

    public DemandaTipoArquivoDAO(EntityManager entityManager) {
        super(DemandaTipoArquivo.class, entityManager);
        this.em = entityManager;
    }

    /**
     * Matches on the idTipo part of the composite key and sorts by ordem; an unknown type yields
     * an empty list.
     */
    public List<DemandaTipoArquivo> findAllByTipo(final Integer idTipo) {

        StringBuilder sqlDem = new StringBuilder();
        sqlDem.append(" FROM DemandaTipoArquivo dta ");
        sqlDem.append(" WHERE dta.id.idTipo = :idTipo ");
        sqlDem.append(" ORDER BY dta.ordem ");

        TypedQuery<DemandaTipoArquivo> qryDem = em.createQuery(sqlDem.toString(), DemandaTipoArquivo.class);
        qryDem.setParameter("idTipo", idTipo);

        return qryDem.getResultList();
    }

    /**
     * Bulk JPQL delete that returns the number of rows removed. executeUpdate needs an active
     * transaction, and entities of this type already loaded in the persistence context are not
     * updated by it.
     */
    public int deleteByTipo(final Integer idTipo) {

        StringBuilder sqlDem = new StringBuilder();
        sqlDem.append(" DELETE FROM DemandaTipoArquivo ");
        sqlDem.append(" WHERE id.idTipo = :idTipo ");

        Query qryDem = em.createQuery(sqlDem.toString());
        qryDem.setParameter("idTipo", idTipo);

        return qryDem.executeUpdate();
    }
}
