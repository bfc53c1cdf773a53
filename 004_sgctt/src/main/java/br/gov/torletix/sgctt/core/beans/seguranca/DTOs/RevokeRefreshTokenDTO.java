/*
 * Request body naming the refresh token to revoke; Bean Validation rejects a null, empty or
 * whitespace-only value.
 */
package br.gov.torletix.sgctt.core.beans.seguranca.DTOs;

import jakarta.validation.constraints.NotBlank;

public record RevokeRefreshTokenDTO (
    @NotBlank(message = "É necessário informar um refresh token.")
    String refreshToken

){ 
    @NotBlank(message = "É necessário informar um refresh token.")
    public String refreshToken() {
        return refreshToken;
    }
}
