package br.gov.torletix.sgctt.core.annotations.importacao.mapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation para campos do tipo enum em entidades de importacao.
 * Define mapeamentos entre valores de texto lidos do arquivo e os nomes das constantes enum.
 *
 * Uso:
 *   @EnumMapping({
 *       @EnumValueMapping(input = "ATIVO", enumValue = "ATIVO"),
 *       @EnumValueMapping(input = "A.*", enumValue = "ATIVO", regex = true),
 *   })
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface EnumMapping {

    /** Mapeamentos de valores de entrada para constantes do enum. */
    EnumValueMapping[] value();

    /** Se true, comparacao ignora caixa alta/baixa. Default: true. */
    boolean ignoreCase() default true;

    /** Se true, remove espacos antes/depois do valor antes de comparar. Default: true. */
    boolean trim() default true;

    /** Se true, remove caracteres acentuados antes de comparar. Default: true. */
    boolean removeAccents() default true;
}
