/*
 * JPA entity for one row of amb.tb_status_licenca. Each row pairs a description with a
 * TipoStatusLicenca value stored in a one-character column. Ids come from the geral.tb_seq_table
 * sequence row, one per insert. The onPersist and onUpdate callbacks stamp the creation and
 * alteration times. The constructor fills the three caller-supplied fields, and everything else is
 * set by JPA or through the Lombok setters.
 */
package br.gov.torletix.sgctt.licencas;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "tb_status_licenca", schema = "amb")
@Data
@NoArgsConstructor
@ToString
public class StatusLicenca implements Serializable {

    private static final long serialVersionUID = 2311183046123523378L;
        
    /* Chave primária */
    @Id
    @Column(name = "cd_status_licenca")
    @TableGenerator(
            name           = "statusLicSeq",
            schema         = "geral",
            table          = "tb_seq_table",
            pkColumnName   = "cd_sequencia",
            pkColumnValue  = "tb_status_licenca.cd_status",
            valueColumnName ="nu_sequencia",
            initialValue   = 1,
            allocationSize = 1
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "statusLicSeq")
    private Integer id;
    
    @Column(name = "ds_status_licenca", nullable = false, length = 50)
    private String descricao;
    
    /**
     * Mapped to the not-null tp_status column with length 1, so a null status fails at insert.
     */
    @Column(name = "tp_status", nullable = false, length = 1)
    private TipoStatusLicenca status;

    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    /**
     * Written only at insert, because updatable is false.
     */
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    /**
     * Null until the first update, when onUpdate fills it.
     */
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
    
    /**
     * Runs before insert, so a value set on datHorCadastro by the caller is replaced with the
     * current time.
     */
    @PrePersist
    private void onPersist(){
        this.datHorCadastro = LocalDateTime.now();
    }
    
    /**
     * Fires on update flushes only, and does not set idUsuarioUpd.
     */
    @PreUpdate
    private void onUpdate(){
        this.datHorAlteracao = LocalDateTime.now();
    }

    /**
     * id and both timestamps stay null until persist, when the generator and onPersist fill id and
     * datHorCadastro.
     */
    public StatusLicenca(String descricao, TipoStatusLicenca status, Integer idUsuarioIns) {
        this.descricao = descricao;
        this.status = status;
        this.idUsuarioIns = idUsuarioIns;
    }

   
}
