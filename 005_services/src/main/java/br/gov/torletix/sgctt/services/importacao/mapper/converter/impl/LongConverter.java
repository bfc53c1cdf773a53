package br.gov.torletix.sgctt.services.importacao.mapper.converter.impl;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts to Long for both Long and long targets; null input and blank text yield null.
 */
public class LongConverter implements TypeConverter<Long> {

    @Override
    @NotNull
    public Class<Long> targetType() {
        return Long.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        return targetType == Long.class || targetType == long.class;

    }

    @Override
    public @Nullable Long convert(@Nullable Object value, @NotNull ConversionContext context) throws ConversionException {
        if (value == null) {
            return null;
        }

        if (value instanceof Number number) {
            return number.longValue();
        }

        String stringValue = value.toString().trim();
        if (stringValue.isEmpty()) {
            return null;
        }

        try {
            // A comma marks a fraction (points beside it group thousands), as does a point when
            // no comma is present, so the text is read as a double and truncated
            // toward zero: "7,8" gives 7. Plain digits use Long.parseLong and keep full long
            // precision.
            if (stringValue.contains(".")||stringValue.contains(",")) {
                return (long) Double.parseDouble(stringValue.contains(",")
                        ? stringValue.replace(".", "").replace(",", ".") : stringValue);
            }
            return Long.parseLong(stringValue);
        } catch (NumberFormatException e) {
            throw new ConversionException(
                    "O valor '%s' na coluna '%s' não é um número inteiro válido.".formatted(value, context.columnName()), e);
        }
    }

}
