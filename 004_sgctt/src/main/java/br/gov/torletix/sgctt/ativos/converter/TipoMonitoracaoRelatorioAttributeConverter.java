/*
 * Automatically applied JPA converter between TipoMonitoracaoRelatorio and its String code, which
 * checks for null in both directions before doing any work.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracaoRelatorio;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoMonitoracaoRelatorioAttributeConverter implements AttributeConverter<TipoMonitoracaoRelatorio, String> {

  @Override
  public String convertToDatabaseColumn(final TipoMonitoracaoRelatorio attribute) {
    if (attribute == null) {
      return null;
    }

    return attribute.getCode();
  }

  @Override
  public TipoMonitoracaoRelatorio convertToEntityAttribute(final String dbData) {
    // A null column returns null here and never reaches fromCode, so fromCode only sees codes that
    // were actually stored.
    if (dbData == null) {
      return null;
    }

    return TipoMonitoracaoRelatorio.fromCode(dbData);
  }
}
