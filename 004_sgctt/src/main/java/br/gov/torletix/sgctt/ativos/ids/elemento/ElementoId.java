package br.gov.torletix.sgctt.ativos.ids.elemento;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

/**
 * 
 * Anotação para geração Id customizado de registros do tipo Elemento
 *
 */
@IdGeneratorType(ElementoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface ElementoId {

}
