/*
 * Maps one row of plt.tb_peso_priorizacao as a JPA entity: a weight type and percentage per
 * company, plus who inserted and last changed it and when. Lombok supplies the accessors, equals,
 * hashCode and both constructors.
 */
package br.gov.torletix.sgctt.demandas;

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

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "tb_peso_priorizacao", schema = "plt")
public class PesoPriorizacao implements Serializable{

	/**
	 * Ids come from the geral.tb_seq_table row whose cd_sequencia is
	 * "tb_peso_priorizacao.cd_peso". An allocationSize of 1 makes each insert read and bump that
	 * row, so no block of ids is held in memory.
	 */
	@Id
	@Column(name = "cd_peso")
	@TableGenerator(
	   name = "pesoPriorSeq",
	   table = "tb_seq_table",
	   schema = "geral",
	   pkColumnName = "cd_sequencia",
	   pkColumnValue = "tb_peso_priorizacao.cd_peso",
	   valueColumnName = "nu_sequencia",
	   initialValue = 1,
	   allocationSize = 1
	)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "pesoPriorSeq")
	private Integer id;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "tp_tipo", length = 10, nullable = false)
	private String tipo;
	
	/**
	 * A precision of 5 with a scale of 2 holds values up to 999.99, for example 12.50.
	 */
	@Column(name = "vl_per_peso", precision = 5, scale = 2, nullable = false)
	private BigDecimal percentual;
	
	/**
	 * With updatable = false, this field and idUsuarioIns are left out of UPDATE statements, so
	 * they keep the values written at insert.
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
