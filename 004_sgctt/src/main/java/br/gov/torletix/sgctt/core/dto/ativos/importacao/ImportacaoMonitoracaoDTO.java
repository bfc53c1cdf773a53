/*
 * Adds an asset type and two year fields to the common import fields; equals, hashCode and
 * toString also cover the inherited fields.
 */
package br.gov.torletix.sgctt.core.dto.ativos.importacao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class ImportacaoMonitoracaoDTO extends ImportacaoBaseDTO {
  private TipoAtivo tipoAtivo;
  private Integer anoConcessao;
  private Integer anoFiscalizacao;

}
