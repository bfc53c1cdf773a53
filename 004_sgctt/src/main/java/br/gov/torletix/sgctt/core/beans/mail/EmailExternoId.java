/*
 * Marker annotation that binds a field or getter to EmailExternoIdGenerator; runtime retention
 * lets Hibernate find it by reflection.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(EmailExternoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface EmailExternoId {
}
