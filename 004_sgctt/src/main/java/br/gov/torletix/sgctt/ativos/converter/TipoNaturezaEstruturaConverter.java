/*
 * JPA converter applied automatically wherever an entity holds a TipoNaturezaEstrutura, persisting
 * its String code and resolving stored codes with TipoNaturezaEstrutura.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoNaturezaEstrutura;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoNaturezaEstruturaConverter implements AttributeConverter<TipoNaturezaEstrutura, String> {
    /**
     * A null attribute becomes a null column instead of a call to getCode on null.
     */
    @Override
    public String convertToDatabaseColumn(TipoNaturezaEstrutura tipoNaturezaEstrutura) {
        return tipoNaturezaEstrutura != null ? tipoNaturezaEstrutura.getCode() : null;
    }

    @Override
    public TipoNaturezaEstrutura convertToEntityAttribute(String s) {
        return TipoNaturezaEstrutura.fromCode(s);
    }
}
