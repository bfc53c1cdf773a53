/*
 * Spring Converter bean that resolves a String to TipoProprietario via fromCode, sharing that
 * lookup with the JPA converter for the same enum.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoProprietarioConverter implements Converter<String, TipoProprietario> {

  @Override
  public TipoProprietario convert(final String source) {
    return TipoProprietario.fromCode(source);
  }
}
