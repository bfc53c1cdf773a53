/*
 * JPA entity for one row of amb.tb_prioridade_plano_acao, holding a description plus audit columns
 * for who created it and when. Its id comes from the shared sequence table geral.tb_seq_table,
 * reserving one value per insert because allocationSize is 1. Callbacks stamp the creation time
 * before insert and the alteration time before update. The caller sets idUsuarioUpd itself. Lombok
 * generates the accessors, equals, hashCode and toString.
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
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "tb_prioridade_plano_acao", schema = "amb")
@Data
@NoArgsConstructor
@ToString
public class PrioridadePlanoAcao implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable across recompiles of this class.
     */
    private static final long serialVersionUID = -7225602516560151945L;
    
    /* Chave primaria */
    @Id
    @TableGenerator(
            name           = "prioridadePlAcaoSeq",
            schema         = "geral",
            table          = "tb_seq_table",
            pkColumnName   = "cd_sequencia",
            pkColumnValue  = "tb_prioridadePlanoAcao.cd_prioridade",
            valueColumnName ="nu_sequencia",
            initialValue   = 1,
            allocationSize = 1
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "prioridadePlAcaoSeq")
    @Column(name = "cd_prioridade", nullable = false)
    private Integer id;

    @Column(name = "ds_prioridade", length = 50, nullable = false)
    private String descricao;

    /**
     * Because updatable is false, the insert-time value is never rewritten, even if the field
     * changes later.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
    
    /**
     * Runs just before insert and overwrites any caller value, so the not-null dt_cadastro column
     * is always filled.
     */
    @PrePersist
    private void onCreate() {
        this.datHorCadastro = LocalDateTime.now();
    }
    
    /**
     * Runs only when the provider flushes a change, so datHorAlteracao stays null until the first
     * update.
     */
    @PreUpdate
    private void onUpdate() {
        this.datHorAlteracao = LocalDateTime.now();
    }
    
    /**
     * Leaves id and timestamps null: the generator assigns id on persist and onCreate sets
     * datHorCadastro.
     */
    public PrioridadePlanoAcao(String descricao, Integer idUsuarioIns) {
        this.descricao = descricao;
        this.idUsuarioIns = idUsuarioIns;
    }
}
