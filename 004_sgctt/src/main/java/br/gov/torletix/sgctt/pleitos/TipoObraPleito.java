package br.gov.torletix.sgctt.pleitos;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Entity
@NoArgsConstructor
@Table(name = "tb_tipo_obra_pleito", schema = "plt")
public class TipoObraPleito implements Serializable {

	@Serial
	private static final long serialVersionUID = 2866191388961855393L;

	/**
	 * The id comes from the TipoObraPleitoId generator. An id that is already set is kept;
	 * otherwise the next one is computed from the table's current maximum.
	 */
	@Id
	@TipoObraPleitoId
	@Column(name = "cd_tipo_obra", nullable = false)
	private Integer id;

	@Column(name = "ds_assunto", length = 150, nullable = false)
	private String descricao;

	/**
	 * onCreate fills this before the insert. updatable = false keeps the first value on later
	 * updates.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	/**
	 * The callbacks fill only timestamps, so the caller must set this before persisting. The
	 * column is not null and cannot change after the insert.
	 */
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Stays null until the first update, when onUpdate sets it.
	 */
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	@OneToMany(mappedBy = "tipoObra")
	@JsonBackReference
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private List<Pleito> pleito;

	/**
	 * Método executado antes da <i>entidade</i> ser persistida na base de dados.
	 * Com ele são preenchidos os valores dos campos <i>datHorCadastro</i>
	 */
	@PrePersist
	public void onCreate() {
		this.datHorCadastro = LocalDateTime.now();
	}

	/**
	 * Método executado antes da <i>entidade</i> ser atualizada na base de dados.
	 * Com ele são preenchidos os valores dos campos <i>datHorAlteracao</i>
	 */
	@PreUpdate
	public void onUpdate() {
		this.datHorAlteracao = LocalDateTime.now();
	}

}
