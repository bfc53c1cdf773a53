/*
 * Maps an action-plan status row of amb.tb_status_plano_acao as a JPA entity with Lombok
 * accessors, equals and toString. Ids come from a shared sequence table, timestamps are set by
 * lifecycle callbacks just before the provider writes, and both user ids are left to callers.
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

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Entidade de Status dos planos de ação.
 */
@Entity
@Table(name = "tb_status_plano_acao", schema = "amb")
@Data
public class StatusPlanoAcao implements Serializable {

    @Serial
    private static final long serialVersionUID = -4255301910230149572L;

    /**
     * Each new id is read from the geral.tb_seq_table row keyed by the pkColumnValue string; with
     * allocationSize 1, every insert advances nu_sequencia by one, so no ids are held in reserve.
     */
    @Id
    @TableGenerator(name = "statusPlAcaoSeq",
            schema = "geral",
            table = "tb_seq_table",
            pkColumnName = "cd_sequencia",
            pkColumnValue = "tb_statusPlanoAcao.cd_status",
            valueColumnName = "nu_sequencia",
            initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "statusPlAcaoSeq")
    @Column(name = "cd_status", nullable = false)
    private Integer id;

    @Column(name = "ds_tipo", length = 50, nullable = false)
    private String descricao;

    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    /**
     * Runs before insert, so the not-null datHorCadastro column gets a value without the caller
     * setting it; updatable = false keeps later updates from changing it.
     */
    @PrePersist
    private void onCreate() { this.datHorCadastro = LocalDateTime.now(); }

    @PreUpdate
    private void onUpdate() { this.datHorAlteracao = LocalDateTime.now(); }

    public StatusPlanoAcao(String descricao, Integer idUsuarioIns) {
        this.descricao = descricao;
        this.idUsuarioIns = idUsuarioIns;
    }

    public StatusPlanoAcao() {
    }
}
