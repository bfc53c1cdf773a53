/*
 * Rating scale shared by the monitoring responses, where each constant pairs a short code with a
 * Portuguese label. Conditions, levels, grades, risk bands and fence types all live on this one
 * scale, so a field of this type can hold any of them. fromCode maps a code back to its constant.
 */
package br.gov.torletix.sgctt.ativos.enums;

import com.fasterxml.jackson.annotation.JsonFormat;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * With Shape.OBJECT, Jackson writes a constant as an object of its getter properties, for example
 * {"code":"B","nome":"Bom"}, rather than as the constant name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
@AllArgsConstructor
@Getter
public enum MonitoracaoDesempenho {

    /**
     * Codes are unique, ignoring case, so fromCode returns every constant; a new constant needs a
     * code no other one uses. Rows stored when ATENDE shared APROVADO's "A" still read as APROVADO.
     */
    BOM("B"                 , "Bom"                             ),
    RUIM("U"                , "Ruim"                            ),
    PRECARIO("P"            , "Precário"                        ),
    REGULAR("R"             , "Regular"                         ),
    IRREGULAR("I"           , "Irregular"                       ),
    APROVADO("A"            , "Aprovado"                        ),
    REPROVADO("E"           , "Reprovado"                       ),
    AUSENTE("Z"             , "Ausente"                         ),
    NIVEL_0("N0"            , "Nível 0"                         ),
    NIVEL_1("N1"            , "Nível 1"                         ),
    NIVEL_2("N2"            , "Nível 2"                         ),
    NIVEL_3("N3"            , "Nível 3"                         ),
    NIVEL_4("N4"            , "Nível 4"                         ),
    NOTA_1("1"              , "Nota 1"                          ),
    NOTA_2("2"              , "Nota 2"                          ),
    NOTA_3("3"              , "Nota 3"                          ),
    NOTA_4("4"              , "Nota 4"                          ),
    NOTA_5("5"              , "Nota 5"                          ),
    /**
     * Codes compare whole, so "R" alone resolves to REGULAR, and only "R1" to "R4" reach the risk
     * bands.
     */
    RISCO_BAIXO("R1"        , "Risco baixo"                     ),
    RISCO_MEDIO("R2"        , "Risco moderado"                  ),
    RISCO_ALTO("R3"         , "Risco alto"                      ),
    RISCO_MUITO_ALTO("R4"   , "Risco muito alto"                ),
    /**
     * NotaOae uses "Obra" for its own OBRAS, and because case is ignored that code also resolves
     * here to OBRAS.
     */
    OBRAS("OBRA"            , "Obras"                           ),
    INDEFINIDO("X"          , "Indefinido"                      ),
    ATENDE("S"              , "Atende"                          ),
    /**
     * "N" resolves to NAO_ATENDE, while "N0" to "N4" resolve to the NIVEL constants.
     */
    NAO_ATENDE("N"          , "Não atende"                      ),
    REGULARIZADA("REG"      , "Regularizada"                    ),
    NAO_REGULARIZADA("NRE"  , "Não regularizada"                ),
    FECHADO("FECO"          , "Fechado"                         ),
    PROCESSO_REGULARIZACAO("EPR", "Em processo de regularização"),
    FECHADA("FECA"          , "Fechada"                         ),
    PADRAO_DNIT("PDT"       , "Padrão DNIT"                     ),
    SEM_CERCA_MOTIVADO("SCM", "Sem cerca, motivado"             ),
    PADRAO_DER("PDR"        , "Padrão DER"                      ),
    SUPERIOR_MURO("SPM"     , "Superior, muro"                  ),
    SUPERIOR_ALAMBRADO("SPA", "Superior, alambrado"             ),
    SEM_CERCA_IRREGULAR("SCI", "Sem cerca, irregular"           ),
    CERCA_SUPERIOR_DANIFICADO("CSD", "Cerca ou superior, danificado");

    /**
     * fromCode matches against this value and never against nome.
     */
    private final String code;
    private final String nome;

    /**
     * Converte um código em um enum MonitoracaoDesempenho.
     *
     * @param code o código a ser convertido
     * @return o enum correspondente ao código ou null se não encontrado
     */
    public static MonitoracaoDesempenho fromCode(String code) {
        // Scans the constants in declaration order and returns the first case-insensitive match. A
        // null code matches nothing, because equalsIgnoreCase(null) is false, so it falls through
        // without throwing.
        for (MonitoracaoDesempenho item : values()) {
            if (item.getCode().equalsIgnoreCase(code)) {
                return item;
            }
        }
        // Unknown input ends here, for example "OBRAS", which is a constant name but not a code,
        // or null. Callers get null, not an exception.
        return null;
    }
}
