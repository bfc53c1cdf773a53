/*
 * Automatically applied JPA converter for TipoLampada attributes: each value is stored as its
 * String code and rebuilt from the column by TipoLampada.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoLampada;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoModeloLampadaConverter implements AttributeConverter<TipoLampada, String> {

    @Override
    public String convertToDatabaseColumn(TipoLampada tipoLampada) {
        return tipoLampada != null ? tipoLampada.getCode() : null;
    }

    /**
     * Null column values are handed to fromCode without a guard.
     */
    @Override
    public TipoLampada convertToEntityAttribute(String s) {
        return TipoLampada.fromCode(s);
    }
}
