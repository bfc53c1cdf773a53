/*
 * Auto-applied JPA converter that stores TremTipo as its String code and reads it back through
 * TremTipo.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TremTipo;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TremTipoConverter implements AttributeConverter<TremTipo, String> {

    @Override
    public String convertToDatabaseColumn(TremTipo tremTipo) {
        return tremTipo != null ? tremTipo.getCode() : null;
    }

    /**
     * A null column is passed to fromCode unchecked.
     */
    @Override
    public TremTipo convertToEntityAttribute(String s) {
        return TremTipo.fromCode(s);
    }
}
