package br.gov.torletix.sgctt.core.annotations.importacao.mapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mapeamento de um valor de entrada (texto do arquivo) para uma constante enum.
 * Suporta match exato e match por expressao regular (campo regex = true).
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumValueMapping {

    /** Texto que aparece no arquivo de importacao. */
    String input();

    /** Nome exato da constante enum, ex: "ATIVO", "INATIVO". */
    String enumValue();

    /** Se true, input e tratado como expressao regular em vez de comparacao exata. */
    boolean regex() default false;

    /** Descricao opcional. */
    String displayValue() default "";
}
