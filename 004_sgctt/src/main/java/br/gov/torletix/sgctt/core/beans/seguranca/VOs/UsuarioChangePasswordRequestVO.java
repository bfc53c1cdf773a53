/*
 * Immutable pairing of a user id with a new password, with no validation constraints.
 */
package br.gov.torletix.sgctt.core.beans.seguranca.VOs;

public record UsuarioChangePasswordRequestVO(
	Integer idUsuario,
	String novaSenha
) {}
