package br.gov.torletix.sgctt.obrigacoes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

/**
 * Anotação para geração Id da Tabela ObrigacaoLancamento
 */
@IdGeneratorType(ObrigacaoLancamentoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface ObrigacaoLancamentoId {

}
