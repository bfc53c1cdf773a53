/*
 * Immutable token response holding the access and refresh tokens, the lifetime, a list of Empresa
 * entities and a set of permission strings, each written by Jackson under its annotated key.
 */
package br.gov.torletix.sgctt.core.beans.seguranca.DTOs;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Set;

public record TokenResponseDTO(

    @JsonProperty("access_token")
    String token,

    @JsonProperty("expires_in")
    long expiresIn,

    @JsonProperty("refresh_token")
    String refreshToken,
    
    @JsonProperty("empresas")
    List<Empresa> empresas,
    
    @JsonProperty("permissoes")
    Set<String> permissoes
) {}
