/*
 * Marks a field or getter whose value Hibernate generates with PleitoDemandanteIdGenerator, and
 * runtime retention lets Hibernate read the mark.
 */
package br.gov.torletix.sgctt.pleitos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(PleitoDemandanteIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PleitoDemandanteId { }
