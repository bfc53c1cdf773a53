/*
 * JPA entity for one responsible-party row of ctr.tb_obrigacao_lcto_responsavel, keyed by company,
 * obligation, lancamento sequence and responsible sequence. It records order, status, deadline,
 * attachment, and separate approval and rejection data. Plain Integer columns are the writable
 * side: each of the three lazy @ManyToOne associations reuses some of those same columns with
 * insertable and updatable false. Changing a link therefore means setting the id field or the key,
 * and the associated object is read only on access. equals and hashCode cover the key and scalar
 * columns but no association.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

@Entity
@Table(name = "tb_obrigacao_lcto_responsavel", schema = "ctr")
public class ObrigacaoLancamentoResponsavel implements Serializable {

	private static final long serialVersionUID = 5138615023397242553L;
	
	/**
	 * Created with the entity, so getId() is non-null for a new instance while its four parts stay
	 * null until set.
	 */
	@EmbeddedId
	private ObrigacaoLancamentoResponsavelPK id = new ObrigacaoLancamentoResponsavelPK();
	
	@Column(name="nu_ordem", nullable=false)
	private Integer ordem;
	
	/**
	 * Stored as an integer code; this class gives its values no meaning and does not check them.
	 */
	@Column(name="tp_status", nullable=false)
	private Integer status;
	
	@Column(name="cd_responsavel", nullable=false)
	private Integer idResponsavel;

	/**
	 * Nullable, unlike order, status and responsible.
	 */
	@Column(name="nu_prazo")
	private Integer prazo;
	
	/**
	 * Also feeds the anexo association; when null, the provider resolves no attachment.
	 */
	@Column(name="cd_anexo")
	private Integer idAnexo;
	
	/**
	 * length=200 sets the column size used in schema generation; this class neither checks nor
	 * truncates longer text.
	 */
	@Column(name="ds_reprovacao", length=200)
	private String reprovacao;
	
	/**
	 * The approval and rejection timestamp and user fields are independent; this class does not
	 * stop both pairs being filled.
	 */
	@Column(name="dt_aprovacao")
	private LocalDateTime datHorAprovacao;

	@Column(name="dt_reprovacao")
	private LocalDateTime datHorReprovacao;
	
	@Column(name="cd_usuario_aprovacao")
	private Integer idUsuarioAprovacao;

	@Column(name="cd_usuario_reprovacao")
	private Integer idUsuarioReprovacao;
	
	/**
	 * Shares cd_responsavel with idResponsavel and matches it against Usuario's cd_usuario;
	 * read-only, so assigning a Usuario here does not change the stored responsible.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_responsavel", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario responsavel;

	/**
	 * Links to ObrigacaoLancamento through three columns taken from the embedded key: cd_obrigacao
	 * matches the target's cd_item_contrato and cd_seq_lancamento matches its seq_lancamento.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
		,@JoinColumn(name = "cd_obrigacao", referencedColumnName = "cd_item_contrato", insertable = false, updatable = false)
		,@JoinColumn(name = "cd_seq_lancamento", referencedColumnName = "seq_lancamento", insertable = false, updatable = false) })
	private ObrigacaoLancamento obrigacao;

	/**
	 * Matches on the key's cd_empresa together with idAnexo's cd_anexo, so an attachment resolves
	 * only within the same company.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
		,@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false) })
	private Anexo anexo;

	
	
	/**
	 * Returns the live key object, so setting its parts changes this entity's identity directly.
	 */
	public ObrigacaoLancamentoResponsavelPK getId() {
		return id;
	}

	public void setId(ObrigacaoLancamentoResponsavelPK id) {
		this.id = id;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getIdResponsavel() {
		return idResponsavel;
	}

	public void setIdResponsavel(Integer idResponsavel) {
		this.idResponsavel = idResponsavel;
	}

	public Integer getPrazo() {
		return prazo;
	}

	public void setPrazo(Integer prazo) {
		this.prazo = prazo;
	}

	public String getReprovacao() {
		return reprovacao;
	}

	public void setReprovacao(String reprovacao) {
		this.reprovacao = reprovacao;
	}

	public LocalDateTime getDatHorAprovacao() {
		return datHorAprovacao;
	}

	public void setDatHorAprovacao(LocalDateTime datHorAprovacao) {
		this.datHorAprovacao = datHorAprovacao;
	}

	public LocalDateTime getDatHorReprovacao() {
		return datHorReprovacao;
	}

	public void setDatHorReprovacao(LocalDateTime datHorReprovacao) {
		this.datHorReprovacao = datHorReprovacao;
	}

	public Integer getIdUsuarioAprovacao() {
		return idUsuarioAprovacao;
	}

	public void setIdUsuarioAprovacao(Integer idUsuarioAprovacao) {
		this.idUsuarioAprovacao = idUsuarioAprovacao;
	}

	public Integer getIdUsuarioReprovacao() {
		return idUsuarioReprovacao;
	}

	public void setIdUsuarioReprovacao(Integer idUsuarioReprovacao) {
		this.idUsuarioReprovacao = idUsuarioReprovacao;
	}

	public Usuario getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(Usuario responsavel) {
		this.responsavel = responsavel;
	}

	public ObrigacaoLancamento getObrigacao() {
		return obrigacao;
	}

	public void setObrigacao(ObrigacaoLancamento obrigacao) {
		this.obrigacao = obrigacao;
	}

	public Integer getIdAnexo() {
		return idAnexo;
	}

	public void setIdAnexo(Integer idAnexo) {
		this.idAnexo = idAnexo;
	}

	public Anexo getAnexo() {
		return anexo;
	}

	public void setAnexo(Anexo anexo) {
		this.anexo = anexo;
	}

	/**
	 * The hash depends on the key and every scalar column, so it changes whenever any of them is
	 * set; associations are left out, which keeps lazy relations from loading.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((datHorAprovacao == null) ? 0 : datHorAprovacao.hashCode());
		result = prime * result + ((datHorReprovacao == null) ? 0 : datHorReprovacao.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((idResponsavel == null) ? 0 : idResponsavel.hashCode());
		result = prime * result + ((idUsuarioAprovacao == null) ? 0 : idUsuarioAprovacao.hashCode());
		result = prime * result + ((idUsuarioReprovacao == null) ? 0 : idUsuarioReprovacao.hashCode());
		result = prime * result + ((ordem == null) ? 0 : ordem.hashCode());
		result = prime * result + ((prazo == null) ? 0 : prazo.hashCode());
		result = prime * result + ((reprovacao == null) ? 0 : reprovacao.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		result = prime * result + ((idAnexo == null) ? 0 : idAnexo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// After the class check the cast cannot fail; each field then compares with
		// null-equals-null semantics.
		ObrigacaoLancamentoResponsavel other = (ObrigacaoLancamentoResponsavel) obj;
		if (datHorAprovacao == null) {
			if (other.datHorAprovacao != null)
				return false;
		} else if (!datHorAprovacao.equals(other.datHorAprovacao))
			return false;
		if (datHorReprovacao == null) {
			if (other.datHorReprovacao != null)
				return false;
		} else if (!datHorReprovacao.equals(other.datHorReprovacao))
			return false;
		// Delegates to ObrigacaoLancamentoResponsavelPK.equals, which compares the four key parts.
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
		if (idUsuarioAprovacao == null) {
			if (other.idUsuarioAprovacao != null)
				return false;
		} else if (!idUsuarioAprovacao.equals(other.idUsuarioAprovacao))
			return false;
		if (idUsuarioReprovacao == null) {
			if (other.idUsuarioReprovacao != null)
				return false;
		} else if (!idUsuarioReprovacao.equals(other.idUsuarioReprovacao))
			return false;
		if (ordem == null) {
			if (other.ordem != null)
				return false;
		} else if (!ordem.equals(other.ordem))
			return false;
		if (prazo == null) {
			if (other.prazo != null)
				return false;
		} else if (!prazo.equals(other.prazo))
			return false;
		if (reprovacao == null) {
			if (other.reprovacao != null)
				return false;
		} else if (!reprovacao.equals(other.reprovacao))
			return false;
		if (status == null) {
			if (other.status != null)
				return false;
		} else if (!status.equals(other.status))
			return false;
		if (idAnexo == null) {
			if (other.idAnexo != null)
				return false;
		} else if (!idAnexo.equals(other.idAnexo))
			return false;
		return true;
	}

	/**
	 * Prints the key and scalar columns except idAnexo, under the label ObrigacaoResponsavel;
	 * associations are left out, so printing does not load them.
	 */
	@Override
	public String toString() {
		return "ObrigacaoResponsavel [id=" 
				+ id 
				+ ", ordem=" + ordem 
				+ ", status=" + status 
				+ ", idResponsavel=" + idResponsavel 
				+ ", prazo=" + prazo 
				+ ", reprovacao=" + reprovacao 
				+ ", datHorAprovacao=" + datHorAprovacao 
				+ ", datHorReprovacao=" + datHorReprovacao 
				+ ", idUsuarioAprovacao=" + idUsuarioAprovacao 
				+ ", idUsuarioReprovacao=" + idUsuarioReprovacao 
				+ "]";
	}
}
