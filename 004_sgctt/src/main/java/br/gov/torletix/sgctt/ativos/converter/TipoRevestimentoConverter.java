/*
 * Automatically applied JPA converter between TipoRevestimento and its String code, with the
 * reverse mapping left entirely to TipoRevestimento.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoRevestimento;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoRevestimentoConverter implements AttributeConverter<TipoRevestimento, String> {

  /**
   * The null check keeps getCode from being called on an unset attribute.
   */
  @Override
  public String convertToDatabaseColumn(final TipoRevestimento attribute) {
    return attribute != null ? attribute.getCode() : null;
  }

  @Override
  public TipoRevestimento convertToEntityAttribute(final String dbData) {
    return TipoRevestimento.fromCode(dbData);
  }
}
