package br.gov.torletix.sgctt.core.beans.geral.converter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

/**
 * Converter customizado para Map<Integer, List<String>> que suporta tanto
 * formato JSON quanto formato legado "(Linha X) msg" para conversão
 * bidirecional com o banco.
 */
@Component
@Converter
public class ImportacaoBaseErrorsAttributeConverter implements AttributeConverter<Map<Integer, List<String>>, String> {

    private static final Pattern LINHA_PATTERN = Pattern.compile("^\\(Linha (\\d+)\\)");
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public String convertToDatabaseColumn(Map<Integer, List<String>> attribute) {
        // A null or empty map is stored as a null column. Reading null gives an empty map, so
        // after a round trip null and empty are no longer distinguished.
        if (attribute == null || attribute.isEmpty()) {
            return null;
        }
        try {
            return objectMapper.writeValueAsString(attribute);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Erro ao converter Map<Integer, List<String>> para JSON", e);
        }
    }

    @Override
    public Map<Integer, List<String>> convertToEntityAttribute(String dbData) {
        if (dbData == null || dbData.trim().isEmpty()) {
            return new HashMap<>();
        }

        // Se começa com {, tenta parsear como JSON
        if (dbData.trim().startsWith("{")) {
            // Malformed JSON that starts with "{" does not throw. It falls through to the legacy
            // parser.
            try {
                // The target type is inferred from the return type. This lets Jackson turn JSON
                // string keys such as "3" back into Integer keys.
                return objectMapper.readValue(dbData, new TypeReference<>() {});
            } catch (JsonProcessingException ignored) {
                // Se falhar ao parsear como JSON, tenta formato legado
            }
        }
        // Formato legado: string plana com "(Linha X)" (separado por quebra de linha)
        return parseLegacyFormat(dbData);
    }

    /**
     * Each non-blank line "(Linha 12) msg" goes under key 12 as "msg". A line without a parsable
     * prefix is kept whole under key -1. Example: "(Linha 3) a\nb" gives {3:[a], -1:[b]}.
     */
    private Map<Integer, List<String>> parseLegacyFormat(String dbData) {
        Map<Integer, List<String>> result = new HashMap<>();
        String[] lines = dbData.split("\n"); // separador é \n

        for (String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }

            Matcher matcher = LINHA_PATTERN.matcher(line.trim());
            Integer linhaNumber = extractLinhaNumber(matcher);
            if (linhaNumber != -1) {
                // Remove o prefixo "(Linha X) " da mensagem
                line = line.trim().substring(matcher.end()).trim();
            }
            result.computeIfAbsent(linhaNumber, k -> new ArrayList<>()).add(line);
        }
        return result;
    }

    private Integer extractLinhaNumber(Matcher matcher) {
        if (!matcher.find()) {
            return -1;
        }
        try {
            // A digit run too large for int makes parseInt fail. That line then lands under -1
            // with its prefix kept.
            return Integer.parseInt(matcher.group(1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
