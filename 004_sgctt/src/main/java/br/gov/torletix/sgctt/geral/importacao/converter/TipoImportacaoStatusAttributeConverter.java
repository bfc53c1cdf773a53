/*
 * JPA converter, applied automatically to every TipoImportacaoStatus attribute, that stores the
 * enum as its integer code and reads it back through fromCode.
 */
package br.gov.torletix.sgctt.geral.importacao.converter;

import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoImportacaoStatusAttributeConverter implements AttributeConverter<TipoImportacaoStatus, Integer> {

  @Override
  public Integer convertToDatabaseColumn(final TipoImportacaoStatus attribute) {
    return attribute != null ? attribute.getCode() : null;
  }

  @Override
  public TipoImportacaoStatus convertToEntityAttribute(final Integer dbData) {
    return TipoImportacaoStatus.fromCode(dbData);
  }
}
