/*
 * Fills the sequencia of a MonitoracaoImagem composite key, counting images per company and
 * monitoring pair. A sequencia already present in the key is kept. Otherwise getNextId looks up
 * the largest sequencia for that pair in the current session and returns the next number. The
 * class is registered as a Spring component and is also the generator bound by
 * MonitoracaoImagemId.
 */
package br.gov.torletix.sgctt.ativos.ids.monitoracao;

import br.gov.torletix.sgctt.ativos.MonitoracaoImagem;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.springframework.stereotype.Component;

@Component
public class MonitoracaoImagemIdGenerator extends AbstractIdGenerator<MonitoracaoImagem> {

    public MonitoracaoImagemIdGenerator() {
        super(MonitoracaoImagem.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, MonitoracaoImagem imagem) {
        // An explicit sequencia wins. Past this check the key must be non-null, because its
        // company id and monitoring id feed the query.
        if ((imagem.getId() != null) && (imagem.getId().getSequencia() != null)) {
            return imagem.getId().getSequencia();
        }

        return getNextId(imagem.getId().getIdEmpresa(), imagem.getId().getIdMonitoracao(), session);
    }

    private Integer getNextId(Integer idEmpresa, Integer idMonitoracao, SharedSessionContractImplementor session) {
        TypedQuery<Integer> query = session.createQuery("SELECT MAX(mni.id.sequencia) FROM MonitoracaoImagem mni " +
                "WHERE mni.id.idEmpresa = :idEmpresa " +
                "AND mni.id.idMonitoracao = :idMonitoracao", Integer.class)
                .setParameter("idEmpresa", idEmpresa)
                .setParameter("idMonitoracao", idMonitoracao);

        try {
            Integer maxSeq = query.getSingleResult();
            // With no images for the pair MAX is null and the result is 1; with sequences 1 to 4
            // stored the result is 5.
            return (maxSeq == null) ? 1 : (maxSeq + 1);
        } catch (NoResultException nreExc) {
            return 1;
        }
    }

}
