package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

/**
 * Gerador da sequência de {@link HistoricoPleito} baseado na sequência do {@link Pleito} principal.
 */
public class HistoricoPleitoIdGenerator extends AbstractIdGenerator<HistoricoPleito> {

	/**
	 * Construtor padrão para a classe HistoricoPleitoIdGenerator que inicializa o gerador de ID com a classe HistoricoPleito.
	 */
	public HistoricoPleitoIdGenerator() {
		super(HistoricoPleito.class);
	}
	
	@Override
	protected Object generateId(SharedSessionContractImplementor session, HistoricoPleito historico) {

		// Any failure in the query is raised again as a RuntimeException, so the insert is
		// aborted.
		try {
			return getNextId(historico.getId().getIdPleito(), session);
		} catch (Exception e) {
			throw new RuntimeException("Erro gerando ID:", e);
		}
	}

	private Integer getNextId(Integer idPleito, SharedSessionContractImplementor em) {
		// The sequence is numbered separately for each Pleito. With no rows COALESCE gives 0, so
		// the first entry is 1. If the maximum is 4, the next entry gets 5.
		return em.createQuery("SELECT COALESCE(MAX(hst.id.sequencia), 0) + 1 FROM HistoricoPleito hst\n"
				+ "WHERE hst.id.idPleito = :idPleito\n", Integer.class) //
				.setParameter("idPleito", idPleito) //
				.getSingleResult();
	}

}
