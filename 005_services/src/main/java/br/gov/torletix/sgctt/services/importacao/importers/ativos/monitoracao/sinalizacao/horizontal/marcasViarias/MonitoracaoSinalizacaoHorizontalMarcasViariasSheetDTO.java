/*
 * Holds one spreadsheet row of road-marking monitoring. It adds the marking minimum and mean
 * values, the compliance status and the colour name to the shared signage sheet fields. Lombok
 * generates the accessors and builder, equality that includes the parent's fields, and both
 * constructors.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.horizontal.marcasViarias;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class MonitoracaoSinalizacaoHorizontalMarcasViariasSheetDTO extends MonitoracaoSinalizacaoSheetDTO {

    private BigDecimal minimoMarca;

    private BigDecimal mediaMarca;

    /**
     * Cell text "atendido" or "não atendido" is converted to the matching TipoStatusAtendimento
     * constant.
     */
    @EnumMapping({
            @EnumValueMapping(input = "atendido", enumValue = "ATENDIDO"),
            @EnumValueMapping(input = "não atendido", enumValue = "NAO_ATENDIDO")
    })
    private TipoStatusAtendimento parametroAtendimentoMarca;

    /**
     * Kept as raw text. The importer checks it against COR_MARCA references during validation.
     */
    private String corMarca;
}
