/*
 * JPA entity for a named group of road stretches tied to a company, stored in
 * geral.tb_trecho_grupo. Its ids come from the same geral.tb_seq_table as Trecho, but it keeps its
 * own counter row.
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
import java.time.LocalDateTime;

import lombok.Data;

@Entity
@Table(name = "tb_trecho_grupo", schema = "geral")
@Data
public class TrechoGrupo implements Serializable {

	private static final long serialVersionUID = 6145883706740688251L;
	
	/**
	 * The pkColumnValue key keeps this counter separate from the Trecho counter in the same table.
	 */
	@Id
	@Column(name = "cd_grupo_trecho", nullable = false)
	@TableGenerator(name = "trechoGrpSeq",
		table = "tb_seq_table",
		schema = "geral",
		pkColumnName = "cd_sequencia",
		pkColumnValue = "tb_trecho_grupo.cd_grupo_trecho",
		valueColumnName = "nu_sequencia",
		allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "trechoGrpSeq")
	private Integer id;
	
	@Column(name = "ds_grupo_trecho", length = 60, nullable = false)
	private String descricao;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	/**
	 * updatable=false leaves the creation timestamp and creating user out of UPDATE statements, so
	 * merging an edited group never overwrites them.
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
