package br.gov.torletix.sgctt.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Replaces each placeholder with its value. Arguments come as pairs ("%anexo%", nome, ...); an
     * odd trailing placeholder without a value is left as it is.
     */
    public static String format(String template, String... args) {
        String result = template;
        for (int i = 0; i + 1 < args.length; i += 2) {
            result = result.replace(args[i], String.valueOf(args[i + 1]));
        }
        return result;
    }
}
