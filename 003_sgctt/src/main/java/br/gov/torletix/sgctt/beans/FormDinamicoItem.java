/*
 * JPA entity for one field of a dynamic form in ged.tb_form_dinamico_item. It is keyed by
 * FormDinamicoItemPK, which pairs the form id with a per-form sequence. It stores the field's
 * display order, reference, label, type and required flag, plus the same audit columns as
 * FormDinamico.
 */
package br.gov.torletix.sgctt.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@Entity
@FieldDefaults(level = AccessLevel.PRIVATE)
@Table(name = "tb_form_dinamico_item", schema = "ged")
public class FormDinamicoItem implements Serializable {

	private static final long serialVersionUID = -5067551259326378023L;
	
	/**
	 * No generator here: the caller fills in the form id, and FormDinamicoItemDAO.save gives the
	 * next sequence of the form when it is missing.
	 */
	@EmbeddedId
	FormDinamicoItemPK id;
	
	/**
	 * The display order is a column separate from the key sequence, so items can be reordered
	 * without changing their key.
	 */
	@Column(name = "nu_ordem", nullable = false)
	Integer ordem;

	@Column(name = "ds_referencia", length = 60, nullable = false)
	String referencia;

	@Column(name = "ds_descricao", length = 80, nullable = false)
	String descricao;

	/**
	 * The type and required flag are stored as plain integer codes, with no enum mapping here.
	 */
	@Column(name = "tp_tipo", nullable = false)
	Integer tipo;
	
	@Column(name = "tp_obrigatorio", nullable = false)
	Integer obrigatorio;

	/**
	 * The audit fields are hidden from JSON. The insert pair is not updatable, so updates keep the
	 * original creator and timestamp.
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
