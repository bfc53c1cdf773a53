package br.gov.torletix.sgctt.sigicor.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Reads the date forms SIGICOR sends: ISO date-time with any number of fraction digits
 * ("2024-03-01T10:15:30.1234567"), with an offset or Z (kept as the local clock time of that
 * offset), a date alone ("2024-03-01", start of day), the Brazilian form
 * ("01/03/2024[ 10:15[:30]]") and epoch milliseconds. Null, empty or blank gives null.
 */
public class FlexibleLocalDateTimeDeserializer extends JsonDeserializer<LocalDateTime> {

    private static final DateTimeFormatter BR_DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy[ HH:mm[:ss]]");

    @Override
    public LocalDateTime deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        if (p.hasToken(JsonToken.VALUE_NUMBER_INT)) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(p.getLongValue()), ZoneId.systemDefault());
        }
        final String text = p.getValueAsString();
        if (text == null || text.isBlank()) {
            return null;
        }
        final String value = text.trim();
        try {
            if (value.contains("/")) {
                return value.length() > 10
                        ? LocalDateTime.parse(value, BR_DATE_TIME)
                        : LocalDate.parse(value, BR_DATE_TIME).atStartOfDay();
            }
            if (value.length() == 10) {
                return LocalDate.parse(value).atStartOfDay();
            }
            final String iso = value.replace(' ', 'T');
            final char last = iso.charAt(iso.length() - 1);
            if (last == 'Z' || last == 'z' || iso.lastIndexOf('+') > 10 || iso.lastIndexOf('-') > 10) {
                return OffsetDateTime.parse(iso.toUpperCase()).toLocalDateTime();
            }
            return LocalDateTime.parse(iso);
        } catch (DateTimeParseException e) {
            return (LocalDateTime) ctxt.handleWeirdStringValue(LocalDateTime.class, value,
                    "data/hora em formato não reconhecido: %s", e.getMessage());
        }
    }
}
