/*
 * Maps rows of ctr.tb_obrigacao_referencia to a JPA entity that links one ObrigacaoContratual to
 * another of the same company. The row's own columns are the embedded ObrigacaoReferenciaPK, the
 * linked obligation code in idObrigacaoRef, and insert audit data. The two lazy
 * ObrigacaoContratual associations are read-only views over those columns. equals, hashCode and
 * toString use only the four column fields, so none of them loads an association.
 */
package br.gov.torletix.sgctt.obrigacoes;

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
@Table(name = "tb_obrigacao_referencia", schema = "ctr")
public class ObrigacaoReferencia implements Serializable {

	private static final long serialVersionUID = 644419194075616486L;
	
	/**
	 * Created up front, so a new instance never carries a null key.
	 */
	@EmbeddedId
	private ObrigacaoReferenciaPK id = new ObrigacaoReferenciaPK();

	/**
	 * The only writable mapping of cd_obrigacao_ref. The referencia association reads the same
	 * column, so changing the linked obligation means setting this id.
	 */
	@Column(name = "cd_obrigacao_ref", nullable = false)
	private Integer idObrigacaoRef;

	/**
	 * Not null and not updatable: set both audit fields before the first persist, because later
	 * changes stay out of any UPDATE.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Joined on cd_obrigacao and cd_empresa, neither of which this class maps as a plain field.
	 * Because the join is neither insertable nor updatable, setObrigacao never writes a column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_obrigacao", referencedColumnName = "cd_obrigacao", insertable = false, updatable = false),
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	})
	private ObrigacaoContratual obrigacao;

	/**
	 * Reuses cd_empresa with the obrigacao association, so the referenced obligation is always
	 * looked up within the same company as the owning one.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_obrigacao_ref", referencedColumnName = "cd_obrigacao", insertable = false, updatable = false),
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	})
	private ObrigacaoContratual referencia;

	public ObrigacaoReferenciaPK getId() {
		return id;
	}

	public void setId(ObrigacaoReferenciaPK id) {
		this.id = id;
	}

	public Integer getIdObrigacaoRef() {
		return idObrigacaoRef;
	}

	public void setIdObrigacaoRef(Integer idObrigacaoRef) {
		this.idObrigacaoRef = idObrigacaoRef;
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
	
	public ObrigacaoContratual getObrigacao() {
		return obrigacao;
	}

	public void setObrigacao(ObrigacaoContratual obrigacao) {
		this.obrigacao = obrigacao;
	}

	public ObrigacaoContratual getReferencia() {
		return referencia;
	}

	public void setReferencia(ObrigacaoContratual referencia) {
		this.referencia = referencia;
	}

	/**
	 * Hashes only the four column fields, so the value changes after any of their setters runs;
	 * the lazy associations are left out.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((datHorCadastro == null) ? 0 : datHorCadastro.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((idObrigacaoRef == null) ? 0 : idObrigacaoRef.hashCode());
		result = prime * result + ((idUsuarioIns == null) ? 0 : idUsuarioIns.hashCode());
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
		ObrigacaoReferencia other = (ObrigacaoReferencia) obj;
		if (datHorCadastro == null) {
			if (other.datHorCadastro != null)
				return false;
		} else if (!datHorCadastro.equals(other.datHorCadastro))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (idObrigacaoRef == null) {
			if (other.idObrigacaoRef != null)
				return false;
		} else if (!idObrigacaoRef.equals(other.idObrigacaoRef))
			return false;
		if (idUsuarioIns == null) {
			if (other.idUsuarioIns != null)
				return false;
		} else if (!idUsuarioIns.equals(other.idUsuarioIns))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "CorrespondenciaReferencia [id=" + id + ", idObrigacaoRef=" + idObrigacaoRef + ", datHorCadastro="
				+ datHorCadastro + ", idUsuarioIns=" + idUsuarioIns + "]";
	}
	
}
