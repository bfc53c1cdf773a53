/*
 * Integer parsing helpers for arbitrary objects, plus conversion of Roman numerals to int.
 */
package br.gov.torletix.sgctt.utils;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class NumberUtils {
    /**
     * The object is parsed through String.valueOf, so null becomes the text "null" and returns
     * false, and decimals such as "1.5" are not numbers.
     */
    public static boolean isNumber(Object o) {
        try {
            Integer.parseInt(String.valueOf(o));
            return true;
        } catch (NumberFormatException ignored) {

        }

        return false;
    }

    @Nullable
    public static Integer safeParseInt(Object o) {
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException ignored) { }
        return null;
    }

    public static int romanToInt(String roman) {
        if (roman == null || roman.isBlank()) {
            throw new IllegalArgumentException("Número romano inválido");
        }

        roman = roman.toUpperCase();

        Map<Character, Integer> map = Map.of(
                'I', 1,
                'V', 5,
                'X', 10,
                'L', 50,
                'C', 100,
                'D', 500,
                'M', 1000
        );

        int total = 0;
        int prev = 0;

        // Reads right to left, subtracting a symbol smaller than the one to its right: "XIV" gives
        // V=5, then I=1<5 so 4, then X=10 so 14. Lowercase input is accepted after toUpperCase.
        for (int i = roman.length() - 1; i >= 0; i--) {
            char c = roman.charAt(i);

            Integer value = map.get(c);
            if (value == null) {
                throw new IllegalArgumentException("Caractere romano inválido: " + c);
            }

            if (value < prev) {
                total -= value;
            } else {
                total += value;
            }

            prev = value;
        }

        return total;
    }
}
