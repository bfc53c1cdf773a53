/*
 * Spring converter from a text value to a TipoImportacaoStatus, read as its integer code.
 */
package br.gov.torletix.sgctt.geral.importacao.converter;

import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoImportacaoStatusConverter implements Converter<String, TipoImportacaoStatus> {

  @Override
  public TipoImportacaoStatus convert(final @NotNull String source) {
    return TipoImportacaoStatus.fromCode(Integer.parseInt(source));
  }
}
