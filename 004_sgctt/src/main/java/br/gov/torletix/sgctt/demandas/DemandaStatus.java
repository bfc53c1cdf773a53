/*
 * Maps one row of dem.tb_demanda_status as a JPA entity and carries it through JSON, where unknown
 * incoming properties are ignored. Lombok generates accessors, equality and text output over every
 * field, and the key is drawn from a shared sequence table before insert.
 */
package br.gov.torletix.sgctt.demandas;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(schema = "dem", name = "tb_demanda_status")
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
public class DemandaStatus implements Serializable {

    /**
     * The key comes from the geral.tb_seq_table row whose cd_sequencia holds the text shown.
     * Because allocationSize is 1, each insert reads and advances nu_sequencia by one, starting at
     * 1, with no block of ids cached ahead.
     */
    @Id
    @Column(name = "cd_status_demanda")
    @TableGenerator(
            name = "demandaAreaSeq",
            table = "tb_seq_table",
            schema = "geral",
            pkColumnName = "cd_sequencia",
            pkColumnValue = "tb_demanda_status.cd_status_demanda",
            valueColumnName = "nu_sequencia",
            initialValue = 1,
            allocationSize = 1
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "demandaAreaSeq")
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "ds_status_demanda", length = 100, nullable = false)
    private String descricao;

    @Column(name = "nu_prazo")
    private Integer prazo;

    @Column(name = "tp_status", nullable = false)
    private Character status;

    /**
     * This is an insert-only audit column: updatable=false keeps JPA updates from overwriting it,
     * so it must be set before the first persist.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    @Temporal(TemporalType.TIMESTAMP)
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
}
