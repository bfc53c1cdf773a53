/*
 * Marker annotation that makes Hibernate take the value of the annotated field or getter from
 * EnquadramentoPleitoIdGenerator when the entity is inserted.
 */
package br.gov.torletix.sgctt.pleitos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(EnquadramentoPleitoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface EnquadramentoPleitoId {

}
