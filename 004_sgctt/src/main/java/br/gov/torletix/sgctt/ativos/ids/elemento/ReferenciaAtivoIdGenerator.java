/*
 * Supplies ReferenciaAtivo identifiers as one more than the highest id already stored. The
 * overridden generateId hook ignores the entity it receives and runs one aggregate query in the
 * caller's session.
 */
package br.gov.torletix.sgctt.ativos.ids.elemento;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class ReferenciaAtivoIdGenerator extends AbstractIdGenerator<ReferenciaAtivo> {

    public ReferenciaAtivoIdGenerator() {
        super(ReferenciaAtivo.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, ReferenciaAtivo ref) {
        return getNextId(session);
    }

    private Integer getNextId(SharedSessionContractImplementor em) {
        // COALESCE turns the NULL that MAX gives on an empty table into 0, so the first row gets
        // 1; with ids 1 to 7 stored the result is 8.
        TypedQuery<Integer> query = em.createQuery("SELECT COALESCE(MAX(ref.id), 0) + 1 FROM ReferenciaAtivo ref", Integer.class);
        return query.getSingleResult();
    }

}
