/*
 * JPA converter applied automatically to TipoTitularOcupacao attributes, writing each constant's
 * String code and restoring constants from the column with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoTitularOcupacao;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoTitularOcupacaoConverter implements AttributeConverter<TipoTitularOcupacao, String> {

  /**
   * Null attributes are persisted as null instead of calling getCode.
   */
  @Override
  public String convertToDatabaseColumn(final TipoTitularOcupacao attribute) {
    return attribute != null ? attribute.getCode() : null;
  }

  @Override
  public TipoTitularOcupacao convertToEntityAttribute(final String dbData) {
    return TipoTitularOcupacao.fromCode(dbData);
  }
}
