/*
 * Import statuses, each written to JSON as its integer code and read back through fromCode.
 */
package br.gov.torletix.sgctt.geral.importacao;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Status de importação de dados
 */
@Getter
@AllArgsConstructor
public enum TipoImportacaoStatus {
  PENDENTE(0),
  CONCLUIDO(1),
  ERRO(2),
  ITEMS_DELETADOS(3);

  @JsonValue
  private final Integer code;

  /**
   * Linear scan over values; a null code, or one with no constant such as 7, yields null instead
   * of an error.
   */
  @JsonCreator
  public static TipoImportacaoStatus fromCode(Integer code) {
    if (code == null) {
      return null;
    }

    for (TipoImportacaoStatus value : values()) {
      if (code.equals(value.getCode())) {
        return value;
      }
    }

    return null;
  }
}
