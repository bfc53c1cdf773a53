/*
 * Maps one row of plt.tb_pleito_estrutura_contrato, which links a pleito to a contract structure
 * within the same company. The plain integer columns are the ones written to the database. The two
 * lazy associations reuse those columns read-only. The id comes from
 * PleitoEstruturaContratoIdGenerator through the PleitoEstruturaContratoId annotation.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.geral.EstruturaContrato;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Equality and hash code use only id, so two unsaved instances that both have a null id compare
 * equal.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@Entity
@Table(name = "tb_pleito_estrutura_contrato", schema = "plt")
public class PleitoEstruturaContrato implements Serializable {
    @Id
    @PleitoEstruturaContratoId
    @EqualsAndHashCode.Include
    @Column(name = "cd_pleito_estrutura_contrato", nullable = false)
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "cd_pleito", nullable = false)
    private Integer idPleito;

    @Column(name = "cd_estrutura_contrato", nullable = false)
    private Integer idEstruturaContrato;

    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioIns;

    /**
     * Read-only view of the pleito, keyed by company and pleito. To change the link, set idEmpresa
     * and idPleito. JSON output leaves this field out.
     */
    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
            @JoinColumn(name = "cd_pleito", referencedColumnName = "cd_pleito", insertable = false, updatable = false)
    })
    private Pleito pleito;

    /**
     * Joins cd_estrutura_contrato to cd_estrutura_per on EstruturaContrato within the same
     * company. It is read-only as well and, unlike pleito, is not excluded from JSON.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
            @JoinColumn(name = "cd_estrutura_contrato", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false)
    })
    private EstruturaContrato estruturaContrato;
}
