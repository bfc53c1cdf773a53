/*
 * JPA entity for seg.tb_usuario_extensao_perfil, holding per-user profile data keyed by the same
 * cd_usuario as Usuario, with a read-only lazy one-to-one back to it. The blocked, admin and
 * inactive status fields are stored as integers. The Flag and Boolean methods turn them into
 * booleans, treating only 1 as set, except that an absent inactive value counts as active.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_usuario_extensao_perfil", schema = "seg")
@Getter
@Setter
public class UsuarioPerfil implements Serializable {

	private static final long	serialVersionUID	= -5447451599816288770L;

	public static Integer		TIPO_AUTH_NATIVO	= 0;
	public static Integer		TIPO_AUTH_NUCLEO	= 1;

	@Id
	@Column(name = "cd_usuario", unique = true, nullable = false)
	private Integer				idUsuario;

	/**
	 * Jackson skips the stored password when serializing this entity; the column holds at most 32
	 * characters.
	 */
	@JsonIgnore
	@Column(name = "ds_senha", nullable = false, length = 32)
	private String				senha;

	@Column(name = "tp_bloqueado", nullable = false)
	// 0 ou 1
	private Integer				bloqueado;

	// NÃO NULO
	@Column(name = "tp_admin", nullable = false)
	private Integer				administrador;

	// NULO
	@Column(name = "tp_inativo")
	private Integer				inativo;

	// NULO
	@Column(name = "tp_assinatura_digital")
	private Integer				tipoAssinatura;

	// NULO
	@Column(name = "cd_usuario_inativacao")
	private Integer				idUsuarioInativacao;

	// NULO
	@Column(name = "dt_inativacao")
	private LocalDateTime		datHorInativacao;

	// NULO
	@Column(name = "dt_expiracao")
	private LocalDateTime		datHorExpiracao;

	@Column(name = "ds_nu_cpf", length = 20)
	private String				cpfCnpj;

	// NULO
	@Column(name = "ds_nu_matricula", length = 20)
	private String				nroMatricula;

	// NULO
	@Column(name = "ds_endereco", length = 100)
	private String				endereco;

	@Column(name = "ds_cidade", length = 50)
	private String				cidade;

	@Column(name = "sg_uf", length = 2)
	private String				uf;

	// NULO
	@Column(name = "ds_local_trabalho", length = 50)
	private String				localTrabalho;

	@Column(name = "tp_formacao", length = 4)
	private String				formacao;

	@Column(name = "cd_rodovia")
	private Integer				idRodovia;

	@Column(name = "tp_utiliza_rodovia")
	private Integer				utilizacaoRodovia;

	@Column(name = "tp_tipo_veiculo")
	private Integer				tipoVeiculo;

	@Column(name = "ds_superior_imediato", length = 70)
	private String				superiorImediato;

	/**
	 * Shares the cd_usuario column with idUsuario; insertable and updatable are false, so only
	 * idUsuario writes that column.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario				usuario;

	public Boolean isAdministradorFlag() {
		return this.administrador != null && this.administrador.equals(1);
	}

	// sem valor definido, o usuário é considerado ativo
	public Boolean isAtivoFlag() {
		// Null means never set, so the user counts as active. Otherwise only 0 counts as active: a
		// stored 2 gives false here and also false from isInativoFlag.
		if (this.inativo == null) {
			return true;
		}
		return this.inativo.equals(0);
	}

	public Boolean isInativoFlag() {
		return this.inativo != null && this.inativo.equals(1);
	}

	public Boolean isBloqueadoFlag() {
		return this.bloqueado != null && this.bloqueado.equals(1);
	}

	/**
	 * Gives the same result as isAdministradorFlag. The null check runs before the == unboxes the
	 * value, so null yields false instead of throwing.
	 */
	public Boolean getAdministradorBoolean() {
		return administrador != null && administrador == 1;
	}

	/**
	 * Null and false both store 0, so this setter never leaves the column null; true stores 1.
	 */
	public void setAdministradorBoolean(Boolean adminBool) {
		this.administrador = adminBool != null && adminBool ?  1:0;
	}
	
	public Boolean getInativoBoolean() {
		return inativo != null && inativo == 1 ;
	}
	
	/**
	 * Writes 0 for null or false, so afterwards isAtivoFlag returns true even if inativo was null
	 * before.
	 */
	public void setInativoBoolean(Boolean adminBool) {
		this.inativo = adminBool != null && adminBool ?  1:0;		
	}		
}
