/*
 * Marks the key field whose value Hibernate fills on persist by calling
 * EmpresaAnoConcessaoIdGenerator.
 */
package br.gov.torletix.sgctt.geral;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(EmpresaAnoConcessaoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface EmpresaAnoConcessaoId {

}
