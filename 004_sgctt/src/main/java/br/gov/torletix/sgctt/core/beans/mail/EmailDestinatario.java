/*
 * Maps one row of geral.tb_email_destinatario, keyed by company, email and recipient user through
 * the embedded EmailDestinatarioPK; the same user column is read back as a lazy Usuario.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import java.io.Serializable;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A user who receives an email, as TO or CC. The type is kept as the TipoDestinatario code.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@Entity
@Table(name = "tb_email_destinatario", schema = "geral")
public class EmailDestinatario implements Serializable {

    private static final long serialVersionUID = 4120359806522374817L;

    /**
     * Starts as an empty key, so an instance made with the no-arg constructor has a key object for
     * setters to fill.
     */
    @EmbeddedId
    private EmailDestinatarioPK id = new EmailDestinatarioPK();

    /**
     * Holds the String from TipoDestinatario.getCode(), not the enum itself.
     */
    @Column(name = "tp_destinatario", length = 2, nullable = false)
    private String tipo;

    /**
     * Read-only view of cd_usuario_destino; the user is written through the id.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_usuario_destino", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario usuarioDestino;

    /**
     * Builds the key from the three ids; a null tipo throws NullPointerException at getCode.
     */
    public EmailDestinatario(Integer idEmpresa, Integer idEmail, Integer idUsuarioDestino, TipoDestinatario tipo) {
        this.id = new EmailDestinatarioPK(idEmpresa, idEmail, idUsuarioDestino);
        this.tipo = tipo.getCode();
    }
}
