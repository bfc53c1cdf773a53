package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.icp;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO for ICP pavement monitoring import.
 * <p>
 * Extends {@link MonitoracaoPavimentoSheetDTO} with ICP-specific data fields.
 * <p>
 * The {@code icpAno1} and {@code icpAno2} fields contain ICP values from previous inspection
 * years (ICP_ano_inspeção_-1 and ICP_ano_inspeção_-2).
 *
 * @see MonitoracaoPavimentoSheetDTO
 * @see MonitoracaoPavimentoIcp
 */
@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class MonitoracaoPavimentoIcpSheetDTO extends MonitoracaoPavimentoSheetDTO {

    /**
     * ICP value.
     * <p>
     * Column "ICP".
     */
    private BigDecimal icp;

    /**
     * ICP value from the previous inspection year (ICP_ano_inspeção_-1).
     * <p>
     * Column "ICP_ano_inspeção_-1".
     */
    private BigDecimal icpAno1;

    /**
     * ICP value from two years before the inspection (ICP_ano_inspeção_-2).
     * <p>
     * Column "ICP_ano_inspeção_-2".
     */
    private BigDecimal icpAno2;

    /**
     * Expected ICP result.
     * <p>
     * Column "Resultado esperado".
     */
    private BigDecimal resultadoEsperado;

    /**
     * Conceptual assessment of the result.
     * <p>
     * Column "Conceito".
     */
    private String conceito;

    /**
     * Status indicator for the ICP parameter.
     * <p>
     * Column "Resultado Parâmetro ICP".
     */
    private TipoStatusAtendimento parametroIcp;

    /**
     * Number of plates evaluated.
     * <p>
     * Column "Quant. de placas avaliadas".
     */
    private Integer placasAvaliadas;

    /**
     * Number of samples.
     * <p>
     * Column "Número Amostra".
     */
    private Integer numeroAmostras;

    /**
     * Reference.
     * <p>
     * Column "Referência".
     */
    private String referencia;
}
