/*
 * Maps one row of rli.tb_registro_informacao_participante, which records a participant of an
 * informacao entry under the composite key in RegistroInformacaoParticipantePK. The participant's
 * name, role, e-mail, area and company name are stored as text, and optional codes point to a
 * user, an area and a sector. Those three codes are the writable columns, and the matching lazy
 * associations reuse them read-only.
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

import lombok.Data;

@Data
@Entity
@Table(name = "tb_registro_informacao_participante",
       schema = "rli")
public class RegistroInformacaoParticipante implements Serializable {

	private static final long serialVersionUID = 200426425757045248L;

	@EmbeddedId
	private RegistroInformacaoParticipantePK id = new RegistroInformacaoParticipantePK();

	@Column(name = "cd_empresa",
	        nullable = false)
	private Integer idEmpresa;

	/**
	 * Nome is the only mandatory text field, and each length matches the column size the schema
	 * expects.
	 */
	@Column(name = "ds_nome",
	        length = 50,
	        nullable = false)
	private String nome;

	@Column(name = "ds_cargo",
	        length = 50)
	private String cargo;

	@Column(name = "ds_email",
	        length = 100)
	private String email;

	@Column(name = "ds_area",
	        length = 60)
	private String descricaoArea;

	@Column(name = "ds_nome_empresa",
	        length = 100)
	private String nomeEmpresa;

	/**
	 * This code is nullable, so a participant row can exist with no linked user, and the usuario
	 * association then resolves to null.
	 */
	@Column(name = "cd_usuario")
	private Integer idUsuario;

	@Column(name = "cd_area")
	private Integer idArea;

	@Column(name = "cd_setor_entidade")
	private Integer idSetor;

	@Column(name = "tp_tipo_participante",
	        nullable = false)
	private Character tipo;

	/**
	 * Both audit columns are fixed at insert and ignored on update.
	 */
	@Column(name = "dt_cadastro",
	        nullable = false,
	        updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins",
	        nullable = false,
	        updatable = false)
	private Integer idUsuarioIns;

	/**
	 * The join maps cd_setor_entidade in this table to cd_setor on SetorEntidade, so the column
	 * names differ between the two tables.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_setor_entidade",
	            referencedColumnName = "cd_setor",
	            insertable = false,
	            updatable = false)
	private SetorEntidade setor;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_area",
	            referencedColumnName = "cd_area",
	            insertable = false,
	            updatable = false)
	private EmpresaArea area;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario",
		        referencedColumnName = "cd_usuario",
		        insertable = false,
		        updatable = false)
	private Usuario usuario;

}
