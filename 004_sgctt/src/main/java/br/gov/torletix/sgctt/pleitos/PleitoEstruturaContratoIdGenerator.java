/*
 * Produces ids for PleitoEstruturaContrato by reading the current highest id and adding one,
 * ignoring the entity being saved.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class PleitoEstruturaContratoIdGenerator extends AbstractIdGenerator<PleitoEstruturaContrato> {

    public PleitoEstruturaContratoIdGenerator() {
        super(PleitoEstruturaContrato.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, PleitoEstruturaContrato pec) {
        return getNextId(session);
    }

    /**
     * COALESCE makes an empty table yield 1. If the highest id is 41, the result is 42.
     */
    private Integer getNextId(SharedSessionContractImplementor em) {
        return em.createQuery("SELECT COALESCE(MAX(pec.id), 0) + 1 FROM PleitoEstruturaContrato pec", Integer.class).getSingleResult();
    }
}
