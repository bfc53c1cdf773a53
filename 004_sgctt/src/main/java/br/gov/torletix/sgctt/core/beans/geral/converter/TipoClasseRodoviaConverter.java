/*
 * Lets Spring turn incoming strings into TipoClasseRodovia through fromCode, the same lookup used
 * when reading the database column.
 */
package br.gov.torletix.sgctt.core.beans.geral.converter;

import br.gov.torletix.sgctt.core.beans.geral.TipoClasseRodovia;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoClasseRodoviaConverter implements Converter<String, TipoClasseRodovia> {

    @Override
    public TipoClasseRodovia convert(String source) {
        return TipoClasseRodovia.fromCode(source);
    }
}
