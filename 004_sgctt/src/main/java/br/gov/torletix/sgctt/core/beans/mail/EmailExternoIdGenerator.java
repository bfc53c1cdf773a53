/*
 * Computes the sequence part of an EmailExterno key, so entries are numbered separately for each
 * company and email pair. generateId reads the company and email ids that must already be set on
 * the entity's key and passes them to the query.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class EmailExternoIdGenerator extends AbstractIdGenerator<EmailExterno>{

    public EmailExternoIdGenerator() {
        super(EmailExterno.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, EmailExterno externo) {
        return getNextId(externo.getId().getIdEmpresa(), externo.getId().getIdEmail(), session);
    }

    private Integer getNextId(int idEmpresa, int idEmail, SharedSessionContractImplementor em) {
        // The query takes the highest stored sequence for the pair plus one, and COALESCE makes
        // the first entry 1. For example, stored sequences 1 and 3 for company 5 and email 12 give
        // 4.
        final String queryNextId = """
                SELECT COALESCE(MAX(ext.id.sequencia), 0) + 1 FROM EmailExterno ext
                WHERE ext.id.idEmpresa = :idEmpresa
                AND ext.id.idEmail = :idEmail
                """;
        return em.createQuery(queryNextId, Integer.class)
                .setParameter("idEmpresa", idEmpresa)
                .setParameter("idEmail", idEmail)
                .getSingleResult();
    }
}
