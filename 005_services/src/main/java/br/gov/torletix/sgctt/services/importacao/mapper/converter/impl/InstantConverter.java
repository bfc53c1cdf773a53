/*
 * Converts java.util.Date cell values to Instant and refuses anything else.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter.impl;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverter;

import java.time.Instant;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InstantConverter  implements TypeConverter<Instant> {

    @Override
    @NotNull
    public Class<Instant> targetType() {
        return Instant.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        // Only claims the job when the value is already a Date, so text or numbers aimed at an
        // Instant field are not matched by this converter.
        return targetType == Instant.class && value instanceof Date;
    }

    @Override
    public @Nullable Instant convert(@Nullable Object value, @NotNull ConversionContext context) throws ConversionException {
        if (value == null) {
            return null;
        }

        if (value instanceof Date date) {
            return date.toInstant();
        }

        // Reached for any non-null value that is not a Date, which canConvert would have rejected;
        // the message carries the value and the column name.
        throw new ConversionException(
                "Não foi possível converter o valor '%s' na coluna '%s' para uma data."
                        .formatted(value, context.columnName()));
    }

}
