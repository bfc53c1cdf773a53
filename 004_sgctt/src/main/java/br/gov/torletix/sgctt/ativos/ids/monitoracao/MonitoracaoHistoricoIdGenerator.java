/*
 * Numbers MonitoracaoHistorico records within each company and monitoring pair by filling the
 * sequencia field of their composite key. generateId returns a sequencia the caller already set.
 * When none is set, it queries the highest stored sequencia for the key's company id and
 * monitoring id and adds one.
 */
package br.gov.torletix.sgctt.ativos.ids.monitoracao;

import br.gov.torletix.sgctt.ativos.MonitoracaoHistorico;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class MonitoracaoHistoricoIdGenerator extends AbstractIdGenerator<MonitoracaoHistorico> {

    private static final long serialVersionUID = 2239064693138671922L;

    public MonitoracaoHistoricoIdGenerator() {
        super(MonitoracaoHistorico.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, MonitoracaoHistorico historico) {
        // Keeping an explicit sequencia lets a record be saved with a chosen number. When
        // sequencia is null the key itself is still dereferenced below, so it must be present.
        if ((historico.getId() != null) && (historico.getId().getSequencia() != null)) {
            return historico.getId().getSequencia();
        }

        return getNextId(historico.getId().getIdEmpresa(), historico.getId().getIdMonitoracao(), session);
    }

    private Integer getNextId(Integer idEmpresa, Integer idMonitoracao, SharedSessionContractImplementor em) {
        TypedQuery<Integer> query = em.createQuery("SELECT MAX(hst.id.sequencia) FROM MonitoracaoHistorico hst " +
                "WHERE hst.id.idEmpresa = :idEmpresa " +
                "AND hst.id.idMonitoracao = :idMonitoracao", Integer.class)
                .setParameter("idEmpresa", idEmpresa)
                .setParameter("idMonitoracao", idMonitoracao);

        try {
            Integer id = query.getSingleResult();
            // A monitoring with no history yet gives MAX null, and so gets 1; a highest stored
            // sequencia of 3 gives 4.
            return (id == null) ? 1 : (id + 1);
        } catch (NoResultException nreExc) {
            return 1;
        }
    }

}
