/*
 * Placed on a field or getter, this makes Hibernate assign the id through LicencaNotaIdGenerator.
 * Runtime retention lets Hibernate read it.
 */
package br.gov.torletix.sgctt.licencas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(LicencaNotaIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface LicencaNotaId {

}
