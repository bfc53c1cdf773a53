/*
 * Carries the pavement monitoring columns on top of the common monitoring row. @ToString(callSuper
 * = true) makes toString print the inherited columns too, unlike the drainage and building sheets.
 * Equality also includes the inherited fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimento;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimentoPavimento;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * DTO base das planilhas de monitoração de pavimento: as colunas que MonitoracaoPavimentoImporter
 * registra além das comuns de {@link MonitoracaoSheetDTO}.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoPavimentoSheetDTO extends MonitoracaoSheetDTO {
    private String codigoSnv;
    private String versaoSnv;
    private TipoClassificacaoPista subtipoPista;
    private BigDecimal latitudeFinal;
    private BigDecimal longitudeFinal;
    /**
     * There are two surfacing columns with different enums. tipoRevestimento
     * (TipoRevestimentoPavimento) has no label list here. tipoPavimento below maps "Flexível" and
     * "Rígido" to TipoRevestimento constants.
     */
    private TipoRevestimentoPavimento tipoRevestimento;
    /**
     * Intervention and regularisation dates are LocalDate values with no time of day;
     * tipoUltimaIntervencao stays free text.
     */
    private LocalDate dataUltimaIntervencao;
    private String tipoUltimaIntervencao;
    private LocalDate dataPrevistaRegularizacao;
    /**
     * Nome do município.
     */
    private String cidade;
    private Integer numeroFaixas;
    @EnumMapping({
            @EnumValueMapping(input = "Flexível", enumValue = "PAVIMENTO_FLEXIVEL"),
            @EnumValueMapping(input = "Rígido", enumValue = "PAVIMENTO_RIGIDO")
    })
    private TipoRevestimento tipoPavimento;
    /**
     * These four coordinates are for the initial and final kilometre. They are separate from
     * latitudeFinal and longitudeFinal above and from the inherited latitude and longitude.
     */
    private BigDecimal latitudeKmInicial;
    private BigDecimal longitudeKmInicial;
    private BigDecimal latitudeKmFinal;
    private BigDecimal longitudeKmFinal;
}
