/*
 * Access entry for an attachment in the ged schema, linking it by composite key to an area code
 * and a user code, with audit data written at insert. The area, user and attachment relations are
 * read-only views over those same columns, so all writes go through the plain fields.
 */
package br.gov.torletix.sgctt.beans;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_anexo_permissao", schema = "ged")
@Data
@EqualsAndHashCode
public class AnexoPermissao implements Serializable {
	
	private static final long serialVersionUID = -585810066603105663L;

	/**
	 * The key is created up front so its parts can be set directly.
	 */
	@EmbeddedId
	private AnexoPermissaoPK id = new AnexoPermissaoPK();
	
	@Column(name = "cd_area")
	private Integer idArea;
	
	@Column(name = "cd_usuario")
	private Integer idUsuario;
	
	/**
	 * Audit fields are written once at insert, never updated, and kept out of JSON.
	 */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	/**
	 * Left out of equals and hashCode only; toString still includes the user.
	 */
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;

	/**
	 * Hidden from JSON and toString, so Jackson skips the attachment when serializing a
	 * permission.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
	})
	@JsonIgnore
	private Anexo anexo;
	
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
	private EmpresaArea area;
	
}
