/*
 * Repository class built on SimpleJpaRepository that adds a query loading RodoviaSnv rows for a
 * list of company ids through the EntityManager.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.beans.geral.RodoviaSnv;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.TypedQuery;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class RodoviaSnvDAO extends SimpleJpaRepository<RodoviaSnv, Integer> {

    @PersistenceContext
    private EntityManager manager;

    /**
     * Keeps the manager handed to the superclass, so the custom query and the inherited methods
     * share it.
     */
    public RodoviaSnvDAO(EntityManager manager) {
        super(RodoviaSnv.class, manager);
        this.manager = manager;
    }

    /**
     * A null or empty list returns a new empty list without querying, which also keeps the IN
     * clause from being run with no values.
     */
    public List<RodoviaSnv> findAll(List<Integer> empresasId) {
        if (empresasId == null || empresasId.isEmpty()) {
            return new ArrayList<>();
        }
        final StringBuilder sqlSnv = new StringBuilder();
        sqlSnv.append(" FROM RodoviaSnv snv ");
        // The whole list is bound to one parameter and expanded by JPA into the IN values.
        sqlSnv.append(" WHERE snv.idEmpresa IN (:empresasId) ");

        final TypedQuery<RodoviaSnv> qrySnv = manager.createQuery(sqlSnv.toString(), RodoviaSnv.class);

        if (empresasId != null && !empresasId.isEmpty()) {
            qrySnv.setParameter("empresasId", empresasId);
        }

        return qrySnv.getResultList();
    }
}
