package br.gov.torletix.sgctt.beans;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

/**
 * Responsável por identificar o gerador de id para anexo (identificar a chave primária parcial em uma chave composta).
 */
@IdGeneratorType(AnexoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD , ElementType.METHOD})
public @interface AnexoId {
}
