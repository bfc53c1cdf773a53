/*
 * Holds one parsed row of the electrical-systems monitoring sheet, adding the electrical fields to
 * those inherited from MonitoracaoSheetDTO. The three MonitoracaoDesempenho fields use
 * @EnumMapping to turn the sheet's text into enum constants, and the two Sim/Não columns stay as
 * raw Strings for the importer to format. Lombok supplies accessors, builders and an equals that
 * includes the parent fields.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sistemasEletricos.sistemasEletricos;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoStatusMedicao;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO para representar uma linha da planilha de Monitoração de Sistemas Elétricos. Herda de
 * MonitoracaoSheetDTO e adiciona campos específicos para sistemas elétricos
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoSistemasEletricosSheetDTO extends MonitoracaoSheetDTO {

  private TipoStatusAtendimento parametroSistemaEletrico;

  /**
   * Five inputs map onto four constants: both "Não se aplica" and "não avaliado" become
   * INDEFINIDO, which neither branch of the importer's validate checks.
   */
  @EnumMapping(
      value = {
        @EnumValueMapping(input = "Bom", enumValue = "BOM"),
        @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
        @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
        @EnumValueMapping(input = "Não se aplica", enumValue = "INDEFINIDO"),
        @EnumValueMapping(input = "não avaliado", enumValue = "INDEFINIDO")
      })
  private MonitoracaoDesempenho estadoConservacao;

  /**
   * Uses the same five-to-four text mapping as estadoConservacao.
   */
  @EnumMapping(
      value = {
        @EnumValueMapping(input = "Bom", enumValue = "BOM"),
        @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
        @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
        @EnumValueMapping(input = "Não se aplica", enumValue = "INDEFINIDO"),
        @EnumValueMapping(input = "não avaliado", enumValue = "INDEFINIDO")
      })
  private MonitoracaoDesempenho estadoSistemaEletricoAno1;

  /**
   * Same mapping as the previous year's state.
   */
  @EnumMapping(
      value = {
        @EnumValueMapping(input = "Bom", enumValue = "BOM"),
        @EnumValueMapping(input = "Regular", enumValue = "REGULAR"),
        @EnumValueMapping(input = "Ruim", enumValue = "RUIM"),
        @EnumValueMapping(input = "Não se aplica", enumValue = "INDEFINIDO"),
        @EnumValueMapping(input = "não avaliado", enumValue = "INDEFINIDO")
      })
  private MonitoracaoDesempenho estadoSistemaEletricoAno2;

  /**
   * Kept as text so the importer can apply formatSimNao to it.
   */
  private String constaAterramento;

  /**
   * Copied to the entity as it is, as is medicaoSPDA.
   */
  private TipoStatusMedicao medicaoEnergia;

  private TipoStatusMedicao medicaoSPDA;

  /**
   * Kept as text, like constaAterramento.
   */
  private String presencaAnomalias;
}
