/*
 * JPA entity for a row of plt.tb_prioridade-style status table plt.tb_pleito_status_execucao: a
 * status description owned by a company, with insert and update audit fields. Lombok supplies
 * accessors, equals, hashCode, toString and the no-argument constructor JPA needs. The key comes
 * from a shared sequence table, not from the caller.
 */
package br.gov.torletix.sgctt.pleitos;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Entity
@Table(name = "tb_pleito_status_execucao", schema = "plt")
public class PleitoStatusExecucao implements Serializable {

    private static final long serialVersionUID = 4694613563000773480L;

    /**
     * Each insert takes the next value from the geral.tb_seq_table row whose cd_sequencia is
     * tb_pleitoStatusExec.cd_status. With allocationSize 1, every new entity reads and advances
     * that row once, starting at 1.
     */
    @Id
    @Column(name = "cd_status", nullable = false)
    @TableGenerator(name = "statExecSeq", table = "tb_seq_table", schema = "geral",
            pkColumnName = "cd_sequencia", pkColumnValue = "tb_pleitoStatusExec.cd_status",
            valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "statExecSeq")
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "ds_status", length = 150, nullable = false)
    private String descricao;

    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioIns;

    /**
     * The update audit columns are nullable, so they stay empty until the first change. The insert
     * pair above must be filled before persisting.
     */
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
}
