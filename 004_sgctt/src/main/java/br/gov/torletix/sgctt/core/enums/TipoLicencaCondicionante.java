package br.gov.torletix.sgctt.core.enums;

/**
 * Enumeração para tipos de licenças e condicionantes
 */
public enum TipoLicencaCondicionante {
    
    LICENCA("LICENCA"),
    CONDICIONANTE("CONDICIONANTE"),
    AMBOS("AMBOS");
    
    private final String valor;
    
    TipoLicencaCondicionante(String valor) {
        this.valor = valor;
    }
    
    public String getValor() {
        return valor;
    }
    
    /**
     * Converte string para o enum correspondente
     * @param valor String do tipo
     * @return TipoLicencaCondicionante correspondente
     */
    public static TipoLicencaCondicionante fromString(String valor) {
        // Null, blank and unrecognised input all fall back to AMBOS, so this never returns null
        // and never throws.
        if (valor == null || valor.trim().isEmpty()) {
            return AMBOS; // Padrão para valores vazios
        }
        
        for (TipoLicencaCondicionante tipo : TipoLicencaCondicionante.values()) {
            // Matching trims the input and ignores case, so " licenca " yields LICENCA.
            if (tipo.valor.equalsIgnoreCase(valor.trim())) {
                return tipo;
            }
        }
        
        return AMBOS; // Padrão para valores não reconhecidos
    }
}
