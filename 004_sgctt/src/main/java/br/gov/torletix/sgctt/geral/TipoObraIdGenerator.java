/*
 * Produces integer keys for TipoObra from the rows already stored; the entity passed to generateId
 * is not used.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import java.io.Serial;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class TipoObraIdGenerator extends AbstractIdGenerator<TipoObra> {

	@Serial
	private static final long serialVersionUID = 7420179149624696679L;

	public TipoObraIdGenerator() {
		super(TipoObra.class);
	}

	@Override
    protected Object generateId(SharedSessionContractImplementor session, TipoObra tipoObra) {
        return getNextId(session);
    }

	private Integer getNextId(SharedSessionContractImplementor em) {
        // An empty table gives MAX as null, which COALESCE turns into 0, so the first key is 1;
        // with ids 3 and 7 stored, the result is 8.
        var query = em.createQuery("SELECT COALESCE(MAX(tipoObra.id), 0) + 1 FROM TipoObra tipoObra", Integer.class);
        return query.getSingleResult();
    }

}
