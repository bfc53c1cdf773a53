/*
 * Spring Converter bean that turns a String into MonitoracaoDesempenho by delegating to fromCode.
 * Spring's Converter contract never passes a null source.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class MonitoracaoDesempenhoConverter implements Converter<String, MonitoracaoDesempenho> {
    @Override
    public MonitoracaoDesempenho convert(String source) {
        return MonitoracaoDesempenho.fromCode(source);
    }
}
