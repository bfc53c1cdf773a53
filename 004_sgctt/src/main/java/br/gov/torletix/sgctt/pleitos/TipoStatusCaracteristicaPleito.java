/*
 * Lists characteristic progress states with one-letter codes and display labels.
 */
package br.gov.torletix.sgctt.pleitos;

public enum TipoStatusCaracteristicaPleito {
    NAO_INICIADA('N'),
    EM_EXECUCAO('E'),
    CONCLUIDA('C');

    private Character code;

    private TipoStatusCaracteristicaPleito(Character code) {
        this.code = code;
    }

    public Character getCode(){
        return this.code;
    }

    /**
     * Matching is case-sensitive, so 'E' gives Em execução but 'e' returns null; a null code is
     * not accepted because equals is called on it.
     */
    public static String getFullDescription(Character code) {
        
        if (code.equals(NAO_INICIADA.getCode())) {
            return "Não iniciada";
        } else if (code.equals(EM_EXECUCAO.getCode())) {
            return "Em execução";
        } else if (code.equals(CONCLUIDA.getCode())) {
            return "Concluída";
        } else
            return null;
    }
    
}
