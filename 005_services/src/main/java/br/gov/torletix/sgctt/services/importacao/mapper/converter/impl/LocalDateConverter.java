/*
 * Turns a cell value into a LocalDate for the import mapper. canConvert accepts any value when the
 * target is LocalDate. convert checks the value's runtime type in a fixed order and ends with text
 * parsing. Failures surface as ConversionException naming the column taken from the
 * ConversionContext.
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
 * Converts date cells (Date), Excel serial numbers and dd/MM/yyyy or ISO text to LocalDate; null
 * input and blank text yield null.
 */
public class LocalDateConverter implements TypeConverter<LocalDate> {

    /**
     * Two-digit day and month and a four-digit year: "01/03/2024" parses, while "1/3/2024" fails
     * here and again as ISO, so it is rejected.
     */
    private static final DateTimeFormatter PT_BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Override
    @NotNull
    public Class<LocalDate> targetType() {
        return LocalDate.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        return targetType == LocalDate.class;
    }

    @Override
    public @Nullable LocalDate convert(@Nullable Object value, @NotNull ConversionContext context) throws ConversionException {
        if (value == null) {
            return null;
        }
        if (value instanceof LocalDate localDate) {
            return localDate;
        }
        if (value instanceof LocalDateTime localDateTime) {
            return localDateTime.toLocalDate();
        }
        if (value instanceof Date date) {
            // Cell dates carry no zone; POI builds them in the JVM default zone.
            return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        }
        // toLocalDate drops any time fraction of the serial number.
        if (value instanceof Number number) {
            // A date cell read as a plain number holds the Excel serial date.
            return DateUtil.getLocalDateTime(number.doubleValue()).toLocalDate();
        }

        // Every other type, such as a String, is parsed from toString(); trimming lets "
        // 01/03/2024 " parse.
        String stringValue = value.toString().trim();
        if (stringValue.isEmpty()) {
            return null;
        }
        // The Brazilian form is tried first, then ISO "2024-03-01". The error quotes the untrimmed
        // value and chains only the ISO failure.
        try {
            return LocalDate.parse(stringValue, PT_BR);
        } catch (DateTimeParseException e) {
            try {
                return LocalDate.parse(stringValue);
            } catch (DateTimeParseException iso) {
                throw new ConversionException(
                        "O valor '%s' na coluna '%s' não é uma data válida (dd/MM/aaaa)."
                                .formatted(value, context.columnName()), iso);
            }
        }
    }

}
