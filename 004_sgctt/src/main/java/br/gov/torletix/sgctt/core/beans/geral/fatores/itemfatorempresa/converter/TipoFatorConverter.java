package br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.converter;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Spring {@link Converter} que transforma um valor textual (String) no enum
 * {@link TipoFator}.
 *
 * <p>Delega para {@link TipoFator#fromValue(String)}, que não faz distinção
 * entre maiúsculas ou minúsculas e lança {@link IllegalArgumentException}
 * para valores inválidos.</p>
 */
@Component
public class TipoFatorConverter implements Converter<String, TipoFator> {

    @Override
    @Nullable
    public TipoFator convert(@NotNull String source) {
        // A blank or whitespace-only source returns null, hence @Nullable; any code other than A,
        // D or E, ignoring case, throws IllegalArgumentException.
        return TipoFator.fromValue(source);
    }
}
