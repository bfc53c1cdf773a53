/*
 * Mutable response body for a token refresh, with Lombok-generated accessors and constructors and
 * JSON keys mapped by Jackson.
 */
package br.gov.torletix.sgctt.core.beans.seguranca.DTOs;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class RefreshTokenResponseDTO {

    
    /**
     * Serialized as access_token, not token, so renaming the field leaves the JSON key unchanged.
     */
    @JsonProperty("access_token")
    private String token;

    
    @JsonProperty("expires_in")
    private long expiresIn;

    
    @JsonProperty("refresh_token")
    private String refreshToken;
    
    
    @JsonProperty("permissoes")
    private Set<String> permissoes; 
}
