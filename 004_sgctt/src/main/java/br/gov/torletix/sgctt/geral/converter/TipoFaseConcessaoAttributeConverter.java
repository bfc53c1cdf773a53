/*
 * Persists TipoFaseConcessao as its code String and reads it back through fromString. autoApply
 * makes JPA use it for every attribute of that type.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.TipoFaseConcessao;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoFaseConcessaoAttributeConverter implements AttributeConverter<TipoFaseConcessao, String> {

    @Override
    public String convertToDatabaseColumn(TipoFaseConcessao attribute) {
        if (attribute == null) {
            return null;
        }
        return attribute.getCode();
    }

    @Override
    public TipoFaseConcessao convertToEntityAttribute(String dbData) {
        if (dbData == null) {
            return null;
        }
        // When fromString returns an empty Optional, the attribute loads as null instead of
        // throwing, and a null column skips the lookup entirely.
        return TipoFaseConcessao.fromString(dbData).orElse(null);
    }

}
