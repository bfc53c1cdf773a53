/*
 * Spring Converter bean from String to NotaOae via fromCode. The annotations mark the source as
 * non-null and allow a null result.
 */
package br.gov.torletix.sgctt.ativos.converter;

import br.gov.torletix.sgctt.ativos.enums.NotaOae;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class NotaOaeConverter implements Converter<String, NotaOae> {
    @Override
    @Nullable
    public NotaOae convert(@NotNull String source) {
        return NotaOae.fromCode(source);
    }
}
