/*
 * Records one history entry for a monitoring record, keyed by company, monitoring id and sequence.
 * Because it implements Persistable, Spring Data chooses between persist and merge through isNew.
 * The convenience constructor fills the key, text, time and user in one call. The user loads
 * lazily and read-only through cd_usuario, which is written only via idUsuario.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.domain.Persistable;

@Getter @Setter @ToString @EqualsAndHashCode
@Entity @Table(name = "tb_monitoracao_historico", schema = "gac")
public class MonitoracaoHistorico implements Serializable, Persistable<MonitoracaoHistoricoPK> {
	private static final long serialVersionUID = -5331190679948412408L;

	@EmbeddedId
	private MonitoracaoHistoricoPK id = new MonitoracaoHistoricoPK();

	@Column(name = "cd_usuario")
	private Integer idUsuario;

	/**
	 * The column caps the history text at 150 characters; the complement column has no length set
	 * here.
	 */
	@Column(name = "ds_historico", length = 150)
	private String descricaoHistorico;

	@Column(name = "ds_complemento")
	private String descricaoComplementar;

	/**
	 * Not updatable, so the timestamp written on insert stays even if the field later changes and
	 * the entity is merged.
	 */
	@Column(name = "dt_historico", nullable = false, updatable = false)
	private LocalDateTime datHorHistorico;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(
			name = "cd_usuario", referencedColumnName = "cd_usuario",
			insertable = false, updatable = false
	)
	private Usuario usuario;

	public MonitoracaoHistorico() {
		super();
	}

	/**
	 * Example: seqHistorico 5 gives a complete key, so isNew returns false and a Spring Data save
	 * merges. With null, the entry counts as new and is persisted.
	 */
	public MonitoracaoHistorico(Integer idEmpresa, Integer idMonitoracao, Integer seqHistorico,
	                            String descricao, LocalDateTime datHorHistorico, Integer idUsuario) {
		this();
		this.getId().setIdEmpresa(idEmpresa);
		this.getId().setIdMonitoracao(idMonitoracao);
		this.getId().setSequencia(seqHistorico);
		this.descricaoHistorico = descricao;
		this.datHorHistorico = datHorHistorico;
		this.idUsuario = idUsuario;
	}

	@Override
	public boolean isNew() {
		// An entry counts as new whenever the sequence is unset, even when the company and
		// monitoring ids are filled.
		return this.id == null || this.id.getSequencia() == null;
	}

}
