/*
 * Holds one parsed spreadsheet row of pavement exudation monitoring, extending the shared pavement
 * sheet DTO with area, point count, approval status and two prior-year values. Lombok generates
 * accessors, a builder that includes parent fields, and equality that also compares the parent's
 * fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.exsudacao;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoPavimentoExsudacaoSheetDTO extends MonitoracaoPavimentoSheetDTO {
    private BigDecimal areaExsudada;
    private Integer pontos;

    /**
     * Spreadsheet text "Aprovado" becomes ATENDIDO and "Não aprovado" becomes NAO_ATENDIDO.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Aprovado", enumValue = "ATENDIDO"),
            @EnumValueMapping(input = "Não aprovado", enumValue = "NAO_ATENDIDO")
    })
    private TipoStatusAtendimento parametroExsudacao;
    /**
     * Optional in the sheet, but validate requires it once anoConcessao is greater than 1;
     * exsudacaoAno2 once it is greater than 2.
     */
    private BigDecimal exsudacaoAno1;
    private BigDecimal exsudacaoAno2;
}
