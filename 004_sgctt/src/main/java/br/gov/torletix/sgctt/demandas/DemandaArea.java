/*
 * Maps dem.tb_demanda_area, an area description that belongs to one company, with audit columns
 * for creation and last change.
 */
package br.gov.torletix.sgctt.demandas;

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

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Entity
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table(name="tb_demanda_area", schema="dem")
@EqualsAndHashCode
public class DemandaArea implements Serializable {

	private static final long serialVersionUID = -5140605770518455142L;

	/**
	 * The value comes from the geral.tb_seq_table row whose cd_sequencia is
	 * tb_demanda_area.cd_area_demanda. Its nu_sequencia starts at 1. With allocationSize 1, each
	 * new area reads and advances that row once rather than reserving a block of values.
	 */
	@Id
    @Column(name = "cd_area_demanda")
	@TableGenerator(name = "areaDemandaSeq", table = "tb_seq_table", schema = "geral", pkColumnName = "cd_sequencia", pkColumnValue = "tb_demanda_area.cd_area_demanda", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "areaDemandaSeq")
	private Integer id;
    
	@Column(name = "ds_area_demanda", length=60, nullable = false)
	private String descricao;
	
	@Column(name="cd_empresa", nullable = false)
	private Integer idEmpresa; 

	/**
	 * Creation time and user are set on insert and left out of updates. dt_alteracao and
	 * cd_usuario_upd below stay nullable and updatable.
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
