/*
 * Period units whose JSON form is the code string, parsed back through fromCode.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoEmpresaFaseConcessaoPeriodo {

  ANO("ANO"),
  MES("MES"),
  DIA("DIA"),
  DATA("DATA");

  @JsonValue
  private final String code;

  /**
   * Matching is exact and case-sensitive, so "MES" gives MES while "mes", null or an unknown code
   * gives null instead of an error.
   */
  @JsonCreator
  public static TipoEmpresaFaseConcessaoPeriodo fromCode(String sigla) {
    if (sigla == null) {
      return null;
    }
    for (var tipo : TipoEmpresaFaseConcessaoPeriodo.values()) {
      if (tipo.getCode().equals(sigla)) {
        return tipo;
      }
    }
    return null;
  }
}
