/*
 * Turns a cell value into a LocalDateTime the same way LocalDateConverter does for dates.
 * Ready-made temporal values, Date cells and numbers are checked first. Trimmed text is then tried
 * against the Brazilian pattern and ISO. Text that matches neither raises ConversionException with
 * the column name.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter.impl;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.apache.poi.ss.usermodel.DateUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts date cells (Date), Excel serial numbers and "dd/MM/yyyy HH:mm[:ss]" or ISO text to
 * LocalDateTime. A date without time becomes the start of that day; null input and blank text
 * yield null.
 */
public class LocalDateTimeConverter implements TypeConverter<LocalDateTime> {

    /**
     * Time is required and seconds are optional: "01/03/2024 10:15" gives 10:15:00, while
     * "01/03/2024" alone fails this pattern.
     */
    private static final DateTimeFormatter PT_BR = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm[:ss]");

    @Override
    @NotNull
    public Class<LocalDateTime> targetType() {
        return LocalDateTime.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        return targetType == LocalDateTime.class;
    }

    @Override
    public @Nullable LocalDateTime convert(@Nullable Object value, @NotNull ConversionContext context) throws ConversionException {
        if (value == null) {
            return null;
        }
        if (value instanceof LocalDateTime localDateTime) {
            return localDateTime;
        }
        if (value instanceof LocalDate localDate) {
            return localDate.atStartOfDay();
        }
        // Reads the Date in the JVM default zone, as the date converter does.
        if (value instanceof Date date) {
            return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        }
        // The serial number's fraction becomes the time of day, so a value ending in .5 lands at
        // 12:00.
        if (value instanceof Number number) {
            return DateUtil.getLocalDateTime(number.doubleValue());
        }

        String stringValue = value.toString().trim();
        if (stringValue.isEmpty()) {
            return null;
        }
        // Date-only text is not widened to midnight here; it fails both parses and is rejected.
        try {
            return LocalDateTime.parse(stringValue, PT_BR);
        } catch (DateTimeParseException e) {
            try {
                // ISO fallback, e.g. "2024-03-01T10:15:30"; a space in place of the T does not
                // match.
                return LocalDateTime.parse(stringValue);
            } catch (DateTimeParseException iso) {
                throw new ConversionException(
                        "O valor '%s' na coluna '%s' não é uma data e hora válida (dd/MM/aaaa HH:mm)."
                                .formatted(value, context.columnName()), iso);
            }
        }
    }

}
