/*
 * JPA entity for a priority level in plt.tb_prioridade_pleito, with a description, an optional
 * score and audit fields. Lombok supplies accessors, equality and the no-argument constructor.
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
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Entity
@Table(name = "tb_prioridade_pleito", schema = "plt")
public class PrioridadePleito implements Serializable {

    private static final long serialVersionUID = -1902552464472599389L;

    /**
     * Ids come from the tb_prioridade_pleito.id row of geral.tb_seq_table, one value per insert.
     * That counter is separate from the other entities that share the same table.
     */
    @Id
    @Column(name = "cd_prioridade", nullable = false)
    @TableGenerator(name = "priorPleSeq", table = "tb_seq_table", schema = "geral",
            pkColumnName = "cd_sequencia", pkColumnValue = "tb_prioridade_pleito.id",
            valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "priorPleSeq")
    private Integer id;

    /**
     * Unlike the status entity, the company column here is nullable.
     */
    @Column(name = "cd_empresa")
    private Integer idEmpresa;

    @Column(name = "ds_prioridade", length = 50, nullable = false)
    private String descricao;

    /**
     * Precision 5 and scale 2 allow values up to 999.99, such as 87.50.
     */
    @Column(name = "vl_nota", precision = 5, scale = 2)
    private BigDecimal nota;

    /**
     * This column is not updatable, so an update keeps the stored creation time and user even if
     * these fields are changed in memory.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
}
