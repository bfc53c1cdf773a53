/*
 * Spring Converter bean that parses a String into TipoAcesso by calling fromCode, the same lookup
 * the JPA converter uses.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoAcessoConverter implements Converter<String, TipoAcesso> {
    @Override
    public TipoAcesso convert(String source) {
        return TipoAcesso.fromCode(source);
    }
}
