/*
 * Marker placed on an id field or getter that makes Hibernate produce its value with
 * PleitoRodoviaIdGenerator. Runtime retention lets Hibernate read it.
 */
package br.gov.torletix.sgctt.pleitos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
@IdGeneratorType(PleitoRodoviaIdGenerator.class)
public @interface PleitoRodoviaId {

}
