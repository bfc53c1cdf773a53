/*
 * Spring converter bean that turns a String, such as a bound request value, into TipoDirecao by
 * delegating to TipoDirecao.fromCode.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.TipoDirecao;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoDirecaoConverter implements Converter<String, TipoDirecao> {
    @Override
    public TipoDirecao convert(String source) {
        return TipoDirecao.fromCode(source);
    }
}
