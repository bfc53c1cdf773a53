/*
 * JPA converter applied automatically to TipoRelevo attributes, using getCode when writing the
 * String column and fromCode when reading it.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoRelevo;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoRelevoConverter implements AttributeConverter<TipoRelevo, String> {

    @Override
    public String convertToDatabaseColumn(TipoRelevo tipoRelevo) {
        return tipoRelevo != null ? tipoRelevo.getCode() : null;
    }

    /**
     * Null values from the column are forwarded unchecked to fromCode.
     */
    @Override
    public TipoRelevo convertToEntityAttribute(String s) {
        return TipoRelevo.fromCode(s);
    }
}
