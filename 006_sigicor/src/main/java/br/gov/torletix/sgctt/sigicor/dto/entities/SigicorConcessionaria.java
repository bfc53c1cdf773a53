package br.gov.torletix.sgctt.sigicor.dto.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Concessionaria nested in an obra. The codigo has the form "SIR-<number>" for concessionarias
 * known to SIR.
 */
@Data
public class SigicorConcessionaria {
    private String codigo;
    private String cnpj;
    @JsonProperty("idConcessionariaSir")
    private Integer idConcessionariaSir;
}
