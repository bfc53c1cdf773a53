/*
 * Spring Converter bean that turns a String into a TipoFaixaAtivo by handing it unchanged to
 * TipoFaixaAtivo.fromCode.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoFaixaAtivo;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoFaixaAtivoSiglaConverter implements Converter<String, TipoFaixaAtivo> {
  @Override
  public TipoFaixaAtivo convert(String source) {
    // Spring does not call convert with null, so the string always reaches fromCode as given.
    return TipoFaixaAtivo.fromCode(source);
  }
}
