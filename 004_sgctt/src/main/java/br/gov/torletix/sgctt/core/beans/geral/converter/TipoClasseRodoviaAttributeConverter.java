/*
 * JPA applies this converter automatically to every TipoClasseRodovia attribute. It stores the
 * enum's code string and reads it back through fromCode.
 */
package br.gov.torletix.sgctt.core.beans.geral.converter;

import br.gov.torletix.sgctt.core.beans.geral.TipoClasseRodovia;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoClasseRodoviaAttributeConverter implements AttributeConverter<TipoClasseRodovia, String > {

    @Override
    public String convertToDatabaseColumn(TipoClasseRodovia tipoClasseRodovia) {
        // A null attribute is stored as a null column instead of calling getCode.
        return tipoClasseRodovia != null ? tipoClasseRodovia.getCode() : null;
    }

    @Override
    public TipoClasseRodovia convertToEntityAttribute(String s) {
        return TipoClasseRodovia.fromCode(s);
    }
}
