package br.gov.torletix.sgctt.services.Exceptions;

import br.gov.torletix.sgctt.utils.StringUtils;
import lombok.Getter;

/**
 * Unchecked, so callers need not declare it. Carries an ErrorCode; the message is the ErrorCode's
 * message with each %name% token replaced by its value. Parameters come as pairs
 * ("%sigla%", tipoAtivo, ...), either listed one by one or as one array.
 */
@Getter
public class ErrorCodeException extends RuntimeException {

    private final ErrorCode errorCode;

    public ErrorCodeException(ErrorCode errorCode) {
        this(errorCode, new String[0]);
    }

    public ErrorCodeException(ErrorCode errorCode, String placeholder, String... rest) {
        this(errorCode, prepend(placeholder, rest));
    }

    public ErrorCodeException(ErrorCode errorCode, String[] params) {
        super(StringUtils.format(errorCode.getMessage(), params));
        this.errorCode = errorCode;
    }

    private static String[] prepend(String first, String[] rest) {
        String[] all = new String[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }
}
