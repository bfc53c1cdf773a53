/*
 * Spring Converter bean that turns a non-null String into TipoClassificacaoDrenagem through
 * fromCode, matching how the JPA converter reads the column.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoClassificacaoDrenagemConverter implements Converter<String, TipoClassificacaoDrenagem> {
    @Override
    public TipoClassificacaoDrenagem convert(String source) {
        return TipoClassificacaoDrenagem.fromCode(source);
    }
}
