/*
 * Lets Spring convert a code string into TipoModulo through fromSigla. A code with no match raises
 * a validation ErrorCodeException rather than yielding null.
 */
package br.gov.torletix.sgctt.spring.config.converters;

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TipoModuloSiglaConverter implements Converter<String, TipoModulo> {

    @Override
    public TipoModulo convert(@NotNull String sigla) {
        TipoModulo tipoModulo = TipoModulo.fromSigla(sigla);
        if (tipoModulo == null) {
            // The generic VALIDATION_ERROR code only offers an %error% placeholder, so the full
            // sentence, including the code received, is built here.
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR,
                    new String[]{"%error%", "Tipo de Módulo não encontrado para a sigla: " + sigla});
        }
        return tipoModulo;
    }
}
