/*
 * Marks a method for auditing with an event type, module and description.
 */
package br.gov.torletix.sgctt.services.seguranca.auditoria;

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps these values readable through reflection while the program runs.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Auditable {

	TipoEventoAuditoria evento();

	TipoModulo modulo();

	String descricao();
}
