/*
 * JPA converter, applied automatically to every TipoInspecaoDnit attribute, that stores the enum
 * as its String code and maps the column back with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoInspecaoDnit;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoInspecaoDnitConverter implements AttributeConverter<TipoInspecaoDnit, String> {
    @Override
    public String convertToDatabaseColumn(TipoInspecaoDnit tipoInspecaoDnit) {
        return tipoInspecaoDnit != null ? tipoInspecaoDnit.getCode() : null;
    }

    /**
     * There is no null check on this side, so a null column is passed to fromCode as is.
     */
    @Override
    public TipoInspecaoDnit convertToEntityAttribute(String s) {
        return TipoInspecaoDnit.fromCode(s);
    }
}
