/*
 * Auto-applied JPA converter that stores TipoTerrapleno as its code, "C" or "A", and reads it back
 * with TipoTerrapleno.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class TipoTerraplenoConverter implements AttributeConverter<TipoTerrapleno, String> {
  @Override
  public String convertToDatabaseColumn(final TipoTerrapleno tipoTerrapleno) {
    return tipoTerrapleno != null ? tipoTerrapleno.getCode() : null;
  }

  /**
   * fromCode handles null itself, so a null or unrecognised column value becomes a null attribute.
   */
  @Override
  public TipoTerrapleno convertToEntityAttribute(final String s) {
    return TipoTerrapleno.fromCode(s);
  }
}
