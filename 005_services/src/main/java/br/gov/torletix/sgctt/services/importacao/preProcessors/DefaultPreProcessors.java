/*
 * Defines cell rewriters that turn placeholder text, such as blank strings, "nao se aplica" and a
 * lone dash, into null. They pass every other value, and any non-String, through unchanged. ALL
 * lists them in a fixed order.
 */
package br.gov.torletix.sgctt.services.importacao.preProcessors;

import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.util.List;
import java.util.regex.Pattern;

public class DefaultPreProcessors {

    /**
     * Matches the whole normalized text case-insensitively, so "NAO SE APLICA" matches but "nao se
     * aplica ainda" does not.
     */
    private static final Pattern BLANK_NORMALIZER_PATTERN = Pattern.compile("^(?i:nao se aplica)$");

    public static final CellPreProcessor NAO_SE_APLICA_PREPROCESSOR = new CellPreProcessor("nao-se-aplica", cellValue -> {
       if(cellValue instanceof String cellValueString) {
           String normalizedValue = RegExpUtil.normalize(cellValueString);
           // A normalized value that is blank is returned unchanged here, leaving blank handling
           // to the empty-string processor.
           if(normalizedValue.isBlank()) {
               return cellValue;
           }

           if (!BLANK_NORMALIZER_PATTERN.matcher(normalizedValue).matches()) {
               return cellValue;
           }

            return null;
       }

       return cellValue;
    });

    public static final CellPreProcessor DASH_PREPROCESSOR = new CellPreProcessor("dash", cellValue -> {
        if(cellValue instanceof String cellValueString) {
            String normalizedValue = RegExpUtil.normalize(cellValueString);
            if(normalizedValue.isBlank()) {
                return cellValue;
            }

            if (!normalizedValue.equalsIgnoreCase("-")) {
                return cellValue;
            }

            return null;
        }

        return cellValue;
    });

    public static final CellPreProcessor EMPTY_STRING_NULL_PREPROCESSOR = new CellPreProcessor("empty_string_null", cellValue -> {
        if(cellValue instanceof String cellValueString) {
            // Whitespace-only text such as "   " counts as empty and becomes null.
            if (!cellValueString.trim().isBlank()) {
                return cellValue;
            }

            return null;
        }
        return cellValue;
    });

    public static final List<CellPreProcessor> ALL = List.of(
            EMPTY_STRING_NULL_PREPROCESSOR,
            NAO_SE_APLICA_PREPROCESSOR,
            DASH_PREPROCESSOR
    );

}
