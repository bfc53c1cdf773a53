/*
 * Login credentials; Bean Validation reports the given message when the username or password is
 * null, though empty strings still pass @NotNull.
 */
package br.gov.torletix.sgctt.core.beans.seguranca.DTOs;

import jakarta.validation.constraints.NotNull;

public record UsuarioLoginDTO (
		@NotNull(message = "Username não informado.")
		String username,
		
		@NotNull(message = "Senha não informada.")
		String password){
	@NotNull(message = "Username não informado.")
	public String username() { return username; }
	
	@NotNull(message = "Senha não informada.")
	public String password() { return password; }
}
