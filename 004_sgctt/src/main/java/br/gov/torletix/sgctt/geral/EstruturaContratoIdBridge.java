/*
 * Converts an EstruturaContratoPK to a search-index document id, with the company id and structure
 * id joined by a slash, and back again by splitting on that slash.
 */
package br.gov.torletix.sgctt.geral;

import org.hibernate.search.mapper.pojo.bridge.IdentifierBridge;
import org.hibernate.search.mapper.pojo.bridge.runtime.IdentifierBridgeFromDocumentIdentifierContext;
import org.hibernate.search.mapper.pojo.bridge.runtime.IdentifierBridgeToDocumentIdentifierContext;

public class EstruturaContratoIdBridge implements IdentifierBridge<EstruturaContratoPK> {

	@Override
	public String toDocumentIdentifier(EstruturaContratoPK value, IdentifierBridgeToDocumentIdentifierContext context) {
    	// Both parts are concatenated directly, so company 4 and structure 11 become 4/11.
    	return value.getIdEmpresa()
                 + "/" + value.getIdEstrutura() ;
	}

	@Override
	public EstruturaContratoPK fromDocumentIdentifier(String documentIdentifier,
			IdentifierBridgeFromDocumentIdentifierContext context) {
        String[] split = documentIdentifier.split("/");
        return new EstruturaContratoPK(Integer.valueOf(Integer.parseInt(split[0])), Integer.valueOf(Integer.parseInt(split[1])));

	}
	

}
