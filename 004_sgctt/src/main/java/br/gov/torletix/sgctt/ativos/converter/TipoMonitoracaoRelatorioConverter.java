/*
 * Spring Converter bean that parses a String into TipoMonitoracaoRelatorio with fromCode; the
 * JetBrains annotations mark the input as non-null and the result as possibly null.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracaoRelatorio;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoMonitoracaoRelatorioConverter implements Converter<String, TipoMonitoracaoRelatorio> {
  @Override
  public @Nullable
  TipoMonitoracaoRelatorio convert(@NotNull final String source) {
    return TipoMonitoracaoRelatorio.fromCode(source);
  }
}
