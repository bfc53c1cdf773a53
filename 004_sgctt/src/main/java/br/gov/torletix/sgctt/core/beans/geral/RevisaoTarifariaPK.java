/*
 * Composite primary key that a JPA entity embeds, holding the company code and the revision number
 * as two non-null columns. The equals and hashCode methods both use the same two fields and treat
 * nulls the same way, so keys with the same pair match in identity lookups and hashed collections.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

@Embeddable
public class RevisaoTarifariaPK implements Serializable {

	private static final long serialVersionUID = -4860046074845312906L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_revisao", nullable = false)
	private Integer idRevisao;

	public Integer getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Integer idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public Integer getIdRevisao() {
		return idRevisao;
	}

	public void setIdRevisao(Integer idRevisao) {
		this.idRevisao = idRevisao;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Starting from 1 and multiplying by 31 each step makes field order matter: company 1 with
		// revision 2 gives 31*1+1=32, then 32*31+2=994, while 2 with 1 gives 1024.
		result = prime * result + ((idEmpresa == null) ? 0 : idEmpresa.hashCode());
		result = prime * result + ((idRevisao == null) ? 0 : idRevisao.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof means an instance of a subclass
		// never equals an instance of this class, which keeps the check symmetric.
		if (getClass() != obj.getClass())
			return false;
		RevisaoTarifariaPK other = (RevisaoTarifariaPK) obj;
		if (idEmpresa == null) {
			if (other.idEmpresa != null)
				return false;
		} else if (!idEmpresa.equals(other.idEmpresa))
			return false;
		if (idRevisao == null) {
			if (other.idRevisao != null)
				return false;
		} else if (!idRevisao.equals(other.idRevisao))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RevisaoTarifariaPK [idEmpresa=" + idEmpresa + ", idRevisao=" + idRevisao + "]";
	}

}
