/*
 * Auto-applied JPA converter that stores TipoSentido, from the geral package, as a
 * single-character column by delegating to its getCode and fromCode.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.geral.TipoSentido;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoSentidoAttributeConverter implements AttributeConverter<TipoSentido, Character> {

    @Override
    public Character convertToDatabaseColumn(TipoSentido attribute) {
        if (attribute == null) return null;
        return attribute.getCode();
    }

    @Override
    public TipoSentido convertToEntityAttribute(Character dbData) {
        // Null column values stay null without reaching fromCode.
        if (dbData == null) return null;
        return TipoSentido.fromCode(dbData);
    }
}
