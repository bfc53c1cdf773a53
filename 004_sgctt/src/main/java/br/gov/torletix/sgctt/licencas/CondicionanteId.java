/*
 * Marks a field or getter so that Hibernate builds its identifier with CondicionanteIdGenerator,
 * and is kept at runtime so Hibernate can read it.
 */
package br.gov.torletix.sgctt.licencas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(CondicionanteIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface CondicionanteId {
}
