/*
 * Holds one tunnel monitoring row as read from a sheet, adding tunnel fields to the common
 * monitoring fields. Lombok generates accessors, a builder that chains to the parent's builder,
 * and equality and hashing that include the parent's fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.tunel;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoSistemaAvaliado;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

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
@EqualsAndHashCode(callSuper = true)
@ToString
public class MonitoracaoTunelSheetDTO extends MonitoracaoSheetDTO {
    private TipoStatusAtendimento parametroEstadoSistema;

    /**
     * Each mapping turns the sheet text Bom, Regular or Ruim into the matching
     * MonitoracaoDesempenho constant, and the two yearly fields below use the same three mappings.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM")
    })
    private MonitoracaoDesempenho estadoConservacao;

    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM")
    })
    private MonitoracaoDesempenho estadoSistemaAno1;

    @EnumMapping({
        @EnumValueMapping(input = "Bom", enumValue = "BOM"),
        @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
        @EnumValueMapping(input = "Ruim", enumValue = "RUIM")
    })
    private MonitoracaoDesempenho estadoSistemaAno2;

    /**
     * Unlike the three fields above, this field carries no EnumMapping annotation.
     */
    private TipoSistemaAvaliado tipoSistemaAvaliado;
}
