/*
 * Auto-applied JPA converter that writes TipoAtivo as getSigla and reads the column back through
 * fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoAtivoConverter implements AttributeConverter<TipoAtivo, String> {

    @Override
    public String convertToDatabaseColumn(TipoAtivo attribute) {
        // Null in gives null out, so getSigla is only called on a real value.
        if (attribute == null) {
            return null;
        }
        return attribute.getSigla();
    }

    @Override
    public TipoAtivo convertToEntityAttribute(String dbData) {
        // A null column short-circuits here, so fromCode never sees null.
        if (dbData == null) {
            return null;
        }
        return TipoAtivo.fromCode(dbData);
    }

}
