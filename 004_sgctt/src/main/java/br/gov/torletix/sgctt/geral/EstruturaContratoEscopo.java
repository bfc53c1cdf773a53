/*
 * Maps one row of ctr.tb_estrutura_contrato_escopo to an EstruturaContrato row through the pair
 * cd_empresa and cd_item_contrato. Those key columns are written only through idEmpresa and
 * idEstrutura. The item association just reads the same columns, so callers must set both integers
 * before saving.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@Entity
@Table(name = "tb_estrutura_contrato_escopo", schema = "ctr")
public class EstruturaContratoEscopo implements Serializable {

	private static final long serialVersionUID = -5629772087756072651L;

	@Id
	@Column(name = "cd_escopo", nullable = false)
	@TableGenerator(name = "estContratoEscopo", schema = "geral", table="tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_estrutura_contrato_escopo.cd_escopo", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "estContratoEscopo")
	private Integer id;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_item_contrato", nullable = false)
	private Integer idEstrutura;

	@Column(name = "nu_item_volume")
	private Integer volume;

	@Column(name = "tp_fase", length = 3, nullable = false)
	private String fase;

	@Column(name = "ds_escopo", nullable = false)
	private String descricao;

	/**
	 * Written only on insert, so later changes to this field or to idUsuarioIns are left out of
	 * updates.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Shares cd_empresa and cd_item_contrato with the fields above but can never write them, so
	 * assigning item alone leaves the key columns unset. It is excluded from equals, hashCode and
	 * toString so those methods do not touch the lazy proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = {
			@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
			@JoinColumn(name = "cd_item_contrato", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false)
			}
	)
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private EstruturaContrato item;
	
}
