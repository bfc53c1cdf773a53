/*
 * JPA entity for one row of seg.tb_usuario_preferencia, holding a preference for a given user and
 * company: a type reference, a description, a JSON text payload, and audit stamps for the insert
 * and the last update. Lombok generates accessors, equals and hashCode over all fields.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Entity
@Table(name = "tb_usuario_preferencia", schema = "seg")
@FieldDefaults(level=AccessLevel.PRIVATE)
@Data
public class UsuarioPreferencia implements Serializable{
	
	private static final long serialVersionUID = 1720997576682924423L;

	/**
	 * Ids come from a row in geral.tb_seq_table whose key is the column name. With allocationSize
	 * 1, each new id needs a read and increment of that row, and no ids are reserved ahead.
	 */
	@Id
	@Column(name = "cd_preferencia")
	@TableGenerator(
		 name = "usrPrefSeq",
		 schema = "geral",
		 table = "tb_seq_table",
		 pkColumnName = "cd_sequencia",
		 pkColumnValue = "tb_usuario_preferencia.cd_preferencia",
		 valueColumnName = "nu_sequencia",
		 initialValue = 1,
		 allocationSize = 1
	)
	@GeneratedValue( strategy = GenerationType.TABLE, generator = "usrPrefSeq" )
	private Integer id;
	
	@Column(name = "cd_usuario", nullable = false)
	private Integer idUsuario;
	
	@Column(name = "ds_ref_tipo", length = 80, nullable = false)
	private String tipo;
	
	@Column(name = "ds_preferencia", length = 100, nullable = false)
	private String descricao;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "ds_preferencia_json")
	private String preferencia;
	
	/**
	 * The creation stamp and the creating user are left out of UPDATE statements, so they must be
	 * set before the first persist. The stamp is also required.
	 */
	@Column(name = "dt_cadastro", updatable = false, nullable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", updatable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	


}
