/*
 * Maps an action-plan type row of amb.tb_tipo_plano_acao as a JPA entity, laid out like the status
 * entity: a table-generated id, Lombok accessors, and timestamps set by lifecycle callbacks.
 * Unlike the status entity, its inserting-user column may be null.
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

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Entidade que representa o Tipo de Plano de Ações.
 */
@Entity
@Table(name = "tb_tipo_plano_acao", schema = "amb")
@Data
public class TipoPlanoAcao implements Serializable {

    @Serial
    private static final long serialVersionUID = -4255301910230149572L;

    /**
     * Ids come from this entity's own row of geral.tb_seq_table, selected by the pkColumnValue
     * string, with one value taken per insert since allocationSize is 1.
     */
    @Id
    @TableGenerator(name = "tipoPlAcaoSeq",
            schema = "geral",
            table = "tb_seq_table",
            pkColumnName = "cd_sequencia",
            pkColumnValue = "tipoPlanoAcao.cd_tipo",
            valueColumnName = "nu_sequencia",
            initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "tipoPlAcaoSeq")
    @Column(name = "cd_tipo", nullable = false)
    private Integer id;

    @Column(name = "ds_tipo", length = 50, nullable = false)
    private String descricao;

    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins")
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    /**
     * Fills the creation time before insert; the column is not null and not updatable, so this is
     * its only write.
     */
    @PrePersist
    private void onCreate() { this.datHorCadastro = LocalDateTime.now(); }

    /**
     * Refreshes the change time before each update the provider flushes, so the value stays null
     * until the first update.
     */
    @PreUpdate
    private void onUpdate() { this.datHorAlteracao = LocalDateTime.now(); }

    public TipoPlanoAcao(String descricao, Integer idUsuarioIns) {
        this.descricao = descricao;
        this.idUsuarioIns = idUsuarioIns;
    }

    public TipoPlanoAcao() {
    }
}
