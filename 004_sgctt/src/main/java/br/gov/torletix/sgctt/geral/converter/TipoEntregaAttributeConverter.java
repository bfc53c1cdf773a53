/*
 * Persists TipoEntrega as the String from getSigla and reads it back through TipoEntrega.fromCode,
 * mapping null to null both ways. autoApply makes JPA use it for every attribute of that type.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.TipoEntrega;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoEntregaAttributeConverter implements AttributeConverter<TipoEntrega, String> {

    @Override
    public String convertToDatabaseColumn(TipoEntrega attribute) {
        if (attribute == null) {
            return null;
        }
        return attribute.getSigla();
    }

    @Override
    public TipoEntrega convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }
        return TipoEntrega.fromCode(dbData);
    }

}
