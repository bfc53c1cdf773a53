/*
 * Embeddable three-column key for EmailExterno made of company, email and sequence. Company and
 * email come from the caller, and the generator bound through @EmailExternoId fills the sequence.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Embeddable
@NoArgsConstructor
@AllArgsConstructor
public class EmailExternoPK implements Serializable {

    private static final long serialVersionUID = -6471901549416283278L;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "cd_email", nullable = false)
    private Integer idEmail;

    /**
     * Assigned one past the largest sequence already stored for the same company and email, so it
     * restarts at 1 for each new pair.
     */
    @EmailExternoId
    @Column(name = "cd_seq_email", nullable = false)
    private Integer sequencia;

}
