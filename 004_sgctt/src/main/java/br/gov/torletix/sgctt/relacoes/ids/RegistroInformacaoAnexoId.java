/*
 * Marks a field or getter whose value Hibernate generates with RegistroInformacaoAnexoIdGenerator,
 * as bound by @IdGeneratorType and kept at runtime.
 */
package br.gov.torletix.sgctt.relacoes.ids;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(RegistroInformacaoAnexoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface RegistroInformacaoAnexoId {
}
