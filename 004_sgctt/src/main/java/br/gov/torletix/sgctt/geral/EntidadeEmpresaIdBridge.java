/*
 * Turns an EntidadeEmpresaPK into a search-index document id of the form company/entity, such as
 * 2/9, and rebuilds the key from that text.
 */
package br.gov.torletix.sgctt.geral;

import org.hibernate.search.mapper.pojo.bridge.IdentifierBridge;
import org.hibernate.search.mapper.pojo.bridge.runtime.IdentifierBridgeFromDocumentIdentifierContext;
import org.hibernate.search.mapper.pojo.bridge.runtime.IdentifierBridgeToDocumentIdentifierContext;

public class EntidadeEmpresaIdBridge implements IdentifierBridge<EntidadeEmpresaPK> {

	@Override
	public String toDocumentIdentifier(EntidadeEmpresaPK value, IdentifierBridgeToDocumentIdentifierContext context) {
		String idEntidade = null;
		if(value.getIdEntidade() != null) {
			idEntidade = value.getIdEntidade().toString();
		}
		return value.getIdEmpresa() + "/" + idEntidade;
	}

	@Override
	public EntidadeEmpresaPK fromDocumentIdentifier(String documentIdentifier,
			IdentifierBridgeFromDocumentIdentifierContext context) {
		// Unlike the attachment bridges, the key is built empty and filled through setters; the
		// first part of the split is the company id and the second is the entity id, both parsed
		// as integers.
		String[] split = documentIdentifier.split("/");
		EntidadeEmpresaPK entdEmpPk = new EntidadeEmpresaPK();
		entdEmpPk.setIdEmpresa(Integer.parseInt(split[0]));
		entdEmpPk.setIdEntidade(Integer.parseInt(split[1]));
		return entdEmpPk;
	}
    
}
