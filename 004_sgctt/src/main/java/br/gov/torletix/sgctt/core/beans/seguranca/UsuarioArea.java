/*
 * Maps one row of seg.tb_usuario_area, which links a user to an area under a company and is keyed
 * by the embedded user and area pair. Each association is mapped read-only over columns that are
 * written through the key or idEmpresa. Inserts and updates therefore go through those scalar
 * fields, and the associations only serve lazy reads. Equality and toString skip all four
 * associations, so they never trigger lazy loads.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.geral.EmpresaArea;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The persistent class for the tb_usuario_area database table.
 * 
 */
@Entity
@Data
@EqualsAndHashCode(exclude = {"empresa", "usuario", "perfil", "area"})
@ToString(exclude = {"empresa", "usuario", "perfil", "area"})
@Table(name="tb_usuario_area", schema="seg")
public class UsuarioArea  implements Serializable {
	
	/**
	 * Serial versionUID
	 */
	private static final long serialVersionUID = 2616575114487715316L;

	// Created up front, so callers can set the key parts through getId() before persisting without
	// a null check.
	@EmbeddedId
	private UsuarioAreaPK id = new UsuarioAreaPK();
	
	// This is the only writable mapping of cd_empresa; the empresa association reads the same
	// column.
	@Column(name="cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name="tp_modulos")
	private String modulos;

	// Must be set before the first insert, because the column is non-null and is never updated
	// afterwards; it is also hidden from JSON.
	@JsonIgnore
	@Column(name="dt_cadastro", nullable=false, updatable=false)
	private LocalDateTime datHorCadastro;

	@JsonIgnore
	@Column(name="cd_usuario_ins", nullable=false, updatable=false)
	private Integer idUsuarioIns;

	//many-to-one association to Empresa
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	private Empresa empresa;

	//many-to-one association to Usuario
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;

	// Joins on cd_usuario like usuario does, so it resolves the profile of the same user.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	@JsonIgnore
	private UsuarioPerfil perfil;
	
	//many-to-one association to EmpresaArea
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
	private EmpresaArea area;

		
}
