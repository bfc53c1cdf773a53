/*
 * Maps one row of ctr.tb_fator_percentual_per, a percentage value keyed by company, highway,
 * factor item and structure, with audit columns. The key columns are written only through the
 * embedded id, while the four lazy many-to-one associations read the same columns with insert and
 * update turned off. So to change which row is referenced, set the id fields, not the associated
 * objects. Hibernate fills both timestamps itself.
 */
package br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator.ItemFator;
import br.gov.torletix.sgctt.geral.EstruturaContrato;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@Table(name = "tb_fator_percentual_per", schema = "ctr")
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class FatorPercentualPer implements Serializable {

    private static final long serialVersionUID = -4977431060922250252L;

    /**
     * Equality and hash code use only this key, so two instances with the same four key values are
     * equal even when their percentage or audit fields differ.
     */
    @EmbeddedId
    @EqualsAndHashCode.Include
    private FatorPercentualPerId id;

    /**
     * Precision 14 with scale 6 allows up to 8 digits before the decimal point and 6 after it.
     */
    @Column(name = "vl_percentual_per", nullable = false, precision = 14, scale = 6)
    private BigDecimal valorPercentualPer;

    @CreationTimestamp
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime dataCadastro;

    /**
     * Unlike dataCadastro this is not filled automatically: the caller must set it before the
     * first persist, since the column is not null, and it is never rewritten on update.
     */
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer codigoUsuarioInclusao;

    @UpdateTimestamp
    @Column(name = "dt_alteracao")
    private LocalDateTime dataAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer codigoUsuarioAlteracao;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
    @ToString.Exclude
    private Empresa empresa;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_rodovia", referencedColumnName = "cd_rodovia", insertable = false, updatable = false)
    @ToString.Exclude
    private Rodovia rodovia;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_item_fator", referencedColumnName = "cd_item", insertable = false, updatable = false)
    @ToString.Exclude
    private ItemFator itemFator;

    /**
     * cd_empresa is shared with the id and the empresa association, so the structure is always
     * looked up within the same company through the column pair.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
            @JoinColumn(name = "cd_estrutura_per", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false)
    })
    @ToString.Exclude
    private EstruturaContrato estruturaContrato;
}
