/*
 * Auto-applied JPA converter that maps TipoAcesso to its String code for storage and back through
 * fromCode on load.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoAcessoAttributeConverter implements AttributeConverter<TipoAcesso, String> {
    @Override
    public String convertToDatabaseColumn(TipoAcesso attribute) {
        // Null attributes are written as null column values.
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoAcesso convertToEntityAttribute(String dbData) {
        return TipoAcesso.fromCode(dbData);
    }
}
