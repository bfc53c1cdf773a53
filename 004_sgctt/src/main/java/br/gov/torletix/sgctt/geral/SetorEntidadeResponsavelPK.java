/*
 * Holds the two-column key of a sector responsible, cd_setor plus cd_seq_responsavel, compared and
 * hashed by both values.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

import lombok.Data;

/**
 * Classe representa a chave composta de cada responsável associado a 
 * um setor de uma entidade.
 *
 */
@Embeddable
@Data
public class SetorEntidadeResponsavelPK implements Serializable{
		
	private static final long serialVersionUID = -2019579302605238272L;

	@Column(name = "cd_setor", nullable = false)
	private Integer idSetor;
	
	@Column(name = "cd_seq_responsavel", nullable = false)
	private Integer sequencia;

	public SetorEntidadeResponsavelPK(Integer idSetor, Integer sequencia) {
		this.idSetor = idSetor;
		this.sequencia = sequencia;
	}

	/**
	 * JPA needs this no-argument constructor to build the key when it loads rows.
	 */
	public SetorEntidadeResponsavelPK() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SetorEntidadeResponsavelPK)) return false;
		SetorEntidadeResponsavelPK that = (SetorEntidadeResponsavelPK) o;
		// Both parts must match, so (5, 2) equals (5, 2) but not (5, 3). A null part matches only
		// another null part.
		return Objects.equals(idSetor, that.idSetor) && Objects.equals(sequencia, that.sequencia);
	}

	@Override
	public int hashCode() {
		return Objects.hash(idSetor, sequencia);
	}
}
