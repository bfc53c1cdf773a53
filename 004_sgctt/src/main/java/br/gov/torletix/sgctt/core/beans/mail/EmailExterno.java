package br.gov.torletix.sgctt.core.beans.mail;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import java.io.Serializable;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * An address outside the user base that receives an email, as TO or CC. The type is kept as the
 * TipoDestinatario code.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@Entity
@Table(name = "tb_email_externo", schema = "geral")
public class EmailExterno implements Serializable {

    private static final long serialVersionUID = -8023517946634129475L;

    @EmbeddedId
    private EmailExternoPK id = new EmailExternoPK();

    @Column(name = "ds_email", length = 100, nullable = false)
    private String email;

    @Column(name = "tp_destinatario", length = 2, nullable = false)
    private String tipo;

    /**
     * The sequence is left null for EmailExternoIdGenerator to fill on persist.
     */
    public EmailExterno(Integer idEmpresa, Integer idEmail, String email, TipoDestinatario tipo) {
        this.id = new EmailExternoPK(idEmpresa, idEmail, null);
        this.email = email;
        this.tipo = tipo.getCode();
    }
}
