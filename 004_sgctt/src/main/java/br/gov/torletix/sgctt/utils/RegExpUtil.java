/*
 * String helpers for extracting digits and numbers, formatting CEP, CPF and CNPJ digit strings,
 * and stripping accents to build normalized comparison text and uppercase reference codes.
 */
package br.gov.torletix.sgctt.utils;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpUtil {


    private static String ONLY_DIGITS = "\\D";
    /**
     * Optional minus, digits, comma groups, then an optional dot fraction: in "R$ -1,234.56 total"
     * the first match is "-1,234.56".
     */
    private static String DIGITS_DECIMALS = "-?\\d+(,\\d+)*(\\.\\d+(,\\d+)?)?";

    private static String CEP_PATTERN = "(\\d{2,2})(\\d{3,3})(\\d{2,2})";
    private static String CPF_PATTERN = "(\\d{3,3})(\\d{3,3})(\\d{3,3})(\\d{2,2})";
    /**
     * The first group takes 2 or 3 digits: with 14 digits it backtracks to 2, so "11222333444455"
     * becomes "11.222.333/4444-55".
     */
    private static String CNPJ_PATTERN = "(\\d{2,3})(\\d{3,3})(\\d{3,3})(\\d{4,4})(\\d{2,2})";

    public static String onlyNumbers(String sourceString){
        return sourceString.replaceAll(ONLY_DIGITS, "");
    }

    public static String onlyNumbersWithDecimals(String sourceString){
        Pattern pattern = Pattern.compile(DIGITS_DECIMALS, Pattern.MULTILINE);
        final Matcher matcher = pattern.matcher(sourceString);

        if(matcher.find())
            return matcher.group(0);

        return null;
    }

    public static String formatCEP(String cepNumber){
        Pattern cpfPattern = Pattern.compile(CEP_PATTERN);
        Matcher matcher = cpfPattern.matcher(cepNumber);

        if(matcher.groupCount() == 3){
            // replaceAll rewrites every match; input with no run of seven digits comes back
            // unchanged.
            return matcher.replaceAll("$1.$2-$3");
        }

        return "";
    }

    public static String formatCPF(String cpfNumber){
        Pattern cpfPattern = Pattern.compile(CPF_PATTERN);
        Matcher matcher = cpfPattern.matcher(cpfNumber);

        if(matcher.groupCount() == 4){
            // "12345678901" becomes "123.456.789-01".
            return matcher.replaceAll("$1.$2.$3-$4");
        }

        return "";
    }

    public static String formatCNPJ(String cnpjNumber){
        Pattern cpfPattern = Pattern.compile(CNPJ_PATTERN);
        Matcher matcher = cpfPattern.matcher(cnpjNumber);

        if(matcher.groupCount() == 5){
            return matcher.replaceAll("$1.$2.$3/$4-$5");
        }

        return "";
    }

    @Deprecated
    private static String removeAccents(String sourceString) {
        String fromChars[] = new String[] { "áàãâä","éèêë","íìîï","óòõôö","úùûü",
                "ç","ÁÀÃÂÄ","ÉÈÊË","ÍÌÎÏ","ÓÒÕÔÖ","ÚÙÛÜ","Ç", "?!()º"};
        String rawString[] = new String[] { "a","e","i","o","u","c","A",
                "E","I","O","U","C", ""};

        String resultStr = sourceString;

        for(int i = 0; i < rawString.length; i++)
            resultStr = resultStr.replaceAll("["+ fromChars[i] +"]", rawString[i]);

        return resultStr;

    }

    /**
     * NFKD splits accented letters into base letter plus combining marks, which are then removed:
     * "ação" becomes "acao".
     */
    public static String removerAcentos(String acentuada) {
        CharSequence cs = new StringBuilder(acentuada);
        return Normalizer.normalize(cs, Normalizer.Form.NFKD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    public static String makeRefCode(String label) {
        String output = label;
        // Example: "Ponto de Parada" drops " de ", turns spaces into underscores and removes
        // non-word characters, giving "PONTO_PARADA".
        output = removeAccents(output);
        output = output.replaceAll(" d[aeo] ", " ")
                .replaceAll(" com ", " ")
                .replaceAll(" para ", " ");
        output = output.replaceAll(" ", "_").replaceAll("\\W", "");
        return output.toUpperCase();
    }

    /**
     * Returns null for null; otherwise curly quotes become straight quotes, the text is trimmed,
     * lowercased and stripped of accents, and inner whitespace runs collapse to one space: "  Ação
     * Final " becomes "acao final".
     */
    public static String normalize(String valor) {
        if (valor == null) return null;

        valor = valor.replace('“', '"').replace('”', '"');

        valor = valor.trim().toLowerCase();
        valor = RegExpUtil.removerAcentos(valor);

        valor = valor.replaceAll("\\s+", " ");

        return valor;
    }
}
