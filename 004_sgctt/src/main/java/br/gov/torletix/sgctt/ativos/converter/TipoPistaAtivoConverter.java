/*
 * Auto-applied JPA converter that stores TipoPistaAtivo as its String code and guards against null
 * in both directions.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoPistaAtivoConverter implements AttributeConverter<TipoPistaAtivo, String> {

  @Override
  public String convertToDatabaseColumn(final TipoPistaAtivo attribute) {
    return attribute != null ? attribute.getCode() : null;
  }

  /**
   * A null column short-circuits to null, so fromCode is only called with a stored code.
   */
  @Override
  public TipoPistaAtivo convertToEntityAttribute(final String dbData) {
    return dbData != null ? TipoPistaAtivo.fromCode(dbData) : null;
  }
}
