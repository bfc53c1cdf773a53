/*
 * Maps amb.tb_licenca_anotacao, a note on a licence with a responsible user. Its id comes from a
 * counter row in geral.tb_seq_table. Lifecycle callbacks stamp the creation and change times,
 * while the user ids are left to the caller. The responsavel and licenca associations read
 * cd_responsavel and cd_licenca without writing them. The back reference keeps licenca out of a
 * note's JSON.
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
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Correspondente ao model da TB_LICENCA_ANOTACAO.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name="tb_licenca_anotacao", schema="amb")
public class LicencaNota implements Serializable {

	private static final long serialVersionUID = -3106584585126527315L;

	/**
	 * With allocationSize 1, each insert takes one value from the counter row named by
	 * pkColumnValue. The first id handed out is 1.
	 */
	@Id
	@TableGenerator(name = "licencaNotaSeq", table = "tb_seq_table", schema = "geral",
	        pkColumnName = "cd_sequencia", pkColumnValue = "tb_licenca_nota.cd_nota",
	        valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "licencaNotaSeq")	
	@Column(name = "cd_anotacao")
    private Integer id;
	
	/**
	 * Set this field to link the note to a licence, because the licenca association below is
	 * read-only.
	 */
	@Column(name = "cd_licenca", nullable=false)
    private Integer idLicenca;
	
	@Column(name = "ds_descricao", nullable=false)
	private String descricao;
	
	@Column(name = "cd_responsavel", nullable=false)
	private Integer idResponsavel; 
	
	/**
	 * Not updatable, so the time stamped at insert is kept through later updates.
	 */
	@Column(name = "dt_cadastro", updatable = false, nullable=false)
    private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", updatable = false, nullable=false)
    private Integer idUsuarioIns;
	
	/**
	 * Stays null until the first update that goes through onUpdate.
	 */
	@Column(name = "dt_alteracao", updatable = true)
    private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd", updatable = true)
    private Integer idUsuarioUpd;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="cd_responsavel", insertable=false, updatable=false, referencedColumnName="cd_usuario")
	private Usuario responsavel;
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="cd_licenca", insertable=false, updatable=false, referencedColumnName="cd_licenca")
	@JsonBackReference
	private Licenca licenca;
	
	/**
	 * Runs just before insert and replaces any creation time the caller set.
	 */
	@PrePersist
	private void onPersist() {
		this.datHorCadastro = LocalDateTime.now();
	}
	
	/**
	 * Runs only when a flush finds changed state to update, so saving an unchanged note leaves
	 * datHorAlteracao as it was.
	 */
	@PreUpdate
	private void onUpdate() {
		this.datHorAlteracao = LocalDateTime.now();
	}

	/**
	 * Leaves out responsavel and licenca, so printing a note does not force their lazy loads.
	 */
	@Override
	public String toString() {
		return "LicencaNota [id=" + id + ", idlicenca=, descricao=" + descricao + ", idResponsavel=" + idResponsavel
				+ ", datHorCadastro=" + datHorCadastro + ", idUsuarioIns=" + idUsuarioIns + ", datHorAlteracao="
				+ datHorAlteracao + ", idUsuarioUpd=" + idUsuarioUpd + "]";
	}
	
}
