/*
 * Lists attendance statuses with a one-letter code, sent as the JSON value, and a display name.
 * For imports, EnumMapping ties two inputs to constants as plain text and one as a regex for text
 * containing não, se and aplica in that order.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@EnumMapping({
        @EnumValueMapping(input = "Atendido", enumValue = "ATENDIDO"),
        @EnumValueMapping(input = "Não atendido", enumValue = "NAO_ATENDIDO"),
        @EnumValueMapping(input = ".*não.*se.*aplica.*", enumValue = "NAO_APLICAVEL", regex = true, displayValue = "Não se aplica")
})
@Getter
@AllArgsConstructor
public enum TipoStatusAtendimento {

    ATENDIDO('A', "Atendido"),
    NAO_ATENDIDO('N',"Não atendido"),
    PENDENTE('P',"Pendente"),
    ATRASADO('T',"Atrasado"),
    NAO_APLICAVEL('X',"Não aplicável");

    @JsonValue
    private final Character code;

    private final String nome;


    // A null or unknown letter yields null; item.getCode() cannot be null, because every constant
    // is given a char code.
    public static TipoStatusAtendimento fromCode(Character code) {
        for (TipoStatusAtendimento item : TipoStatusAtendimento.values()) {
            if (item.getCode().equals(code)) {
                return item;
            }
        }
        return null;
    }

}
