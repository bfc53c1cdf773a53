/*
 * Assigns Email ids numbered per company. It reads the company from the key already set on the
 * entity and queries the current maximum for that company.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class EmailIdGenerator extends AbstractIdGenerator<Email> {

    public EmailIdGenerator() {
        super(Email.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, Email email) {
        return getNextId(email.getId().getIdEmpresa(), session);
    }

    private Integer getNextId(int idEmpresa, SharedSessionContractImplementor em) {
        // A company with no emails gives COALESCE(null, 0) + 1 = 1, and one whose ids reach 7 gets
        // 8. Numbering is separate for each company.
        final String queryNextId = "SELECT COALESCE(MAX(email.id.idEmail), 0) + 1 FROM Email email WHERE email.id.idEmpresa = :idEmpresa";
        return em.createQuery(queryNextId, Integer.class)
                .setParameter("idEmpresa", idEmpresa)
                .getSingleResult();
    }

}
