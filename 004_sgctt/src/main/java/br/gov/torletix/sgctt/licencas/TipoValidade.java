/*
 * Units for a validity period, from days to years, with a forgiving name lookup.
 */
package br.gov.torletix.sgctt.licencas;

public enum TipoValidade {
    DIAS, SEMANAS, MESES, ANOS;

    /**
     * For example " meses" gives MESES, while blank or unknown text gives null.
     */
    public static TipoValidade from(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            return TipoValidade.valueOf(value.toUpperCase().trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
