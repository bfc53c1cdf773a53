/*
 * Maps a row of table tb_tipo_obra in schema geral to a JPA entity, with Lombok generating
 * accessors, equals and hashCode. The key comes from the TipoObraId generator, and two lifecycle
 * callbacks stamp the creation and change times, so those two columns need not be set by callers.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Entity
@Table(name = "tb_tipo_obra", schema = "geral")
@Data
public class TipoObra implements Serializable {

    @Serial
    private static final long serialVersionUID = 3608458562325318765L;

    /**
     * Índice do tipo de obra
     */
    @Id
    @TipoObraId
    @Column(name = "cd_tipo_obra", nullable = false)
    private Integer id;

    /**
     * Índice do tipo de obra (SIGICOR)
     */
    @Column(name = "cd_sigicor")
    private Integer idSigicor;

    /**
     * Descrição
     */
    @Column(name = "ds_tipo_obra", length = 150, nullable = false)
    private String descricao;

    /**
     * Data e Hora do Cadastro
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    /**
     * Índice do usuário inclusão
     */
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    /**
     * Data e Hora de Alteração
     */
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    /**
     * Índice do usuário alteração
     */
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    /**
     * Runs before the first insert; the column is marked not updatable, so the time set here stays
     * fixed once the row is written.
     */
    @PrePersist
    public void onCreate() {
        this.datHorCadastro = LocalDateTime.now();
    }

    /**
     * Runs before each update flush and leaves datHorCadastro alone, so only the change time
     * moves.
     */
    @PreUpdate
    public void onUpdate() {
        this.datHorAlteracao = LocalDateTime.now();
    }
}
