/*
 * Spring converter bean mapping a String to TipoImportacao through fromCode, the same lookup
 * TipoImportacaoAttributeConverter uses when reading columns.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.importacao.TipoImportacao;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoImportacaoConverter implements Converter<String, TipoImportacao> {
    @Override
    public TipoImportacao convert(String source) {
        return TipoImportacao.fromCode(source);
    }
}
