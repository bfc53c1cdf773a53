package br.gov.torletix.sgctt.core.beans.geral.fatores.converter;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoFatorAttributeConverter implements AttributeConverter<TipoFator, String> {

    /**
     *
     * @param attribute the entity attribute value to be converted
     * @return {@link java.lang.String}
     * @see AttributeConverter#convertToDatabaseColumn
     */
    @Override
    public String convertToDatabaseColumn(TipoFator attribute) {
        // A null attribute is stored as a NULL column rather than an empty code.
        return attribute != null ? attribute.getValor() : null;
    }

    /**
     * @param dbData the data from the database column to be converted
     * @return {@link TipoFator}
     * @see AttributeConverter#convertToEntityAttribute
     */
    @Override
    public TipoFator convertToEntityAttribute(String dbData) {
        return TipoFator.fromValue(dbData);
    }
}
