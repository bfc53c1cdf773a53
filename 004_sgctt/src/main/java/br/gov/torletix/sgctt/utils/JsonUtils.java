package br.gov.torletix.sgctt.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

public final class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtils() {
    }

    /**
     * Reads a JSON array into a list of the given element type. A null text gives null.
     */
    public static <T> List<T> toObjectList(String json, TypeReference<List<T>> type) throws JsonProcessingException {
        if (json == null) {
            return null;
        }
        return MAPPER.readValue(json, type);
    }

    /**
     * Writes the value as JSON; null is written as "null".
     */
    public static String toString(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Erro ao converter objeto para JSON", e);
        }
    }
}
