/*
 * Placed on a field or getter, this makes Hibernate assign the id through LicencaIdGenerator.
 * Runtime retention lets Hibernate find it by reflection.
 */
package br.gov.torletix.sgctt.licencas;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(LicencaIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface LicencaId {

}
