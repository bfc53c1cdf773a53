/*
 * Stores TipoEventoAuditoria attributes as integer codes in JPA columns, applied automatically to
 * every entity attribute of that type.
 */
package br.gov.torletix.sgctt.seguranca.converter;

import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoEventoAuditoriaAttributeConverter implements
        AttributeConverter<TipoEventoAuditoria, Integer> {

    @Override
    public Integer convertToDatabaseColumn(TipoEventoAuditoria evento) {
        // A null event is written as a null column, so a nullable column is needed for events that
        // were never set.
        return evento != null ? evento.getCode() : null;
    }

    @Override
    public TipoEventoAuditoria convertToEntityAttribute(Integer code) {
        return TipoEventoAuditoria.fromCode(code);
    }
}
