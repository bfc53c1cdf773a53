/*
 * Lombok data class adding condition and reflector columns to those reachable through
 * MonitoracaoSinalizacaoSheetDTO. That class declares no fields of its own, so inherited state
 * comes from MonitoracaoSheetDTO. Enum columns are filled via @EnumMapping tables, while reference
 * names and other text stay String.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.eps;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoRefletor;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao.MonitoracaoSinalizacaoSheetDTO;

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
public class MonitoracaoSinalizacaoEPSSheetDTO extends MonitoracaoSinalizacaoSheetDTO {
    private String epsEmOae;
    /**
     * Especificação and terminal hold reference names, checked against their references.
     */
    private String especificacao;
    /**
     * MonitoracaoDesempenho is the same enum the faixaDominio sheets map access and occupation
     * situations into; this table names only four of its constants.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
            @EnumValueMapping(input = "Precário", enumValue = "PRECARIO")
    })
    private MonitoracaoDesempenho estadoAncoragem;
    /**
     * Same table as estadoAncoragem; change both together.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
            @EnumValueMapping(input = "Precário", enumValue = "PRECARIO")
    })
    private MonitoracaoDesempenho estadoRefletores;
    /**
     * None of the three parameters is derived in this class from estadoAncoragem or
     * estadoRefletores.
     */
    private TipoStatusAtendimento parametroEstadoGeral;
    private TipoStatusAtendimento parametroAncoragem;
    private TipoStatusAtendimento parametroRefletores;
    /**
     * Its Não se aplica entry leads to TipoRefletor.NAO_SE_APLICA, a different constant from the
     * NotaOae one of the same name.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bidirecional", enumValue = "BIDIRECIONAL"),
            @EnumValueMapping(input = "Monodirecional", enumValue = "MONODIRECIONAL"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private TipoRefletor tipoRefletor;
    private String terminal;
}
