/*
 * Contract import kinds whose JSON form is a short code, parsed back through fromCode.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoImportacaoContrato {
  PER("PER"),
  CONTRATO("CTR"),
  CONTRATO_ESCOPO("CTE"),
  PARAMETRO_DESEMPENHO("PDP");

  @JsonValue
  private final String code;

  /**
   * Only the code is matched, exactly, so "CTR" gives CONTRATO, while "CONTRATO" or null gives
   * null.
   */
  @JsonCreator
  public static TipoImportacaoContrato fromCode(String code) {
    if (code == null) {
      return null;
    }
    for (var t : TipoImportacaoContrato.values()) {
      if (t.code.equals(code)) {
        return t;
      }
    }
    return null;
  }
}
