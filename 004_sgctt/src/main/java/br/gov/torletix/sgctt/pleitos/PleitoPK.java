/*
 * Embeddable composite key of a pleito, made of its own id and the company id. idPleito carries
 * @PleitoId. Equality and hashing use both parts, so two keys match only when both agree, nulls
 * included.
 */
package br.gov.torletix.sgctt.pleitos;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serial;
import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Embeddable
public class PleitoPK implements Serializable {

	@Serial
	private static final long serialVersionUID = 4561902884662799615L;

	@PleitoId
	@Column(name = "cd_pleito", nullable = false)
	private Integer idPleito;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	/**
	 * Sets only the company and leaves idPleito null.
	 */
	public PleitoPK(Integer idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
	public PleitoPK(Integer idPleito, Integer idEmpresa) {
		this.idPleito = idPleito;
		this.idEmpresa = idEmpresa;
	}

	/**
	 * Appends the company first, then the pleito, each followed by a colon, and skips null parts.
	 * new PleitoPK(3, 7) gives "7:3:", new PleitoPK(7) gives "7:", and an empty key gives "".
	 */
	public String getKeyTxt() {
		
		StringBuilder keyId = new StringBuilder();
		if (idEmpresa != null)
			keyId.append(this.idEmpresa).append(":");
		if (idPleito != null)
			keyId.append(this.idPleito).append(":");
		return keyId.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PleitoPK that)) return false;
		return Objects.equals(idPleito, that.idPleito) &&
			Objects.equals(idEmpresa, that.idEmpresa);
	}

	@Override
	public int hashCode() {
		return Objects.hash(idPleito, idEmpresa);
	}
}
