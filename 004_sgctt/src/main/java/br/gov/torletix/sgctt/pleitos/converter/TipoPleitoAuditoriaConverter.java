/*
 * Spring conversion from text to TipoPleitoAuditoria, so "STS" becomes STATUS; null or unknown
 * text becomes null through fromCode.
 */
package br.gov.torletix.sgctt.pleitos.converter;

import br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoPleitoAuditoriaConverter implements Converter<String, TipoPleitoAuditoria> {

	@Override
	public TipoPleitoAuditoria convert(String source) {
		return TipoPleitoAuditoria.fromCode(source);
	}

}
