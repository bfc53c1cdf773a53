/*
 * Spring Converter that turns text into TipoStatusLicenca through the same letter lookup, so "E"
 * gives ENCERRADO and unknown text gives null.
 */
package br.gov.torletix.sgctt.licencas;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoStatusLicencaConverter implements Converter<String, TipoStatusLicenca> {

    @Override
    public TipoStatusLicenca convert(@NotNull String source) {
        return TipoStatusLicenca.fromCode(source);
    }
}
