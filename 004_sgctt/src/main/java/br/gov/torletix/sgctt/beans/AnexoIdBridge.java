/*
 * Maps an AnexoPK to a search-index document id of the form company/attachment, such as 5/17, and
 * parses that form back into a new key.
 */
package br.gov.torletix.sgctt.beans;

import org.hibernate.search.mapper.pojo.bridge.IdentifierBridge;
import org.hibernate.search.mapper.pojo.bridge.runtime.IdentifierBridgeFromDocumentIdentifierContext;
import org.hibernate.search.mapper.pojo.bridge.runtime.IdentifierBridgeToDocumentIdentifierContext;

public class AnexoIdBridge implements IdentifierBridge<AnexoPK> {

	@Override
	public String toDocumentIdentifier(AnexoPK value, IdentifierBridgeToDocumentIdentifierContext context) {
		// The null check avoids calling toString on a missing attachment id; string concatenation
		// then writes it as the text null.
		String idAnexo = null;
		if(value.getIdAnexo() != null) {
			idAnexo = value.getIdAnexo().toString();
		}
		return value.getIdEmpresa() + "/" + idAnexo ;
	}

	@Override
	public AnexoPK fromDocumentIdentifier(String documentIdentifier,
			IdentifierBridgeFromDocumentIdentifierContext context) {
		String[] split = documentIdentifier.split("/");
		return new AnexoPK(Integer.valueOf(Integer.parseInt(split[0])), Integer.valueOf(Integer.parseInt(split[1])));
	}
}
