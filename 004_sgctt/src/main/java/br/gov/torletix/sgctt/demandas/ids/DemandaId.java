/*
 * Marker annotation that, put on a Demanda id field or getter, makes Hibernate produce the demand
 * number through DemandaIdGenerator.
 */
package br.gov.torletix.sgctt.demandas.ids;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(DemandaIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface DemandaId {

}
