/*
 * Maps one row of seg.tb_usuario_empresa, which links a user to a company with optional signature
 * and initials identifiers and insert audit data. Equality and hashing use only the embedded key.
 * The associations are read-only views over columns and are left out of toString, so printing
 * never loads them. The class has no final or non-null fields, so the required-args constructor is
 * a no-arg one, as JPA needs.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

/**
 * The persistent class for the tb_usuario_empresa database table.
 * 
 */
@Entity
@AllArgsConstructor
@RequiredArgsConstructor
@Data
@ToString(exclude={"empresa", "usuario", "perfil"})
@EqualsAndHashCode(of="id")
@Table(name="tb_usuario_empresa", schema="seg")
public class UsuarioEmpresa implements Serializable {
	
	/**
	 * Serial versionUID
	 */
	private static final long serialVersionUID = 4279202822000105586L;

	// Built up front, so the key parts can be filled before persisting.
	@EmbeddedId
	private UsuarioEmpresaPK id = new UsuarioEmpresaPK();

	@Column(name="nu_uuid_assinatura", length = 50)
	private String uuidAssinatura;

	@Column(name="nu_uuid_rubrica", length = 50)
	private String uuidRubrica;

	// Written once on insert and never changed by later updates.
	@Column(name="dt_cadastro", nullable=false, updatable=false)
	private LocalDateTime datHorCadastro;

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

	// Joins on cd_usuario, so it reads the profile of the same user as usuario.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private UsuarioPerfil perfil;

	// True only for a non-null, non-empty identifier; a blank string such as " " still counts as
	// present.
	public Boolean hasAssinaturaDigitalizada() {
		return (this.uuidAssinatura != null && !this.uuidAssinatura.isEmpty());
	}
}
