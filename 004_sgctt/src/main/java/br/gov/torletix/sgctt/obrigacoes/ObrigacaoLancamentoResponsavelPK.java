/*
 * Four-part composite key (company, obligation, lancamento sequence, responsible sequence)
 * embedded in ObrigacaoLancamentoResponsavel. The provider creates it through the no-argument
 * constructor and fills the columns; application code can use the full constructor or the setters
 * instead. equals and hashCode both use all four fields in the same order, so keys with the same
 * values map to the same persistence identity and hash bucket. The same fields also supply three
 * of the columns that the owning entity's read-only ObrigacaoLancamento join uses.
 */
package br.gov.torletix.sgctt.obrigacoes;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

@Embeddable
public class ObrigacaoLancamentoResponsavelPK implements Serializable {

	private static final long serialVersionUID = -2636792458250572495L;
	
	@Column(name="cd_empresa", nullable=false)
	private Integer idEmpresa;
	
	@Column(name="cd_obrigacao", nullable=false)
	private Integer idObrigacao;
	
	/**
	 * Identifies the lancamento within the obligation and is one of the columns the owning
	 * entity's ObrigacaoLancamento join reuses.
	 */
	@Column(name="cd_seq_lancamento", nullable=false)
	private Integer seqLancamento;
	
	/**
	 * Distinguishes the responsible rows under the same company, obligation and lancamento.
	 */
	@Column(name="cd_seq_responsavel", nullable=false)
	private Integer seqResponsavel;

	/**
	 * Required by JPA; all parts start null.
	 */
	public ObrigacaoLancamentoResponsavelPK() {
	}

	public ObrigacaoLancamentoResponsavelPK(
			Integer idEmpresa, 
			Integer idObrigacao, Integer seqLancamento, Integer seqResponsavel) {
		super();
		this.idEmpresa = idEmpresa;
		this.idObrigacao = idObrigacao;
		this.seqLancamento = seqLancamento;
		this.seqResponsavel = seqResponsavel;
	}

	public Integer getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Integer idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public Integer getIdObrigacao() {
		return idObrigacao;
	}

	public void setIdObrigacao(Integer idObrigacao) {
		this.idObrigacao = idObrigacao;
	}

	public Integer getSeqLancamento() {
		return seqLancamento;
	}

	public void setSeqLancamento(Integer seqLancamento) {
		this.seqLancamento = seqLancamento;
	}

	public Integer getSeqResponsavel() {
		return seqResponsavel;
	}

	public void setSeqResponsavel(Integer seqResponsavel) {
		this.seqResponsavel = seqResponsavel;
	}

	@Override
	public int hashCode() {
		// Folds the four fields in declaration order, with 0 for null; for (1, 2, 3, 4): 32, then
		// 994, then 30817, then 31*30817+4 = 955331.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idEmpresa == null) ? 0 : idEmpresa.hashCode());
		result = prime * result + ((idObrigacao == null) ? 0 : idObrigacao.hashCode());
		result = prime * result + ((seqLancamento == null) ? 0 : seqLancamento.hashCode());
		result = prime * result + ((seqResponsavel == null) ? 0 : seqResponsavel.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals this key.
		if (getClass() != obj.getClass())
			return false;
		ObrigacaoLancamentoResponsavelPK other = (ObrigacaoLancamentoResponsavelPK) obj;
		// Null parts match only null parts, so a partly filled key equals another only when the
		// same parts are missing.
		if (idEmpresa == null) {
			if (other.idEmpresa != null)
				return false;
		} else if (!idEmpresa.equals(other.idEmpresa))
			return false;
		if (idObrigacao == null) {
			if (other.idObrigacao != null)
				return false;
		} else if (!idObrigacao.equals(other.idObrigacao))
			return false;
		if (seqLancamento == null) {
			if (other.seqLancamento != null)
				return false;
		} else if (!seqLancamento.equals(other.seqLancamento))
			return false;
		if (seqResponsavel == null) {
			if (other.seqResponsavel != null)
				return false;
		} else if (!seqResponsavel.equals(other.seqResponsavel))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Shows all four parts, including nulls, as written.
		return "ObrigacaoLancamentoResponsavelPK [idEmpresa=" + idEmpresa + ", idObrigacao=" + idObrigacao + ", seqLancamento=" + seqLancamento
				+ ", seqResponsavel=" + seqResponsavel + "]";
	}

	
}
