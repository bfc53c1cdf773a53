/*
 * Composite key of a pleito attachment, made of the pleito id set by the caller and a sequence
 * filled by PleitoAnexoIdGenerator.
 */
package br.gov.torletix.sgctt.pleitos;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Embeddable
@Data
public class PleitoAnexoPK implements Serializable {
	
    @Column(name = "cd_pleito", nullable = false)
    private Integer idPleito;

    @PleitoAnexoId
    @Column(name = "cd_seq_arquivo", nullable = false)
    private Integer sequencia;	
    
}
