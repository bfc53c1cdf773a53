/*
 * Maps one participant of a meeting record, storing name, role, contact and type as text alongside
 * optional codes for a user, area and sector. Those codes are written through the plain Integer
 * fields, while the three lazy relations over the same columns are read-only. Identity comes from
 * the embedded key, but only once its sequence is set.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.SetorEntidade;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tb_registro_reuniao_participante", schema = "rli")
@Getter @Setter @ToString(exclude = {"setor", "area", "usuario"})
@NoArgsConstructor
public class RegistroReuniaoParticipante implements Serializable
{
	private static final long serialVersionUID = 5636319092052773143L;

	@EmbeddedId
	private RegistroReuniaoParticipantePK id = new RegistroReuniaoParticipantePK();

	@Column(name = "ds_nome", length = 50, nullable = false )
	private String nome;

	@Column(name = "ds_cargo", length = 50)
	private String cargo;

	@Column(name = "ds_email", length = 100)
	private String email;

	@Column(name = "ds_area", length = 60)
	private String descricaoArea;

	@Column(name = "ds_nome_empresa", length = 100)
	private String nomeEmpresa;

	@Column(name = "cd_usuario")
	private Integer idUsuario;

	@Column(name = "cd_area")
	private Integer idArea;

	@Column(name = "cd_setor_entidade")
	private Integer idSetor;

	@Column(name = "tp_tipo_participante", nullable = false)
	private Character tipo;

	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	//Relacionamento
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_setor_entidade", insertable = false, updatable = false, referencedColumnName="cd_setor" )
	private SetorEntidade setor;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area", insertable = false, updatable = false, referencedColumnName="cd_area" )
	private EmpresaArea area;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario", insertable = false, updatable = false, referencedColumnName="cd_usuario" )
	private Usuario usuario;

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof RegistroReuniaoParticipante)) return false;
		RegistroReuniaoParticipante other = (RegistroReuniaoParticipante) o;
		// An instance whose sequence is still null equals only itself, so two unsaved participants
		// stay distinct in a set.
		return id != null && id.getSequencia() != null && id.equals(other.getId());
	}

	@Override
	public int hashCode()
	{
		// Constant per class so the hash stays the same when the key is assigned after the entity
		// is already in a hash set.
		return getClass().hashCode();
	}
}
