/*
 * JPA converter applied to every TipoMonitoracao attribute, writing getCode() to the String column
 * and reading rows back with TipoMonitoracao.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracao;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoMonitoracaoConverter implements AttributeConverter<TipoMonitoracao, String> {

  /**
   * Null attributes are written as null, so getCode is only called on a real constant.
   */
  @Override
  public String convertToDatabaseColumn(final TipoMonitoracao attribute) {
    return attribute != null ? attribute.getCode() : null;
  }

  @Override
  public TipoMonitoracao convertToEntityAttribute(final String dbData) {
    return TipoMonitoracao.fromCode(dbData);
  }
}
