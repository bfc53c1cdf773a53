/*
 * Marks a field or getter so Hibernate fills it through MonitoracaoImagemIdGenerator; runtime
 * retention keeps the marker available when mappings are read.
 */
package br.gov.torletix.sgctt.ativos.ids.monitoracao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
@IdGeneratorType(MonitoracaoImagemIdGenerator.class)
public @interface MonitoracaoImagemId {}
