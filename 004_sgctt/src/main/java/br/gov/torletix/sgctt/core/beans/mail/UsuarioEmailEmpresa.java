/*
 * JPA entity mapped to seg.tb_usuario_email_empresa and keyed by UsuarioEmailEmpresaPK. It holds a
 * modules string of up to 20 characters and insert-time audit columns, and it references its user
 * through a lazily loaded read-only association.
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
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@NoArgsConstructor
@AllArgsConstructor
@Table(name = "tb_usuario_email_empresa", schema = "seg")
public class UsuarioEmailEmpresa implements Serializable {

    /**
     * Starts as an empty key, so callers can set its parts on a new instance without creating the
     * key first.
     */
    @EmbeddedId
    private UsuarioEmailEmpresaPK id = new UsuarioEmailEmpresaPK();

    @Column(name = "tp_modulos", length = 20)
    private String modulos;

    /**
     * This column and the next are updatable = false, so JPA writes them on insert and leaves them
     * out of later updates. Changing them on a loaded entity does not reach the database.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    /**
     * Setting insertable and updatable to false means another mapping of cd_usuario writes the
     * column and this one is read-only. LAZY defers loading the user until it is accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    private Usuario usuario;

}
