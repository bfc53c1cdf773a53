/*
 * Gives each new Monitorador the integer after the highest stored id, starting at 1 on an empty
 * table, with one COALESCE(MAX)+1 query that ignores the entity passed in.
 */
package br.gov.torletix.sgctt.ativos.ids.monitoracao;

import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class MonitoradorIdGenerator extends AbstractIdGenerator<Monitorador> {

    public MonitoradorIdGenerator() {
        super(Monitorador.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, Monitorador monitorador) {
        return session.createQuery("SELECT COALESCE(MAX(m.id), 0) + 1 FROM Monitorador m", Integer.class)
                .getSingleResult();
    }

}
