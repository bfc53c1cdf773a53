/*
 * Spring Converter bean that turns a String into TipoPistaAtivo with the same fromCode that
 * TipoPistaAtivoConverter uses for database reads.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoPistaAtivoSiglaConverter implements Converter<String, TipoPistaAtivo> {

  /**
   * Spring does not call convert with null, so the source goes to fromCode without a guard.
   */
  @Override
  public TipoPistaAtivo convert(final String source) {
    return TipoPistaAtivo.fromCode(source);
  }

}
