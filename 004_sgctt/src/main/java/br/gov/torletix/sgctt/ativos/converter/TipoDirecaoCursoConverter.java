/*
 * Auto-applied JPA converter that stores TipoDirecaoCurso as the String returned by getCode and
 * reads it back with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoDirecaoCursoConverter implements AttributeConverter<TipoDirecaoCurso, String> {
    @Override
    public String convertToDatabaseColumn(TipoDirecaoCurso attribute) {
        // Null attributes are stored as null without touching getCode.
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoDirecaoCurso convertToEntityAttribute(String dbData) {
        return TipoDirecaoCurso.fromCode(dbData);
    }
}
