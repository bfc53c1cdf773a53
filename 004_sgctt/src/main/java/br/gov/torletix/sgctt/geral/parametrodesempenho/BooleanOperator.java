/*
 * Comparison operators that test a BigDecimal against a condition value, written to and read from
 * JSON as their symbols.
 */
package br.gov.torletix.sgctt.geral.parametrodesempenho;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.math.BigDecimal;
import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum BooleanOperator {

  LT("<"),
  LTE("<="),
  GT(">"),
  GTE(">="),
  EQ("="),
  NE("<>");

  @JsonValue
  private final String operator;

  public boolean test(final BigDecimal fieldValue, final BigDecimal conditionValue) {
    // compareTo ignores scale, so 2.0 and 2.00 count as equal under EQ. A null fieldValue throws
    // NullPointerException.
    final var cmp = fieldValue.compareTo(conditionValue);
    return switch (this) {
      case LT -> cmp < 0;
      case LTE -> cmp <= 0;
      case GT -> cmp > 0;
      case GTE -> cmp >= 0;
      case EQ -> cmp == 0;
      case NE -> cmp != 0;
    };
  }

  /**
   * Matches the symbol text, so "<=" gives LTE; unknown or null text gives null.
   */
  @JsonCreator
  public static BooleanOperator fromCode(final String code) {
    if (code == null) {
      return null;
    }
    return Arrays.stream(BooleanOperator.values())
        .filter(v -> v.operator.equalsIgnoreCase(code))
        .findFirst()
        .orElse(null);
  }
}
