/*
 * Computes the next attachment sequence for one pleito by reading idPleito from the entity's key
 * and querying its current maximum plus one. Any failure is rethrown as a RuntimeException.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

public class PleitoAnexoIdGenerator extends AbstractIdGenerator<PleitoAnexo> {

	public PleitoAnexoIdGenerator() {
		super(PleitoAnexo.class);
	}

	@Override
	protected Object generateId(SharedSessionContractImplementor session, PleitoAnexo anexo) {
		try {
			return getNextId(anexo.getId().getIdPleito(), session);
		} catch (Exception e) {
			throw new RuntimeException("Erro gerando ID:", e);
		}
	}		

	private Integer getNextId(Integer idPleito, SharedSessionContractImplementor em) {
		// A pleito with no attachments gives COALESCE 0, so its first sequence is 1, and with
		// sequences 1 and 3 the next is 4.
		return (Integer) em.createQuery("""
	    	SELECT COALESCE(MAX(anx.id.sequencia), 0) + 1 FROM PleitoAnexo anx
	    	WHERE anx.id.idPleito = :idPleito
	    	""", Integer.class)
				.setParameter("idPleito", idPleito)
			.getSingleResult();
	}
}
