/*
 * Marks an id field or getter so Hibernate fills it with the value from PleitoIdGenerator. Runtime
 * retention keeps the annotation visible to Hibernate.
 */
package br.gov.torletix.sgctt.pleitos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(PleitoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PleitoId {}
