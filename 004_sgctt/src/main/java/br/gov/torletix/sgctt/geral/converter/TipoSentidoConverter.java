/*
 * Spring converter bean that turns a String into TipoSentido by passing only its first character
 * to fromCode.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.TipoSentido;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoSentidoConverter implements Converter<String, TipoSentido> {
    @Override
    public TipoSentido convert(String source) {
        // Extra characters are ignored, and an empty string throws
        // StringIndexOutOfBoundsException.
        return TipoSentido.fromCode(source.charAt(0));
    }
}
