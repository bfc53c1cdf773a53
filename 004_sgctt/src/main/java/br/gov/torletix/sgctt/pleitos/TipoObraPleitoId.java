package br.gov.torletix.sgctt.pleitos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

/**
 * Marca o campo Id com a estratégia de geração customizada de {@link TipoObraPleitoIdGenerator}.
 *
 * Este gerador implementa uma estratégia de pegar o valor máximo.
 */
@Target({ ElementType.FIELD, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@IdGeneratorType(TipoObraPleitoIdGenerator.class)
public @interface TipoObraPleitoId { }
