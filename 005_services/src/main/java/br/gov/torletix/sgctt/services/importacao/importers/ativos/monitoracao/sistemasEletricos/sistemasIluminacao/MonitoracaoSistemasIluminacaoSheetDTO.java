/*
 * Holds one parsed spreadsheet row of lighting-system monitoring, adding pole height, the lighting
 * parameter, three condition states and two damage counts to the shared monitoring row DTO. Lombok
 * generates the accessors, the constructors and a builder that chains to the parent's builder. The
 * EnumMapping annotations state which cell text becomes which MonitoracaoDesempenho constant, so a
 * cell reading "Não se aplica" becomes INDEFINIDO.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sistemasEletricos.sistemasIluminacao;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Setter
@Getter
@ToString
@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoSistemasIluminacaoSheetDTO extends MonitoracaoSheetDTO {

    // Campos específicos de MonitoracaoSistemaIluminacao
    private BigDecimal alturaPadraoPoste;
    /**
     * The importer's validate requires ATENDIDO when estadoConservacao is BOM, and NAO_ATENDIDO
     * when it is REGULAR or RUIM.
     */
    private TipoStatusAtendimento parametroSistemaIluminacao;

    /**
     * The importer's validate reads this state to pick the parameter value it demands, and
     * INDEFINIDO demands none.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "INDEFINIDO")
    })
    private MonitoracaoDesempenho estadoConservacao;

    /**
     * It uses the same four mappings as estadoConservacao. Its column is optional, so the field
     * can stay null.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "INDEFINIDO")
    })
    private MonitoracaoDesempenho estadoSistemaIluminacaoAno1;

    @EnumMapping({
            @EnumValueMapping(input = "Bom", enumValue = "BOM"),
            @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
            @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "INDEFINIDO")
    })
    private MonitoracaoDesempenho estadoSistemaIluminacaoAno2;

    /**
     * The boxed Integer type lets a count hold null rather than a primitive default.
     */
    private Integer quantidadePostesDanificados;
    private Integer quantidadeLampadasDanificadas;

}
