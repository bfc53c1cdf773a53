/*
 * Marks an id field or getter so Hibernate generates its value with
 * PleitoEstruturaContratoIdGenerator. Runtime retention lets Hibernate find the annotation when it
 * reads the mapping.
 */
package br.gov.torletix.sgctt.pleitos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(PleitoEstruturaContratoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PleitoEstruturaContratoId {}
