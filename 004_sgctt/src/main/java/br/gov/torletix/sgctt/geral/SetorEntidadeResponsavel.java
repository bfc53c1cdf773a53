/*
 * Maps one responsible person of a sector, with audit columns, keyed by the sector id plus a
 * sequence number. The sector-id part of the key is taken from the linked SetorEntidade rather
 * than set by hand.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MapsId;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Data;

/**
 * Classe representa um responsável (nome e endereço eletrônico) de um setor 
 * de uma entidade.
 *
 */
@Entity
@Table(name = "tb_setor_entidade_responsavel", schema = "geral")
@Data
public class SetorEntidadeResponsavel implements Serializable{

	private static final long serialVersionUID = 6287693876980484933L;

	@EmbeddedId
    private SetorEntidadeResponsavelPK id = new SetorEntidadeResponsavelPK();
	
	@Column(name = "ds_nome", length = 60, nullable = false)
	private String nome;
	
	@Column(name = "ds_email", length = 80, nullable = false)
	private String email;
	
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
		
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
		
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	@MapsId("idSetor")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_setor", nullable = false)
	@JsonBackReference
	private SetorEntidade setor;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SetorEntidadeResponsavel)) return false;
		SetorEntidadeResponsavel that = (SetorEntidadeResponsavel) o;
		// When either key is null, the objects are unequal unless they are the same instance.
		if(this.id != null && that.id != null) {
			return id.equals(that.id);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
