/*
 * Stores a ParametroDesempenhoDashboardConfig as a JSON text column using Jackson, serialising on
 * write and parsing on read. autoApply makes JPA apply it to every attribute of that type.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardConfig;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class ParametroDesempenhoDashboardConfigAttributeConverter implements AttributeConverter<ParametroDesempenhoDashboardConfig, String> {

    /**
     * One mapper per converter instance serves both directions, and with default settings the JSON
     * shape follows Jackson's default mapping of the config class.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public String convertToDatabaseColumn(ParametroDesempenhoDashboardConfig attribute) {
        if (attribute == null) {
            return null;
        }
        try {
            return this.objectMapper.writeValueAsString(attribute);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Erro ao converter ParametroDesempenhoDashboardConfig para JSON", e);
        }
    }

    @Override
    public ParametroDesempenhoDashboardConfig convertToEntityAttribute(String dbData) {
        // An empty or whitespace-only column reads back as null rather than being handed to the
        // parser.
        if (dbData == null || dbData.isBlank()) {
            return null;
        }
        try {
            return this.objectMapper.readValue(dbData, ParametroDesempenhoDashboardConfig.class);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Erro ao converter JSON para ParametroDesempenhoDashboardConfig", e);
        }
    }

}
