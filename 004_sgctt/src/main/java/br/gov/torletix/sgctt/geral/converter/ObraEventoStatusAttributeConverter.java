/*
 * Maps ObraEventoStatus to an Integer column through getCode and back through
 * ObraEventoStatus.fromCode. autoApply makes JPA use it for every entity attribute of that type
 * without an explicit @Convert.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.ObraEventoStatus;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class ObraEventoStatusAttributeConverter implements AttributeConverter<ObraEventoStatus, Integer> {

    @Override
    public Integer convertToDatabaseColumn(ObraEventoStatus status) {
        return status != null ? status.getCode() : null;
    }

    @Override
    public ObraEventoStatus convertToEntityAttribute(Integer integer) {
        return ObraEventoStatus.fromCode(integer);
    }
}
