/*
 * Embeddable key of three non-null integer columns: company, email and destination user. Lombok's
 * @Data gives value-based equals and hashCode, which JPA needs when it compares composite keys.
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
@AllArgsConstructor
@NoArgsConstructor
public class EmailDestinatarioPK implements Serializable {

    private static final long serialVersionUID = -52808753371389074L;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "cd_email", nullable = false)
    private Integer idEmail;

    @Column(name = "cd_usuario_destino", nullable = false)
    private Integer idUsuarioDestino;

}
