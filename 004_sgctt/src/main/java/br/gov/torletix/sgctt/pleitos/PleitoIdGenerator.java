/*
 * Gives each new Pleito the highest existing Pleito id plus one, or 1 when none exist.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class PleitoIdGenerator extends AbstractIdGenerator<Pleito> {

    public PleitoIdGenerator() {
        super(Pleito.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, Pleito pleito) {
        // Any failure of the query is rethrown as an unchecked exception, with the original
        // exception as its cause.
        try {
            return getNextId(session);
        } catch (Exception e) {
            throw new RuntimeException("Erro gerando ID:", e);
        }
    }

    private Integer getNextId(SharedSessionContractImplementor em) {
        return em.createQuery("SELECT COALESCE(MAX(plt.id), 0) + 1 FROM Pleito plt", Integer.class).getSingleResult();
    }
}
