/*
 * Auto-applied JPA converter for TipoClassificacaoPista attributes, which are kept in a
 * single-character column as the enum's code.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoPistaPlanoAcaoConverter implements AttributeConverter<TipoClassificacaoPista, Character> {

  @Override
  public Character convertToDatabaseColumn(final TipoClassificacaoPista attribute) {

    // Null attributes are stored as null before getCode is reached.
    if (attribute == null) {
      return null;
    }

    return attribute.getCode();
  }

  @Override
  public TipoClassificacaoPista convertToEntityAttribute(final Character dbData) {
    // A null column returns null, so fromCode only receives an actual Character.
    if (dbData == null) {
      return null;
    }

    return TipoClassificacaoPista.fromCode(dbData);
  }
}
