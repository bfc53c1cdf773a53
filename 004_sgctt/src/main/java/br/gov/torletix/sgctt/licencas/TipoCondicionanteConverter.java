/*
 * Auto-applied JPA converter that stores every TipoCondicionante entity attribute as its integer
 * code.
 */
package br.gov.torletix.sgctt.licencas;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoCondicionanteConverter implements AttributeConverter<TipoCondicionante, Integer> {
    @Override
    public Integer convertToDatabaseColumn(TipoCondicionante attribute) {
        if (attribute == null) return null;
        return attribute.getCode();
    }

    @Override
    public TipoCondicionante convertToEntityAttribute(Integer dbData) {
        // Null column values map to null here, so fromCode only receives real codes; a stored code
        // outside 0 to 2 makes the load fail with IllegalArgumentException.
        if (dbData == null) return null;
        return TipoCondicionante.fromCode(dbData);
    }
}
