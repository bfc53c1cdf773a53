/*
 * Converts an AnexoConteudoPK to and from its search-index document id, written as the company id,
 * a slash, then the attachment id, such as 3/42.
 */
package br.gov.torletix.sgctt.beans;

import org.hibernate.search.mapper.pojo.bridge.IdentifierBridge;
import org.hibernate.search.mapper.pojo.bridge.runtime.IdentifierBridgeFromDocumentIdentifierContext;
import org.hibernate.search.mapper.pojo.bridge.runtime.IdentifierBridgeToDocumentIdentifierContext;

public class AnexoConteudoIdBridge implements IdentifierBridge<AnexoConteudoPK> {

	@Override
	public String toDocumentIdentifier(AnexoConteudoPK value, IdentifierBridgeToDocumentIdentifierContext context) {
		String idAnexo = null;
		if(value.getIdAnexo() != null) {
			idAnexo = value.getIdAnexo().toString();
		}
		return value.getIdEmpresa() + "/" + idAnexo ;
	}

	@Override
	public AnexoConteudoPK fromDocumentIdentifier(String documentIdentifier,
			IdentifierBridgeFromDocumentIdentifierContext context) {
		// Reading splits the text on the slash and parses both parts as integers, so 3/42 becomes
		// company 3 and attachment 42.
		String[] split = documentIdentifier.split("/");
		return new AnexoConteudoPK(Integer.valueOf(Integer.parseInt(split[0])), Integer.valueOf(Integer.parseInt(split[1])));
	}
}
