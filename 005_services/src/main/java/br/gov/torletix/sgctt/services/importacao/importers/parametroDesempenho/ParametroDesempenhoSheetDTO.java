/*
 * Holds one spreadsheet row of a performance parameter, with Lombok generating accessors and both
 * constructors. The @EnumMapping annotations list which cell texts resolve to which enum constant,
 * for the column layout that ParametroDesempenhoImporter registers. The importer then validates
 * these parsed values and copies them into a ParametroDesempenho entity.
 */
package br.gov.torletix.sgctt.services.importacao.importers.parametroDesempenho;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.geral.TipoEntrega;
import br.gov.torletix.sgctt.geral.TipoParametroDesempenho;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ParametroDesempenhoSheetDTO {
  private String descricao;
  /**
   * Copied as-is to the entity's ordem.
   */
  private Integer ordem;

  /**
   * These three types drive the importer's rule: Manutenção and Conservação require exactly one of
   * tipoAtivo or grupoAtivo, while Operacional does not.
   */
  @EnumMapping({
      @EnumValueMapping(input = "Manutenção", enumValue = "PARAMETRO_MANUTENCAO"),
      @EnumValueMapping(input = "Conservação", enumValue = "PARAMETRO_CONSERVACAO"),
      @EnumValueMapping(input = "Operacional", enumValue = "PARAMETRO_OPERACIONAL"),
  })
  private TipoParametroDesempenho tipoParametro;

  /**
   * Each asset type is accepted as either a three-letter code or a full name. Regex entries let
   * "de" be optional: "Obra( +de)? Arte Corrente" matches both "Obra Arte Corrente" and "Obra de
   * Arte Corrente". displayValue holds the spelled-out form used in place of the pattern.
   */
  @EnumMapping({
      @EnumValueMapping(input = "EDF", enumValue = "EDIFICACOES"),
      @EnumValueMapping(input = "Edificações", enumValue = "EDIFICACOES"),

      @EnumValueMapping(input = "TEC", enumValue = "TERRAPLENOS"),
      @EnumValueMapping(input = "Terraplenos", enumValue = "TERRAPLENOS"),

      @EnumValueMapping(input = "EPS", enumValue = "SINALIZACAO_EPS"),
      @EnumValueMapping(input = "Sinalização EPS", enumValue = "SINALIZACAO_EPS"),

      @EnumValueMapping(input = "SNV", enumValue = "SINALIZACAO_VERTICAL"),
      @EnumValueMapping(input = "Sinalização Vertical", enumValue = "SINALIZACAO_VERTICAL"),

      @EnumValueMapping(input = "SHL", enumValue = "SINALIZACAO_HORIZONTAL_LONGITUDINAL"),
      @EnumValueMapping(input = "Sinalização Horizontal Longitudinal", enumValue = "SINALIZACAO_HORIZONTAL_LONGITUDINAL"),

      @EnumValueMapping(input = "SHM", enumValue = "SINALIZACAO_HORIZONTAL_MARCA_VIARIA"),
      @EnumValueMapping(input = "Sinalização Horizontal Marcas viárias", enumValue = "SINALIZACAO_HORIZONTAL_MARCA_VIARIA"),

      @EnumValueMapping(input = "SHT", enumValue = "SINALIZACAO_HORIZONTAL_TACHA_TACHAO"),
      @EnumValueMapping(input = "Sinalização Horizontal Tachas/Tachões", enumValue = "SINALIZACAO_HORIZONTAL_TACHA_TACHAO"),

      @EnumValueMapping(input = "OAC", enumValue = "OBRA_ARTE_CORRENTE"),
      @EnumValueMapping(input = "Obra( +de)? Arte Corrente", enumValue = "OBRA_ARTE_CORRENTE", displayValue = "Obra de Arte Corrente", regex = true),

      @EnumValueMapping(input = "OAE", enumValue = "OBRA_ARTE_ESPECIAL"),
      @EnumValueMapping(input = "Obra( +de)? Arte Especial", enumValue = "OBRA_ARTE_ESPECIAL", displayValue = "Obra de Arte Especial", regex = true),

      @EnumValueMapping(input = "FDA", enumValue = "FAIXA_DOMINIO_ACESSO"),
      @EnumValueMapping(input = "Faixa( +de)? Domínio Acesso", enumValue = "FAIXA_DOMINIO_ACESSO", displayValue = "Faixa de Domínio Acesso", regex = true),

      @EnumValueMapping(input = "FDC", enumValue = "FAIXA_DOMINIO_CERCA"),
      @EnumValueMapping(input = "Faixa( +de)? Domínio Cerca", enumValue = "FAIXA_DOMINIO_CERCA", displayValue = "Faixa de Domínio Cerca", regex = true),

      @EnumValueMapping(input = "FDO", enumValue = "FAIXA_DOMINIO_OCUPACAO"),
      @EnumValueMapping(input = "Faixa( +de)? Domínio Ocupação", enumValue = "FAIXA_DOMINIO_OCUPACAO", displayValue = "Faixa de Domínio Ocupação", regex = true),

      @EnumValueMapping(input = "SEL", enumValue = "SISTEMAS_ELETRICOS"),
      @EnumValueMapping(input = "Sistemas Elétricos", enumValue = "SISTEMAS_ELETRICOS"),

      @EnumValueMapping(input = "SEI", enumValue = "SISTEMAS_ILUMINACAO"),
      @EnumValueMapping(input = "Sistemas Iluminação", enumValue = "SISTEMAS_ILUMINACAO"),

      @EnumValueMapping(input = "TUN", enumValue = "TUNEIS"),
      @EnumValueMapping(input = "Túneis", enumValue = "TUNEIS"),
  })
  private TipoAtivo tipoAtivo;

  /**
   * The same text can resolve differently per column. "Sistemas Elétricos" gives GrupoAtivo ELE
   * here, but TipoAtivo SISTEMAS_ELETRICOS in the field above.
   */
  @EnumMapping({
      @EnumValueMapping(input = "SNH", enumValue = "SNH"),
      @EnumValueMapping(input = "Sinalização Horizontal", enumValue = "SNH"),
      @EnumValueMapping(input = "SIN", enumValue = "SIN"),
      @EnumValueMapping(input = "Sinalização", enumValue = "SIN"),
      @EnumValueMapping(input = "PAV", enumValue = "PAV"),
      @EnumValueMapping(input = "Pavimento", enumValue = "PAV"),
      @EnumValueMapping(input = "FXD", enumValue = "FXD"),
      @EnumValueMapping(input = "Faixa( +de)? Domínio", enumValue = "FXD", displayValue = "Faixa de Domínio", regex = true),
      @EnumValueMapping(input = "ELE", enumValue = "ELE"),
      @EnumValueMapping(input = "Sistemas Elétricos", enumValue = "ELE"),
  })
  private GrupoAtivo grupoAtivo;

  /**
   * Only these two texts are listed for delivery type. The field is optional in the registered
   * layout.
   */
  @EnumMapping({
      @EnumValueMapping(input = "Monitoração", enumValue = "MONITORACAO"),
      @EnumValueMapping(input = "Documental", enumValue = "DOCUMENTAL"),
  })
  private TipoEntrega tipoEntrega;

  /**
   * Kept as raw text. The importer normalizes it with RegExpUtil.normalize before matching it
   * against contract structures' item numbers.
   */
  private String itemContrato;
}
