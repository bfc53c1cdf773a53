/*
 * Turns a cell value into an Integer: null and blank text give null, Numbers are narrowed with
 * intValue, and text is parsed either as a plain int or, when it holds a point or comma, as a
 * decimal truncated toward zero. Parse failures become a ConversionException with the column name.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter.impl;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntegerConverter implements TypeConverter<Integer> {

    @Override
    @NotNull
    public Class<Integer> targetType() {
        return Integer.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        return targetType == Integer.class || targetType == int.class;
    }

    @Override
    public @Nullable Integer convert(@Nullable Object value, @NotNull ConversionContext context)
            throws ConversionException {

        if (value == null) {
            return null;
        }

        if (value instanceof Number number) {
            // Narrowing drops any fraction, so a cell read as 7.9 yields 7.
            return number.intValue();
        }

        String stringValue = value.toString().trim();
        if (stringValue.isEmpty()) {
            return null;
        }

        try {
            // A comma makes any points grouping marks, so "1.234,7" becomes "1234.7" and then
            // 1234. With no comma a point is decimal, so "12.9" gives 12.
            if (stringValue.contains(".") || stringValue.contains(",")) {
                String normalized = stringValue.contains(",")
                        ? stringValue.replace(".", "").replace(",", ".")
                        : stringValue;
                return (int) Double.parseDouble(normalized);
            }

            return Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
            throw new ConversionException(
                    "O valor '%s' na coluna '%s' não é um número inteiro válido."
                            .formatted(value, context.columnName()),
                    e);
        }
    }

}
