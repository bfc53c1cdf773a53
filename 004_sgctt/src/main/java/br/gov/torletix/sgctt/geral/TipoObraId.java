/*
 * Marks the TipoObra key so that Hibernate builds its value with TipoObraIdGenerator; runtime
 * retention lets Hibernate find it.
 */
package br.gov.torletix.sgctt.geral;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@IdGeneratorType(TipoObraIdGenerator.class)
public @interface TipoObraId {
}
