/*
 * Automatically applied JPA converter that maps TipoModeloIluminaria to its String code in the
 * column and back through TipoModeloIluminaria.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoModeloIluminaria;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoModeloIluminariaConverter implements AttributeConverter<TipoModeloIluminaria, String> {

    /**
     * Null maps to null, so an unset attribute is stored as a null column rather than failing on
     * getCode.
     */
    @Override
    public String convertToDatabaseColumn(TipoModeloIluminaria tipoModeloIluminaria) {
        return tipoModeloIluminaria != null ? tipoModeloIluminaria.getCode() : null;
    }

    @Override
    public TipoModeloIluminaria convertToEntityAttribute(String s) {
        return TipoModeloIluminaria.fromCode(s);
    }
}
