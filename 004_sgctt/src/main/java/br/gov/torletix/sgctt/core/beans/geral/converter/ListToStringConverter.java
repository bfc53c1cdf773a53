package br.gov.torletix.sgctt.core.beans.geral.converter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converter para mapear campos List Java para colunas de texto no banco
 * de dados. Concatena os valores com quebra de linha ao salvar e divide por \n
 * ao retornar.
 */
@Converter
public class ListToStringConverter implements AttributeConverter<List<?>, String> {

    @Override
    public String convertToDatabaseColumn(List<?> attributes) {
        if (attributes == null || attributes.isEmpty()) {
            return null;
        }
        // Elements are stored through toString. An element that contains "\n" comes back as
        // several elements.
        return String.join("\n", attributes.stream().map(Object::toString).toList()); // Usa quebra de linha como separador
    }

    @Override
    public List<?> convertToEntityAttribute(String stringValue) {
        if (stringValue == null || stringValue.isBlank()) {
            return new ArrayList<>();
        }
        // Reading always yields strings, whatever the element type was when saved. split drops
        // trailing empty entries.
        return new ArrayList<>(Arrays.stream(stringValue.split("\n")).// Divide por quebra de linha
                        toList());
    }
}
