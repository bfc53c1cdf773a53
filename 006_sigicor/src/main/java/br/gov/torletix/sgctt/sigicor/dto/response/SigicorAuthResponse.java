package br.gov.torletix.sgctt.sigicor.dto.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Answer of POST /Auth/authenticate; the token is sent as Bearer on the later calls.
 */
@Data
public class SigicorAuthResponse {
    @JsonProperty("jwtToken")
    private String jwtToken;
}
