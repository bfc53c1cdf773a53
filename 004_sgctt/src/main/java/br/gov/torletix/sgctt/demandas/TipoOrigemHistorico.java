/*
 * Sources of a history entry, numbered 1 to 3, with a lookup that takes a primitive int.
 */
package br.gov.torletix.sgctt.demandas;

import java.util.Arrays;
import java.util.Optional;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TipoOrigemHistorico {

    CONCESSIONARIA(1),
    PODER_CONCEDENTE(2),
    DEMANDA(3);
    
  
    private final Integer code;
    
    
    /**
     * The int is boxed for Integer.equals, so fromCode(2) gives PODER_CONCEDENTE, and 0 or 4 give
     * empty. Since the argument is primitive, it can never be null.
     */
    public static Optional<TipoOrigemHistorico> fromCode(int code) {
        return Arrays.stream(TipoOrigemHistorico.values())
                .filter(tipo -> tipo.getCode().equals(code))
                .findFirst();
    }


}
