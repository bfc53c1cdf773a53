/*
 * Auto-applied JPA converter that stores TipoStatusAtendimento, an enum from the geral package, as
 * a single Character code and reads it back with fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoStatusAtendimentoConverter implements AttributeConverter<TipoStatusAtendimento, Character> {
  @Override
  public Character convertToDatabaseColumn(final TipoStatusAtendimento attribute) {
    return attribute != null ? attribute.getCode() : null;
  }

  /**
   * The Character column, null included, is passed directly to fromCode;
   * TipoStatusAtendimentoSiglaConverter uses the same lookup on the first character of a String.
   */
  @Override
  public TipoStatusAtendimento convertToEntityAttribute(final Character dbData) {
    return TipoStatusAtendimento.fromCode(dbData);
  }
}
