/*
 * Maps rows of ctr.tb_obrigacao_plano_acao to a JPA entity keyed by an embedded
 * ObrigacaoPlanoAcaoPK. Its column fields hold a plan date, a text in plain and HTML form, a
 * responsible user id, and insert and update audit data. A lazy Usuario association is read from
 * the same cd_responsavel column. The class computes nothing: callers fill the fields through
 * setters before the entity is persisted, and equals, hashCode and toString use only the column
 * fields.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

@Entity
@Table(name = "tb_obrigacao_plano_acao", schema = "ctr")
public class ObrigacaoPlanoAcao implements Serializable {

	private static final long serialVersionUID = -3421123482236247616L;

	/**
	 * Created up front, so a new entity never has a null id; callers complete it or replace it
	 * through setId before persisting.
	 */
	@EmbeddedId
	private ObrigacaoPlanoAcaoPK id = new ObrigacaoPlanoAcaoPK();
	
	/**
	 * Not updatable: the value written on insert stays in the row, and a later setDatPlano on a
	 * managed entity is left out of any UPDATE.
	 */
	@Column(name = "dt_plano", nullable = false, updatable = false)
	private LocalDate datPlano;

	@Column(name = "ds_plano")
	private String descricao;

	/**
	 * Nothing in this class derives one text from the other; each is stored exactly as set.
	 */
	@Column(name = "ds_plano_html")
	private String descricaoHtml;

	/**
	 * The only writable mapping of cd_responsavel. To change who is responsible, set this id,
	 * because the responsavel association below is read-only.
	 */
	@Column(name = "cd_responsavel")
	private Integer idResponsavel;

	/**
	 * Insert audit pair: both columns are not null and not updatable, so they must be set before
	 * the first persist and keep their first values afterwards.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Update audit pair: both are nullable, so they may stay null until a caller sets them, and
	 * both remain writable on every update.
	 */
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	/**
	 * Shares cd_responsavel with idResponsavel but is neither inserted nor updated, so
	 * setResponsavel alone changes nothing in the database; the Usuario is fetched lazily on first
	 * access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_responsavel", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario responsavel;

	public ObrigacaoPlanoAcaoPK getId() {
		return id;
	}

	public void setId(ObrigacaoPlanoAcaoPK id) {
		this.id = id;
	}

	public LocalDate getDatPlano() {
		return datPlano;
	}

	public void setDatPlano(LocalDate datPlano) {
		this.datPlano = datPlano;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricaoHtml() {
		return descricaoHtml;
	}

	public void setDescricaoHtml(String descricaoHtml) {
		this.descricaoHtml = descricaoHtml;
	}

	public Integer getIdResponsavel() {
		return idResponsavel;
	}

	public void setIdResponsavel(Integer idResponsavel) {
		this.idResponsavel = idResponsavel;
	}

	public LocalDateTime getDatHorCadastro() {
		return datHorCadastro;
	}

	public void setDatHorCadastro(LocalDateTime datHorCadastro) {
		this.datHorCadastro = datHorCadastro;
	}

	public Integer getIdUsuarioIns() {
		return idUsuarioIns;
	}

	public void setIdUsuarioIns(Integer idUsuarioIns) {
		this.idUsuarioIns = idUsuarioIns;
	}

	public LocalDateTime getDatHorAlteracao() {
		return datHorAlteracao;
	}

	public void setDatHorAlteracao(LocalDateTime datHorAlteracao) {
		this.datHorAlteracao = datHorAlteracao;
	}

	public Integer getIdUsuarioUpd() {
		return idUsuarioUpd;
	}

	public void setIdUsuarioUpd(Integer idUsuarioUpd) {
		this.idUsuarioUpd = idUsuarioUpd;
	}

	public Usuario getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(Usuario responsavel) {
		this.responsavel = responsavel;
	}

	/**
	 * Mixes every column field, leaving out the lazy responsavel (idResponsavel holds its key), so
	 * the hash changes after any setter runs. Do not modify an instance while a hash-based
	 * collection holds it.
	 */
	@Override
	public int hashCode() {
		// Standard 31-multiplier fold starting at 1, with 0 for each null field. For example, if
		// datHorAlteracao is null, the first step gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((datHorAlteracao == null) ? 0 : datHorAlteracao.hashCode());
		result = prime * result + ((datHorCadastro == null) ? 0 : datHorCadastro.hashCode());
		result = prime * result + ((datPlano == null) ? 0 : datPlano.hashCode());
		result = prime * result + ((descricao == null) ? 0 : descricao.hashCode());
		result = prime * result + ((descricaoHtml == null) ? 0 : descricaoHtml.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((idResponsavel == null) ? 0 : idResponsavel.hashCode());
		result = prime * result + ((idUsuarioIns == null) ? 0 : idUsuarioIns.hashCode());
		result = prime * result + ((idUsuarioUpd == null) ? 0 : idUsuarioUpd.hashCode());
		return result;
	}

	/**
	 * Compares every column field, not only id, so two copies of the same row are unequal once any field
	 * differs. The getClass() check means a subclass instance never equals a plain one.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ObrigacaoPlanoAcao other = (ObrigacaoPlanoAcao) obj;
		if (datHorAlteracao == null) {
			if (other.datHorAlteracao != null)
				return false;
		} else if (!datHorAlteracao.equals(other.datHorAlteracao))
			return false;
		if (datHorCadastro == null) {
			if (other.datHorCadastro != null)
				return false;
		} else if (!datHorCadastro.equals(other.datHorCadastro))
			return false;
		if (datPlano == null) {
			if (other.datPlano != null)
				return false;
		} else if (!datPlano.equals(other.datPlano))
			return false;
		if (descricao == null) {
			if (other.descricao != null)
				return false;
		} else if (!descricao.equals(other.descricao))
			return false;
		if (descricaoHtml == null) {
			if (other.descricaoHtml != null)
				return false;
		} else if (!descricaoHtml.equals(other.descricaoHtml))
			return false;
		// The key is compared through ObrigacaoPlanoAcaoPK.equals, so rows match here only as far
		// as that class defines key equality.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (idResponsavel == null) {
			if (other.idResponsavel != null)
				return false;
		} else if (!idResponsavel.equals(other.idResponsavel))
			return false;
		if (idUsuarioIns == null) {
			if (other.idUsuarioIns != null)
				return false;
		} else if (!idUsuarioIns.equals(other.idUsuarioIns))
			return false;
		if (idUsuarioUpd == null) {
			if (other.idUsuarioUpd != null)
				return false;
		} else if (!idUsuarioUpd.equals(other.idUsuarioUpd))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Leaves out responsavel, so printing does not reach into the lazy association.
		return "ObrigacaoPlanoAcao [id=" + id + ", datPlano=" + datPlano + ", descricao=" + descricao
				+ ", descricaoHtml=" + descricaoHtml + ", idResponsavel=" + idResponsavel + ", datHorCadastro="
				+ datHorCadastro + ", idUsuarioIns=" + idUsuarioIns + ", datHorAlteracao=" + datHorAlteracao
				+ ", idUsuarioUpd=" + idUsuarioUpd + "]";
	}
	
}
