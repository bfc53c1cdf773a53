/*
 * JPA entity for one dated note about a condicionante, stored in amb.tb_condicionante_anotacao
 * together with a responsible user. Ids come from a counter row in geral.tb_seq_table. Lifecycle
 * callbacks stamp the creation and change timestamps, while the user ids and the other fields are
 * set by the caller. Two notes are equal when their ids are equal.
 */
package br.gov.torletix.sgctt.licencas;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Entity
@Table(name = "tb_condicionante_anotacao", schema = "amb")
public class CondicionanteNota implements Serializable {

	private static final long serialVersionUID = -3106584585126527315L;

	/**
	 * With allocationSize 1, each insert reads and increments the counter row for its own id, so
	 * ids run 1, 2, 3 and no block of ids is reserved in memory.
	 */
	@Id
	@TableGenerator(name = "condicionaAnotaSeq",
					schema = "geral", 
					table = "tb_seq_table",
					pkColumnName = "cd_sequencia",
					pkColumnValue = "tb_condicionante_nota.cd_nota",
					valueColumnName = "nu_sequencia",
					initialValue = 1,
					allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "condicionaAnotaSeq")
	@Column(name = "cd_anotacao", unique = true, nullable = false, updatable = false)
	private Integer id;

	@Column(name = "cd_condicionante", nullable = false)
	private Integer idCondicionante;
	
	@Column(name = "ds_anotacao", nullable = false)
	private String descricao;
	
	@Column(name = "dt_anotacao", nullable = false)
	private LocalDate data;
	
	@Column(name = "cd_responsavel", nullable = false)
	private Integer idResponsavel;
	
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao", nullable = true)
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd", nullable = true)
	private Integer idUsuarioUpd;
	
	/**
	 * Read-only view of cd_responsavel; to change the responsible user, set idResponsavel.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_responsavel", referencedColumnName = "cd_usuario",
				insertable = false, updatable = false)
	private Usuario responsavel;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_condicionante", referencedColumnName = "cd_condicionante",
				insertable = false, updatable = false)
	@JsonBackReference
	private Condicionante condicionante;
	
	/**
	 * Overwrites any datHorCadastro set before persisting. Because the column is not updatable,
	 * this first stamp is the one the database keeps.
	 */
	@PrePersist
	private void onCreate() {
		this.datHorCadastro = LocalDateTime.now();
	}
	
	/**
	 * Runs only when a flush actually issues an UPDATE for this note.
	 */
	@PreUpdate
	private void onUpdate() {
		this.datHorAlteracao = LocalDateTime.now();
	}
	
	/**
	 * Two unsaved notes, whose ids are both null, compare equal, and the hash code changes once
	 * persisting assigns the id.
	 */
	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CondicionanteNota that)) return false;
        return Objects.equals(this.id,        that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.id);
    }
	
}
