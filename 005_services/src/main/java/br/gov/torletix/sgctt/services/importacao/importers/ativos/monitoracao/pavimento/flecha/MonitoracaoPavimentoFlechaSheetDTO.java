package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.flecha;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO da planilha Excel de Monitoração de Pavimento-Flecha.
 *
 * <p>Campos específicos de Flecha:</p>
 * <ul>
 *   <li>flechaTre - Flecha TRE (mm)</li>
 *   <li>flechaTri - Flecha TRI (mm)</li>
 *   <li>parametroTriTre - Parâmetro TRI/TRE individual</li>
 * </ul>
 *
 * @see MonitoracaoPavimentoSheetDTO
 * @see TipoStatusAtendimento
 */
@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class MonitoracaoPavimentoFlechaSheetDTO extends MonitoracaoPavimentoSheetDTO {

  /**
   * Flecha TRE (mm).
   */
  private BigDecimal flechaTre;

  /**
   * Flecha TRI (mm).
   */
  private BigDecimal flechaTri;

  /**
   * Parâmetro TRI/TRE individual.
   */
  private TipoStatusAtendimento parametroTriTre;
}
