/*
 * Assigns a new Monitoracao the next number within its company, computed when it is saved as the
 * highest number stored for that company plus one.
 */
package br.gov.torletix.sgctt.ativos.ids.monitoracao;

import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

/**
 * Classe responsável por obter o próximo seq. de Monitoração da empresa.
 *
 */
public class MonitoracaoIdGenerator extends AbstractIdGenerator<Monitoracao> {

	public MonitoracaoIdGenerator() {
		super(Monitoracao.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, Monitoracao monitoracao) {
		// A company with no monitorings gives COALESCE 0 plus 1, so its numbering starts at 1.
		return session.createQuery("SELECT COALESCE(MAX(m.id.idMonitoracao), 0) + 1 FROM Monitoracao m WHERE m.id.idEmpresa = :idEmpresa", Integer.class)
			.setParameter("idEmpresa", monitoracao.getId().getIdEmpresa()).getSingleResult();
	}
}
