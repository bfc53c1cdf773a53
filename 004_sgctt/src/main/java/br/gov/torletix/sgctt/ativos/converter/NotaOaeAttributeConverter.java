/*
 * Auto-applied JPA converter that stores NotaOae as the String from getCode and restores it
 * through NotaOae.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.NotaOae;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class NotaOaeAttributeConverter implements AttributeConverter<NotaOae, String> {
    @Override
    public String convertToDatabaseColumn(NotaOae nota) {
        return nota != null ? nota.getCode() : null;
    }

    @Override
    public NotaOae convertToEntityAttribute(String dbData) {
        // There is no null check here, so a null column is handed to fromCode as is.
        return NotaOae.fromCode(dbData);
    }
}
