/*
 * Auto-applied JPA converter for TipoClassificacaoSinalizacaoVertical, stored as a single
 * Character: getCode on write, fromCode on read.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoSinalizacaoVertical;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoClassificacaoMonitoracaoConverter implements AttributeConverter<TipoClassificacaoSinalizacaoVertical, Character> {
    @Override
    public Character convertToDatabaseColumn(TipoClassificacaoSinalizacaoVertical attribute) {
        // Null is written as null, and any non-null value is reduced to its Character code.
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoClassificacaoSinalizacaoVertical convertToEntityAttribute(Character dbData) {
        return TipoClassificacaoSinalizacaoVertical.fromCode(dbData);
    }
}
