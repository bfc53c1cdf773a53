/*
 * JPA entity for an audit entry in seg.tb_usuario_auditoria recording event type, description,
 * time, client IP, module and optionally company and user. The user is mapped twice over
 * cd_usuario: idUsuario is the written column and usuario a read-only join. A pre-persist hook
 * supplies the audit time when none was set.
 */
package br.gov.torletix.sgctt.seguranca;

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@Entity
@Table(name = "tb_usuario_auditoria", schema = "seg")
public class UsuarioAuditoria implements Serializable {

    @Serial
    private static final long serialVersionUID = 159052511981241638L;

    @Id
    @Column(name = "cd_auditoria")
    @TableGenerator(name = "auditSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_usuario_auditoria.cd_auditoria", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "auditSeq")
    private Integer id;

    @Column(name = "cd_empresa")
    private Integer idEmpresa;

    @Column(name = "tp_tipo", nullable = false)
    private TipoEventoAuditoria tipo;

    @Column(name = "ds_descricao", nullable = false, length = 255)
    private String descricao;

    /**
     * Once inserted, later changes to this time are not written back.
     */
    @Column(name = "dt_auditoria", nullable = false, updatable = false)
    private LocalDateTime datHorAuditoria;

    @Column(name = "cd_usuario", updatable = false)
    private Integer idUsuario;

    @Column(name = "nu_ip_acesso", nullable = false, length = 100)
    private String ipAcesso;

    @Column(name = "tp_modulo", length = 5)
    private TipoModulo modulo;

    /**
     * Left out of equals, hashCode and toString so that comparing or printing an entry does not
     * load or walk the user.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    @JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", updatable = false, insertable = false)
    @ManyToOne
    private Usuario usuario;

    @PrePersist
    protected void onCreate() {
        // Fills the time only when both id and time are still null, so a time set by the caller is
        // kept.
        if (this.id == null && this.datHorAuditoria == null) {
            this.datHorAuditoria = LocalDateTime.now();
        }
    }

}
