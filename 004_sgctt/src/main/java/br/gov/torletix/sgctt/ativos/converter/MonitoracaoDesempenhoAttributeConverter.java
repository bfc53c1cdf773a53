/*
 * Auto-applied JPA converter: every MonitoracaoDesempenho attribute is stored as its String code
 * and rebuilt with fromCode when loaded.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class MonitoracaoDesempenhoAttributeConverter implements AttributeConverter<MonitoracaoDesempenho, String> {
    @Override
    public String convertToDatabaseColumn(MonitoracaoDesempenho attribute) {
        return attribute != null ? attribute.getCode() : null;
    }

    @Override
    public MonitoracaoDesempenho convertToEntityAttribute(String dbData) {
        // The column value goes to fromCode unchecked, so a null column relies on fromCode's own
        // null handling.
        return MonitoracaoDesempenho.fromCode(dbData);
    }
}
