package br.gov.torletix.sgctt.core.beans.geral.fatores.converter;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

@Converter
public class TipoFatorSetAttributeConverter implements AttributeConverter<Set<TipoFator>, String> {
    /**
     * @param attribute the entity attribute value to be converted
     * @return {@link java.lang.String}
     * @see AttributeConverter#convertToDatabaseColumn
     */
    @Override
    public String convertToDatabaseColumn(Set<TipoFator> attribute) {
        if (attribute == null || attribute.isEmpty())
            return "";

        // Codes are sorted and joined with no separator, so the same set always gives the same
        // string, such as "AB". Reading splits per character, so this only round-trips when each
        // getValor is one character.
        return attribute.stream()
                .map(TipoFator::getValor)
                .sorted()
                .collect(Collectors
                        .joining());
    }

    /**
     *
     * @param dbData the data from the database column to be converted
     * @return {@link java.util.Set<br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator>}
     * @see AttributeConverter#convertToEntityAttribute
     */
    @Override
    public Set<TipoFator> convertToEntityAttribute(String dbData) {
        // Null and empty both read back as an immutable empty set, so a stored null is never
        // restored as null.
        if (dbData == null || dbData.isEmpty())
            return Set.of();

        return Arrays.stream(dbData.split(""))
                .map(TipoFator::fromValue)
                .collect(Collectors.toSet());
    }


}
