/*
 * Lets Spring convert a code string into TipoAtivo by looking it up with fromCode. An unknown code
 * raises ErrorCodeException instead of passing null on.
 */
package br.gov.torletix.sgctt.spring.config.converters;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoAtivoSiglaConverter implements Converter<String, TipoAtivo> {

    @Override
    public TipoAtivo convert(@NotNull String sigla) {
        TipoAtivo tipoAtivo = TipoAtivo.fromCode(sigla);
        if (tipoAtivo == null) {
            // The array pairs the %sigla% placeholder with the received value, so a code such as
            // "XYZ" appears in the message.
            throw new ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, new String[]{"%sigla%", sigla});
        }

        return tipoAtivo;
    }
}
