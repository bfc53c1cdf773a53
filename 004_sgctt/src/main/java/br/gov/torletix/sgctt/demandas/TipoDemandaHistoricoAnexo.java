/*
 * Attachment kinds for a demand history entry. Each has a two-letter code for storage and a
 * readable label from getText, and fromCode turns a stored code back into the constant.
 */
package br.gov.torletix.sgctt.demandas;

import java.util.Optional;

public enum TipoDemandaHistoricoAnexo {

    PROJETO_BASICO("PB"),
    ORCAMENTO_BASICO("OB"),
    PROJETO_FUNCIONAL("PF"),
    ORCAMENTO_FUNCIONAL("OF"),
    PROJETO_EXECUTIVO("PE"),
    ORCAMENTO_EXECUTIVO("OE"),
    OFICIO("FC"),
    FOTO("FT"),
    OUTROS("OU");

    private String code;

    private TipoDemandaHistoricoAnexo(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * The switch picks the label for each constant. The default branch is reached only by a
     * constant added without its own case.
     */
    public String getText() {
        switch (this) {
        case PROJETO_BASICO:
            return "Projeto básico";
        case ORCAMENTO_BASICO:
            return "Orcamento básico";
        case PROJETO_FUNCIONAL:
            return "Projeto funcional";
        case ORCAMENTO_FUNCIONAL:
            return "Orçamento funcional";
        case PROJETO_EXECUTIVO:
            return "Projeto executivo";
        case ORCAMENTO_EXECUTIVO:
            return "Orcamento executivo";
        case OFICIO:
            return "Ofício";
        case FOTO:
            return "Foto";
        case OUTROS:
            return "Outros";
        default:
            return "";
        }
    }

    /**
     * Loops over the constants without regard to case, so "pb" and "PB" both give PROJETO_BASICO.
     * With a null code, equalsIgnoreCase returns false for every constant, so the result is empty
     * rather than an exception.
     */
    public static Optional<TipoDemandaHistoricoAnexo> fromCode(final String code) {
        for (TipoDemandaHistoricoAnexo b : TipoDemandaHistoricoAnexo.values()) {
            if (b.code.equalsIgnoreCase(code)) {
                return Optional.of(b);
            }
        }
        return Optional.empty();
    }


}
