/*
 * JPA entity for a form header in ged.tb_form_dinamico, holding its id, owning company id, a
 * description of up to 50 characters and insert/update audit columns. Lombok @Data generates the
 * accessors, equals and hashCode, and @FieldDefaults makes every field private.
 */
package br.gov.torletix.sgctt.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;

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

@Data
@Entity
@FieldDefaults(level = AccessLevel.PRIVATE)
@Table(name = "tb_form_dinamico", schema = "ged")
public class FormDinamico implements Serializable {

	private static final long serialVersionUID = 1124055771684772892L;

	
	/**
	 * The id comes from the row of geral.tb_seq_table whose cd_sequencia is
	 * "tb_form_dinamico.cd_form". With allocationSize 1, each insert takes a single value from
	 * that row's nu_sequencia.
	 */
	@Id
	@TableGenerator(name = "formDynSeq", schema = "geral", table = "tb_seq_table", 
			pkColumnName = "cd_sequencia", pkColumnValue = "tb_form_dinamico.cd_form", 
			valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "formDynSeq")
	@Column(name = "cd_form", nullable = false)
	Integer idForm;

	@Column(name = "cd_empresa", nullable = false)
	Integer idEmpresa;

	@Column(name = "ds_form", length = 50, nullable = false)
	String descricao;

	/**
	 * The four audit fields are left out of JSON. dt_cadastro and cd_usuario_ins are excluded from
	 * UPDATE statements, so they keep the values written at insert.
	 */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	LocalDateTime datHorCadastro;

	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	Integer idUsuarioIns;

	@JsonIgnore
	@Column(name = "dt_alteracao")
	LocalDateTime datHorAlteracao;

	@JsonIgnore
	@Column(name = "cd_usuario_upd")
	Integer idUsuarioUpd;
}
