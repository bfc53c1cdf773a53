/*
 * Auto-applied JPA converter that stores TipoCaracteristica as its String code and restores it
 * with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoCaracteristica;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoCaracteristicaConverter implements AttributeConverter<TipoCaracteristica, String> {
    @Override
    public String convertToDatabaseColumn(TipoCaracteristica attribute) {
        // Null attributes are stored as null without calling getCode.
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoCaracteristica convertToEntityAttribute(String dbData) {
        // The column value reaches fromCode unchecked.
        return TipoCaracteristica.fromCode(dbData);
    }
}
