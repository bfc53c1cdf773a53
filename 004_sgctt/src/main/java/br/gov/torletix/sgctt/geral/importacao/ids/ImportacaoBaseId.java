/*
 * Marks an entity id field or getter so that Hibernate fills it through ImportacaoBaseIdGenerator
 * when the entity is saved.
 */
package br.gov.torletix.sgctt.geral.importacao.ids;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(ImportacaoBaseIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ImportacaoBaseId {
}
