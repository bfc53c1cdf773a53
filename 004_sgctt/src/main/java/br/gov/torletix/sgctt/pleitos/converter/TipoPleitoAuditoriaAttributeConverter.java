/*
 * Persists TipoPleitoAuditoria as its code string; autoApply makes JPA use it for every attribute
 * of that type, such as PleitoAuditoria.tipo, and a null value writes null.
 */
package br.gov.torletix.sgctt.pleitos.converter;

import br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoPleitoAuditoriaAttributeConverter implements AttributeConverter<TipoPleitoAuditoria, String> {

	@Override
	public String convertToDatabaseColumn(TipoPleitoAuditoria tipoPleitoAuditoria) {
		return tipoPleitoAuditoria != null ? tipoPleitoAuditoria.getCode() : null;
	}

	@Override
	public TipoPleitoAuditoria convertToEntityAttribute(String dbData) {
		// A null column, or a code that no constant carries, reads back as null.
		return TipoPleitoAuditoria.fromCode(dbData);
	}

}
