package br.gov.torletix.sgctt.pleitos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

/**
 * Identificador composto de outro composto, utilizada em {@link HistoricoPleitoPK}
 */
@IdGeneratorType(value = HistoricoPleitoIdGenerator.class)
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.METHOD })
public @interface HistoricoPleitoId {

}
