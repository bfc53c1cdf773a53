/*
 * Base for Hibernate id generators that compute ids for one entity class themselves. generate
 * checks the entity's type, takes a PostgreSQL transaction-scoped advisory lock named after the
 * class, then hands the typed entity to the subclass's generateId. Because the lock is released
 * only at commit or rollback, id generation for the same class is serialized across concurrent
 * transactions.
 */
package br.gov.torletix.sgctt.utils;

import org.hibernate.FlushMode;
import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

public abstract class AbstractIdGenerator<T> implements IdentifierGenerator {

    private final Class<T> clazz;

    public AbstractIdGenerator(Class<T> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("clazz não pode ser null");
        }
        this.clazz = clazz;
    }

    @Override
    public Object generate(SharedSessionContractImplementor session, Object object) throws HibernateException {

        // Rejecting other types here lets clazz.cast below never fail; this error is thrown before
        // the try block, so it is not wrapped.
        if (!clazz.isInstance(object)) {
            throw new IllegalArgumentException("A entidade tem que ser instância de " + clazz.getName());
        }

        try {
            // Locks the entity's numbering until this transaction ends, so a concurrent one reads
            // the maximum only after this row is committed and cannot pick the same id.
            session.createNativeQuery("SELECT pg_advisory_xact_lock(hashtext(:name))")
                    .setParameter("name", clazz.getName())
                    .setHibernateFlushMode(FlushMode.MANUAL)
                    .getSingleResult();
            // MANUAL flush mode on the lock query keeps Hibernate from auto-flushing pending
            // changes while the entity is mid-insert. generateId runs with the lock already held.
            return generateId(session, clazz.cast(object));
        } catch (Exception e) {
            // Any failure from the lock query or the subclass becomes an unchecked exception
            // carrying the original as its cause.
            throw new RuntimeException("Erro gerando ID: " + e.getMessage(), e);
        }


    }

    protected abstract Object generateId(SharedSessionContractImplementor session, T entity);
}
