/*
 * Maps the plt.tb_enquadramento_pleito table. Its key is assigned by
 * EnquadramentoPleitoIdGenerator through the EnquadramentoPleitoId annotation, and the JPA
 * lifecycle callbacks stamp the creation and change times. Its areas are saved and removed along
 * with it by cascade, while its Pleito list is owned and written from the Pleito side.
 */
package br.gov.torletix.sgctt.pleitos;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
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
@Table(name = "tb_enquadramento_pleito", schema = "plt")
public class EnquadramentoPleito implements Serializable {

	private static final long serialVersionUID = -9163916895162326608L;

	/**
	 * No GeneratedValue here: the id is assigned on insert as the current maximum id plus one.
	 */
	@Id
	@EnquadramentoPleitoId
	@Column(name = "cd_enquadramento_pleito")
	private Integer id;
	
	@Column(name = "ds_enquadramento", length = 150, nullable = false)
	private String descricao;
	
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	/**
	 * Nothing in this class fills this in, so callers must set it before persisting, since the
	 * column is declared not null.
	 */
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	@OneToMany(mappedBy = "enquadramento")
	@JsonBackReference
	private List<Pleito> pleito;
	
	@OneToMany(mappedBy="enquadramento", cascade=CascadeType.ALL, fetch=FetchType.LAZY)
	@JsonManagedReference
	private List<EnquadramentoPleitoArea> areas;
	
	@PrePersist
    public void onCreate() {
		this.datHorCadastro = LocalDateTime.now();
    }
	
	@PreUpdate
    public void onUpdate() {
		this.datHorAlteracao = LocalDateTime.now();
    }
}
