package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoStatusAtendimentoSiglaConverter implements Converter<String, TipoStatusAtendimento> {

  @Override
  public TipoStatusAtendimento convert(final String source) {
    // Only the first character is read, so "AB" resolves like "A". An empty string returns null.
    if (source.isEmpty()) {
      return null;
    }
    return TipoStatusAtendimento.fromCode(source.charAt(0));
  }
}
