/*
 * Composite key of a company code and an obligation code, embedded in an owning entity through
 * JPA's @Embeddable. JPA compares entity identities with its equals and hashCode, and both methods
 * use exactly these two fields. The no-argument constructor lets the provider build an empty key
 * and fill the columns afterwards.
 */
package br.gov.torletix.sgctt.obrigacoes;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

@Embeddable
public class ObrigacaoContratualPK implements Serializable {
	
	private static final long serialVersionUID = 4848034173164502401L;
	
	@Column(name="cd_empresa", nullable=false)
	private Integer idEmpresa;
	
	@Column(name="cd_obrigacao", nullable=false)
	private Integer idObrigacao;


	/**
	 * JPA instantiates embeddables through this constructor, so both fields stay null until set.
	 */
	public ObrigacaoContratualPK() {
	}
	

	public ObrigacaoContratualPK(
			Integer idEmpresa, 
			Integer idObrigacao) {
		super();
		this.idEmpresa = idEmpresa;
		this.idObrigacao = idObrigacao;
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


	@Override
	public int hashCode() {
		// Each field folds in as 31*result + hash, and a null contributes 0; for (1, 2): 31*1+1 =
		// 32, then 31*32+2 = 994.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((idEmpresa == null) ? 0 : idEmpresa.hashCode());
		result = prime * result + ((idObrigacao == null) ? 0 : idObrigacao.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means an instance of a subclass
		// never equals this key.
		if (getClass() != obj.getClass())
			return false;
		ObrigacaoContratualPK other = (ObrigacaoContratualPK) obj;
		// Two null company codes count as equal; nullable=false constrains only the column, so a
		// key not yet filled can still hold nulls here.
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
		return true;
	}


	@Override
	public String toString() {
		return "ObrigacaoContratualPK [idEmpresa=" + idEmpresa + ", idObrigacao=" + idObrigacao + "]";
	}
	
	
}
