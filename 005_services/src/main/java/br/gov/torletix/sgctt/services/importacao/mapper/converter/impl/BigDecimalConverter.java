/*
 * Turns a cell value into a BigDecimal: null and blank text give null, a BigDecimal is returned as
 * is, other Numbers go through their decimal text, and any other value is read as text by
 * parsePtBrNumber. Text containing a comma is read in pt-BR form, and text without one goes to the
 * BigDecimal constructor unchanged. Parse failures become a ConversionException naming the column
 * taken from the context.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter.impl;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverter;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BigDecimalConverter implements TypeConverter<BigDecimal> {

    private static final Locale PT_BR = Locale.forLanguageTag("pt-BR");
    /**
     * Taken from the JDK's pt-BR symbols: a comma for decimals and a point for grouping.
     */
    private static final char PT_BR_DECIMAL = DecimalFormatSymbols.getInstance(PT_BR).getDecimalSeparator();
    private static final char PT_BR_GROUP   = DecimalFormatSymbols.getInstance(PT_BR).getGroupingSeparator();

    @Override
    @NotNull
    public Class<BigDecimal> targetType() {
        return BigDecimal.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        return targetType == BigDecimal.class;
    }

    @Override
    public @Nullable BigDecimal convert(@Nullable Object value, @NotNull ConversionContext context) throws ConversionException {
        if (value == null) {
            return null;
        }

        if (value instanceof BigDecimal bigDecimal) {
            return bigDecimal;
        }

        if (value instanceof Number number) {
            // Using toString keeps a double's shortest decimal form, so 0.1 becomes exactly 0.1
            // rather than its long binary expansion.
            return new BigDecimal(number.toString());
        }

        String stringValue = value.toString().trim();
        if (stringValue.isEmpty()) {
            return null;
        }

        try {
            return parsePtBrNumber(stringValue);
        } catch (NumberFormatException e) {
            throw new ConversionException(
                    "O valor '%s' na coluna '%s' não é um número válido.".formatted(value, context.columnName()), e);
        }
    }

    /**
     * Returns null for null or blank input itself, since it is public and may be called without
     * convert's checks. Example: "1.234,56" loses its point and becomes "1234.56", and "1 234,5"
     * ends as "1234.5" once the spaces go.
     */
    public static BigDecimal parsePtBrNumber(@Nullable String raw) {
        if (raw == null) {
            return null;
        }

        String s = raw.trim();
        if (s.isEmpty()) {
            return null;
        }

        // Troca espaço não separável (NBSP) por espaço comum, removido adiante
        s = s.replace('\u00A0', ' ');

        boolean hasComma = s.indexOf(',') >= 0;

        if (hasComma) {
            // No formato pt-BR, se há vírgula, ela é o separador decimal.
            // Removemos o separador de milhar e convertemos a vírgula para ponto.
            s = s.replace(String.valueOf(PT_BR_GROUP), "");
            s = s.replace(PT_BR_DECIMAL, '.');
        }

        // Remove espaços eventuais
        s = s.replace(" ", "");

        // Sem vírgula => já deve estar no formato US (ponto decimal); mantemos como está.
        return new BigDecimal(s);
    }

}
