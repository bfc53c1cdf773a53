/*
 * Turns a cell value into a Double by the same rule as the BigDecimal converter: null and blank
 * text give null, any Number is widened with doubleValue, and other values are read as text where
 * a comma marks pt-BR decimal notation. Both the boxed and the primitive double target are
 * accepted. Unparseable text becomes a ConversionException carrying the column name.
 */
package br.gov.torletix.sgctt.services.importacao.mapper.converter.impl;

import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionContext;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.ConversionException;
import br.gov.torletix.sgctt.services.importacao.mapper.converter.TypeConverter;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DoubleConverter implements TypeConverter<Double> {

    private static final Locale PT_BR = Locale.forLanguageTag("pt-BR");
    private static final char PT_BR_DECIMAL = DecimalFormatSymbols.getInstance(PT_BR).getDecimalSeparator();
    private static final char PT_BR_GROUP   = DecimalFormatSymbols.getInstance(PT_BR).getGroupingSeparator();

    @Override
    @NotNull
    public Class<Double> targetType() {
        return Double.class;
    }

    @Override
    public boolean canConvert(@Nullable Object value, @NotNull Class<?> targetType) {
        return targetType == Double.class || targetType == double.class;
    }

    @Override
    public @Nullable Double convert(@Nullable Object value, @NotNull ConversionContext context) throws ConversionException {
        if (value == null) {
            return null;
        }

        // Any Number, including a BigDecimal or Long, goes through doubleValue, so very large or
        // very precise values lose digits to double precision.
        if (value instanceof Number number) {
            return number.doubleValue();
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
     * Expects non-null text, because convert has already trimmed it and dropped the empty case.
     * Example: "2.500,75" becomes "2500.75" and parses to 2500.75, while "2500.75" is parsed as
     * is.
     */
    private Double parsePtBrNumber(String raw) {
        String s = raw.trim();

        // Troca espaço não separável (NBSP) por espaço comum, removido adiante
        s = s.replace('\u00A0', ' ');

        boolean hasComma = s.indexOf(',') >= 0;

        if (hasComma) {
            // Há vírgula => ela é o separador decimal em pt-BR
            // Remove separador de milhar
            s = s.replace(String.valueOf(PT_BR_GROUP), "");
            // Troca decimal pt-BR por ponto decimal Java
            s = s.replace(PT_BR_DECIMAL, '.');
        }

        // Remove espaços eventuais
        s = s.replace(" ", "");

        // Sem vírgula => assume padrão US (ponto decimal, sem milhar)
        return Double.parseDouble(s);
    }

}
