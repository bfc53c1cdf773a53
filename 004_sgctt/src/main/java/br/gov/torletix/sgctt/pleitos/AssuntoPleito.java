/*
 * JPA entity for a pleito subject in plt.tb_assunto_pleito, with a description and audit fields.
 * The id comes from a custom generator and the timestamps from lifecycle callbacks.
 */
package br.gov.torletix.sgctt.pleitos;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_assunto_pleito", schema = "plt")
public class AssuntoPleito implements Serializable {

	private static final long serialVersionUID = 2866191388961855393L;

	@Id
	@AssuntoPleitoId
	@Column(name = "cd_assunto_pleito", nullable = false)
	private Integer id;

	@Column(name = "ds_assunto", length = 150, nullable = false)
	private String descricao;

	/**
	 * Set in onCreate; updatable=false keeps later updates from changing it.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	/**
	 * Required, and not filled by the callbacks here, so it must be set before persisting.
	 */
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	@OneToMany(mappedBy = "assunto")
	@JsonBackReference
	private List<Pleito> pleito;

	// Gatilho executado pelo jpa para sincronizar a data de cadastro ao persistir
	// os dados
	@PrePersist
	public void onCreate() {
		this.datHorCadastro = LocalDateTime.now();
	}

	// Gatilho executado pelo jpa para sincronizar a data de alteração ao persistir
	// os dados
	@PreUpdate
	public void onUpdate() {
		this.datHorAlteracao = LocalDateTime.now();
	}

}
