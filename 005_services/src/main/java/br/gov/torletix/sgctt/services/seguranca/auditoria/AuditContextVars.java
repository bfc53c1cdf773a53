/*
 * Carries the result of an audited call together with the company and user it ran under.
 */
package br.gov.torletix.sgctt.services.seguranca.auditoria;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

public record AuditContextVars(Object result, Empresa empresa, Usuario usuario) {
}
