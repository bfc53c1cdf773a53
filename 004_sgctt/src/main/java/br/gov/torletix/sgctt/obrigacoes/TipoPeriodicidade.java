/*
 * Lists obligation periodicities, each with a three-letter code and a display name. Jackson writes
 * a constant as its code and reads it back through fromCode.
 */
package br.gov.torletix.sgctt.obrigacoes;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Tipos de periodicidade das obrigações. */
@Getter
@AllArgsConstructor
public enum TipoPeriodicidade {
  ANUAL("ANU", "Anual"),
  TRIMESTRAL("TRI", "Trimestral"),
  /**
   * SEMANAL uses SEM, so SEMESTRAL uses SMT.
   */
  SEMESTRAL("SMT", "Semestral"),
  MENSAL("MEN", "Mensal"),
  SEMANAL("SEM", "Semanal"),
  DIARIO("DIA", "Diário"),
  UNICA("UNI", "Única"),
  EVENTUAL("EVE", "Eventual");

  @JsonValue
  private final String code;

  private final String displayName;


  /** Retorna o type a partir do código. */
  @JsonCreator
  public static TipoPeriodicidade fromCode(String code) {
    // The comparison is exact and case-sensitive, so "anu" or any unknown code also falls through
    // to null.
    if (Objects.isNull(code)) {
      return null;
    }

    for (TipoPeriodicidade tipo : TipoPeriodicidade.values()) {
      if (tipo.getCode().equals(code)) {
        return tipo;
      }
    }

    return null;
  }

}
