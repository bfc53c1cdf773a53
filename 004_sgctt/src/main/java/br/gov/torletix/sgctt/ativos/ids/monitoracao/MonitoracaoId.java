package br.gov.torletix.sgctt.ativos.ids.monitoracao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

/**
 * 
 * Anotação para geração de Id customizado de registros do tipo Monitoração
 *
 */
@IdGeneratorType(MonitoracaoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface MonitoracaoId {

}
