/*
 * Turns a cell value into a LocalTime. LocalTime, LocalDateTime and Date values give their time of
 * day, and numbers are read as Excel day fractions. Trimmed text must match one pattern. Unlike
 * the date converters there is no ISO fallback, so unmatched text raises ConversionException at
 * once.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter.impl;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverter;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

import org.apache.poi.ss.usermodel.DateUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts time cells (Date), Excel day fractions and "HH:mm[:ss]" text to LocalTime; null input
 * and blank text yield null.
 */
public class LocalTimeConverter implements TypeConverter<LocalTime> {

    /**
     * The hour takes one or two digits, minutes two, and seconds are optional: "9:05" and
     * "09:05:30" parse, "9h05" does not.
     */
    private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("H:mm[:ss]");

    @Override
    @NotNull
    public Class<LocalTime> targetType() {
        return LocalTime.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        return targetType == LocalTime.class;
    }

    @Override
    public @Nullable LocalTime convert(@Nullable Object value, @NotNull ConversionContext context) throws ConversionException {
        if (value == null) {
            return null;
        }
        if (value instanceof LocalTime localTime) {
            return localTime;
        }
        // The date part of a LocalDateTime is discarded.
        if (value instanceof LocalDateTime localDateTime) {
            return localDateTime.toLocalTime();
        }
        if (value instanceof Date date) {
            return date.toInstant().atZone(ZoneId.systemDefault()).toLocalTime();
        }
        // For example 0.5 gives 12:00 and 0.75 gives 18:00; a whole-day part only moves the date,
        // which is dropped.
        if (value instanceof Number number) {
            // Excel stores a time as the fraction of a day.
            return DateUtil.getLocalDateTime(number.doubleValue()).toLocalTime();
        }

        String stringValue = value.toString().trim();
        if (stringValue.isEmpty()) {
            return null;
        }
        // Fractional seconds such as "09:05:30.5" are not in the pattern, so that text is
        // rejected.
        try {
            return LocalTime.parse(stringValue, HORA);
        } catch (DateTimeParseException e) {
            throw new ConversionException(
                    "O valor '%s' na coluna '%s' não é uma hora válida (HH:mm)."
                            .formatted(value, context.columnName()), e);
        }
    }

}
