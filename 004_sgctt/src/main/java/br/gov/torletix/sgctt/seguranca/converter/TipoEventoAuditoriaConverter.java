/*
 * Spring converter that turns text such as a request parameter into a TipoEventoAuditoria, by
 * parsing it as an integer code and looking that up.
 */
package br.gov.torletix.sgctt.seguranca.converter;

import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoEventoAuditoriaConverter implements Converter<String, TipoEventoAuditoria> {

    @Override
    public TipoEventoAuditoria convert(String source) {
        // Non-numeric text yields null rather than an error; Integer.parseInt(null) also throws
        // NumberFormatException, so a null source yields null too.
        try {
            return TipoEventoAuditoria.fromCode(Integer.parseInt(source));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
