package br.gov.torletix.sgctt.core.beans.geral.converter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Stores a Boolean as 1 (true) or 0 (false). Null stays null; on read only 1 counts as true.
 */
@Converter
public class BooleanToIntegerConverter implements AttributeConverter<Boolean, Integer> {

    @Override
    public Integer convertToDatabaseColumn(Boolean attribute) {
        return attribute != null ? (attribute ? 1 : 0) : null;
    }

    @Override
    public Boolean convertToEntityAttribute(Integer dbData) {
        return dbData != null ? dbData.equals(1) : null;
    }
}
