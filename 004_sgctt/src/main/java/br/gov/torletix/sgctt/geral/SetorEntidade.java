/*
 * Maps a sector of an entity to geral.tb_setor_entidade. Its key is drawn from a row of the
 * sequence table. It carries audit columns for insert and update, a many-to-one link to its
 * Entidade, and a one-to-many set of SetorEntidadeResponsavel rows that follow this sector's
 * lifecycle. Identity rests on the generated id alone.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import lombok.Data;
import lombok.ToString;

/**
 * Classe representa os setores de uma entidade.
 *
 */
@Entity
@Table(name = "tb_setor_entidade", schema = "geral")
@Data
public class SetorEntidade implements Serializable{

	private static final long serialVersionUID = 3611628590430628611L;
	
	/**
	 * Each insert reads and advances nu_sequencia in the tb_seq_table row keyed by
	 * 'tb_setor_entidade.cd_setor', one value at a time because allocationSize is 1.
	 */
	@Id	
	@TableGenerator(name = "setorEntSeq", schema = "geral", table = "tb_seq_table", 
				pkColumnName = "cd_sequencia", pkColumnValue="tb_setor_entidade.cd_setor", 
				valueColumnName="nu_sequencia", initialValue=1, allocationSize=1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator="setorEntSeq")
	@Column(name = "cd_setor", nullable = false)
	private Integer id;

	@Column(name = "sg_sigla", length = 10, nullable = false)
	private String sigla;
	
	@Column(name = "ds_setor", length = 100, nullable = false)
	private String descricao;
	
	@Column(name = "ds_categoria", length = 60)
	private String categoria;

	@Column(name = "cd_responsavel_padrao")
	private Integer idResponsavelPadrao;
	
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
		
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
		
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	/**
	 * Cascade ALL with orphanRemoval means saving this sector saves its responsibles, and removing
	 * one from the set deletes its row. The set is left out of toString because each responsible's
	 * generated toString prints its sector.
	 */
	@OneToMany(mappedBy = "setor", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JsonManagedReference
	@ToString.Exclude
	private Set<SetorEntidadeResponsavel> responsaveis = new HashSet<>();
	
	@JsonBackReference
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_entidade", nullable = false)
	private Entidade entidade;

	/**
	 * Replaces the Lombok-generated equals, so two sectors whose ids are both null compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SetorEntidade)) return false;
		SetorEntidade that = (SetorEntidade) o;
		return Objects.equals(id, that.id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
