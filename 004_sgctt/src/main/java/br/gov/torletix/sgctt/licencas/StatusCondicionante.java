/*
 * JPA entity for one row of amb.tb_status_condicionante, holding a description with insert and
 * update audit data. Its id is drawn one value at a time from the row of geral.tb_seq_table named
 * by pkColumnValue. Lifecycle callbacks set the timestamps. The inserting user is given at
 * construction, while the updating user must be set through the Lombok setter.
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
@Table(name = "tb_status_condicionante", schema = "amb")
@Data
@NoArgsConstructor
@ToString
public class StatusCondicionante implements Serializable{

    private static final long serialVersionUID = 3923394526371351360L;
    
    /* Chave primária */
    @Id
    @TableGenerator(
            name           = "statusCondSeq",
            schema         = "geral",
            table          = "tb_seq_table",
            pkColumnName   = "cd_sequencia",
            pkColumnValue  = "tb_status_condicionante.cd_status_cond",
            valueColumnName ="nu_sequencia",
            initialValue   = 1,
            allocationSize = 1
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "statusCondSeq")
    @Column(name = "cd_status_cond", unique = true, nullable = false, updatable = false)
    private Integer id;
    
    @Column(name = "ds_status_cond", nullable = false, length = 50)
    private String descricao;
    
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    /**
     * Not updatable, so the creator recorded at insert survives any later merge of this entity.
     */
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
    
    /**
     * Sets datHorCadastro before insert, replacing any value already on the field.
     */
    @PrePersist
     private void onCreate() {
        this.datHorCadastro = LocalDateTime.now();
    }
    
    /**
     * Fires only on a real update flush, and leaves idUsuarioUpd untouched.
     */
    @PreUpdate
     private void onUpdate() {
        this.datHorAlteracao = LocalDateTime.now();
    }
    
    /**
     * Leaves id unset so the table generator supplies it on persist.
     */
    public StatusCondicionante(String descricao, Integer idUsuarioIns) {
        this.descricao = descricao;
        this.idUsuarioIns = idUsuarioIns;
    }

    
    
}
