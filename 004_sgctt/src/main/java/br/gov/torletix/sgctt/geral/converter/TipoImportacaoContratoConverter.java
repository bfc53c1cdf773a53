/*
 * Spring converter bean mapping a String to TipoImportacaoContrato through fromCode. The JetBrains
 * annotations declare a non-null source and a possibly null result.
 */
package br.gov.torletix.sgctt.geral.converter;

import br.gov.torletix.sgctt.geral.TipoImportacaoContrato;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoImportacaoContratoConverter implements Converter<String, TipoImportacaoContrato> {
    @Override
    @Nullable
    public TipoImportacaoContrato convert(@NotNull String source) {
        return TipoImportacaoContrato.fromCode(source);
    }
}
