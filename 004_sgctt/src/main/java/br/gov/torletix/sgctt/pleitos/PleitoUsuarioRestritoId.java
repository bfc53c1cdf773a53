package br.gov.torletix.sgctt.pleitos;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

/**
 * Define um gerador de ID personalizado que obtém o maior id da tabela de usuários restritos do pleito.
 */
@IdGeneratorType(PleitoUsuarioRestritoIdGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface PleitoUsuarioRestritoId {

}
