/*
 * JPA applies this converter automatically to every TipoModulo attribute. It persists the sigla
 * and restores the value with fromSigla.
 */
package br.gov.torletix.sgctt.core.beans.geral.converter;

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoModuloAttributeConverter implements AttributeConverter<TipoModulo, String > {

    @Override
    public String convertToDatabaseColumn(TipoModulo tipoModulo) {
        // Null maps to a null column without calling getSigla.
        return tipoModulo != null ? tipoModulo.getSigla() : null;
    }

    @Override
    public TipoModulo convertToEntityAttribute(String s) {
        return TipoModulo.fromSigla(s);
    }
}
