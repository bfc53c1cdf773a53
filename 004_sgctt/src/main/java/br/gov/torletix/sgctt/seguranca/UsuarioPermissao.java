/*
 * Maps one row of seg.tb_usuario_permissao, which grants a user access to a module. The composite
 * id holds both foreign-key values, and the user and module associations only read those same
 * columns.
 */
package br.gov.torletix.sgctt.seguranca;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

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
 * Classe que mapeia a entidade que controla os módulos dos sistemas vinculados aos
 * Usuarios
 * 
 *
 */
@Data
@Entity
@Table(name = "tb_usuario_permissao", schema = "seg")
public class UsuarioPermissao implements Serializable {

	private static final long serialVersionUID = -3680296012036176141L;

	/**
	 * Composite key of user id and module id. The two associations below are read-only, so these
	 * values are what gets written to cd_usuario and cd_modulo; setting usuario or modulo alone
	 * does not change the row.
	 */
	@EmbeddedId
	private UsuarioPermissaoPK id;
	
	@Column(name = "ds_fonte", length = 20, nullable = false)
	private AuthenticationSource fonte;
	
	/**
	 * Both audit columns are written on insert only. Later changes to them on a managed entity are
	 * left out of UPDATE statements.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * The lazy relations are excluded from the Lombok equals, hashCode and toString, so comparing
	 * or printing the entity does not load them.
	 */
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;
	
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_modulo", referencedColumnName = "cd_modulo", insertable = false, updatable = false)
	private ModuloAcesso modulo;
}
