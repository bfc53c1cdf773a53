/*
 * Passes any non-null cell value through its toString and keeps null as null.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter.impl;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringConverter implements TypeConverter<String> {

    @Override
    @NotNull
    public Class<String> targetType() {
        return String.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        return targetType == String.class;
    }

    @Override
    @Nullable
    public String convert(@Nullable Object value, @NotNull ConversionContext context)
            throws ConversionException {
        if (value == null) {
            return null;
        }

        // Unlike the numeric converters, nothing is trimmed or checked for blankness, so an empty
        // or whitespace-only string comes back as it is. A Number comes back in its own toString
        // form, such as "12.0" for a double.
        return value.toString();
    }
}
