/*
 * Generates the year number for a new EmpresaAnoConcessao by reading the highest number stored for
 * the same company and adding one.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class EmpresaAnoConcessaoIdGenerator extends AbstractIdGenerator<EmpresaAnoConcessao> {

    public EmpresaAnoConcessaoIdGenerator() {
        super(EmpresaAnoConcessao.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, EmpresaAnoConcessao ano) {
        return getNextId(ano.getId().getIdEmpresa(), session);
    }

    // Next sequential concession year number for the given company, starting at 1
    private Integer getNextId(int idEmpresa, SharedSessionContractImplementor em) {
        // COALESCE turns the MAX over no rows into 0; with numbers 1 and 3 stored, the result is
        // 4, so gaps stay unfilled.
        return em.createQuery("SELECT COALESCE(MAX(eac.id.anoConcessao), 0) + 1 FROM EmpresaAnoConcessao eac WHERE eac.id.idEmpresa = :idEmpresa", Integer.class)
                .setParameter("idEmpresa", idEmpresa)
                .getSingleResult();
    }

}
