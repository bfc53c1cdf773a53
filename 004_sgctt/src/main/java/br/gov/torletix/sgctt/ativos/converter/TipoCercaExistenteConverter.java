/*
 * Auto-applied JPA converter that maps TipoCercaExistente to a single Character column, using
 * getCode on write and fromCode on read.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoCercaExistente;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoCercaExistenteConverter implements AttributeConverter<TipoCercaExistente, Character> {
    @Override
    public Character convertToDatabaseColumn(TipoCercaExistente attribute) {
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public TipoCercaExistente convertToEntityAttribute(Character dbData) {
        // A null Character from the column is passed to fromCode unchanged.
        return TipoCercaExistente.fromCode(dbData);
    }
}
