/*
 * Spring Converter bean that maps a non-null String to TipoPelicula through fromCode, the lookup
 * TipoPeliculaAttributeConverter also uses when reading columns.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoPelicula;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoPeliculaConverter implements Converter<String, TipoPelicula> {
  @Override
  public @Nullable
  TipoPelicula convert(@NotNull final String source) {
    return TipoPelicula.fromCode(source);
  }
}
