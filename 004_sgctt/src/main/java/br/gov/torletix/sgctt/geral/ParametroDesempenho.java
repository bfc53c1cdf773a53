/*
 * JPA entity for one row of ctr.tb_parametro_desempenho. Each row holds a description, an owning
 * company id, an ordering number, an optional contract item id, enum-typed classifiers and
 * insert-only audit columns. The lazy item association reads the contract structure row matched by
 * (cd_empresa, cd_item_contrato), but the idEmpresa and idItemContrato fields are what persist
 * those columns.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.beans.BaseEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
@Entity
@Table(name = "tb_parametro_desempenho", schema = "ctr")
public class ParametroDesempenho extends BaseEntity<Integer> implements Serializable {
    
    private static final long serialVersionUID = 8511515514544564513L;
    
    /**
     * No generator is declared, so the id must be set before persisting.
     */
    @Id
    @Column(name = "cd_parametro", nullable = false)
    Integer id;

    @Column(name = "ds_parametro", nullable = false, length = 450)
    String descricao;

    @Column(name = "cd_empresa", nullable = false)
    Integer idEmpresa;

    @Column(name = "nu_ordem", nullable = false)
    Integer ordem;

    @Column(name = "cd_item_contrato")
    Integer idItemContrato;

    @Column(name = "tp_parametro_desempenho", nullable = false)
    TipoParametroDesempenho tipoParametro;

    @Column(name = "tp_tipo_ativo", length = 6)
    TipoAtivo tipoAtivo;
    
    /**
     * Stored by constant name, so renaming a GrupoAtivo constant leaves existing rows unmatched,
     * and the column allows five characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tp_grupo_ativo", length = 5)
    GrupoAtivo grupoAtivo;

    @Column(name = "tp_entrega", length = 5)
    TipoEntrega tipoEntrega;

    /**
     * Not updatable: merges after insert leave this timestamp and the inserting user below
     * unchanged.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    Integer idUsuarioIns;
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
        // Both columns are already mapped by idEmpresa and idItemContrato, so the join is
        // read-only and assigning item alone changes no stored key.
        @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
        @JoinColumn(name = "cd_item_contrato", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false)
    })
    EstruturaContrato item;

}
