/*
 * Auto-applied JPA converter that persists TipoPelicula as its String code and reads it back with
 * the same fromCode lookup that TipoPeliculaConverter uses.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoPelicula;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoPeliculaAttributeConverter implements AttributeConverter<TipoPelicula, String> {

  @Override
  public String convertToDatabaseColumn(final TipoPelicula attribute) {
    return attribute != null ? attribute.getCode() : null;
  }

  /**
   * dbData, even when null, is passed directly to fromCode.
   */
  @Override
  public TipoPelicula convertToEntityAttribute(final String dbData) {
    return TipoPelicula.fromCode(dbData);
  }
}
