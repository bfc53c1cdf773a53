/*
 * Maps one row of geral.tb_trecho_cidade, which ties a trecho to a cidade over a km span on a
 * rodovia and keeps insert and update audit columns. JPA writes the scalar id columns. The cidade
 * and trecho relations reuse those same columns as read-only mappings and load lazily.
 * isKmCrescente compares the two km bounds, and equals, hashCode and toString cover only the
 * scalar fields, never the two relations.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import br.gov.torletix.sgctt.demandas.Trecho;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@Entity
@Table(name = "tb_trecho_cidade", schema = "geral")
public class TrechoCidade implements Serializable{

	private static final long serialVersionUID = 1253300396881554207L;

	/**
	 * Each new id comes from the geral.tb_seq_table row whose cd_sequencia is
	 * tb_trecho_cidade.cd_trechocid. With allocationSize 1, every insert reads and increments that
	 * row once, and no block of ids is held in memory.
	 */
	@Id
	@Column(name = "cd_trechocid", nullable = false)
	@TableGenerator(name = "trechoCidSeq", table = "tb_seq_table", schema="geral", pkColumnName="cd_sequencia", pkColumnValue="tb_trecho_cidade.cd_trechocid", valueColumnName="nu_sequencia", allocationSize=1) 
	@GeneratedValue(strategy=GenerationType.TABLE, generator="trechoCidSeq") 
	private Integer id;

	@Column(name = "cd_trecho", nullable = false)
    private Integer idTrecho;

	@Column(name = "cd_cidade", nullable = false)
    private Integer idCidade;

	/**
	 * Precision 10 with scale 3 allows seven digits before the decimal point and three after, as
	 * in 1234567.890. kmInicial is required, but kmFinal below may be null.
	 */
	@Column(name = "nu_km_inicial", precision = 10, scale = 3, nullable = false)
	private BigDecimal kmInicial;

	@Column(name = "nu_km_final", precision = 10, scale = 3)
	private BigDecimal kmFinal;

	@Column(name = "cd_rodovia", nullable = false)
    private Integer idRodovia;

	/**
	 * Because of updatable = false, JPA writes this timestamp and idUsuarioIns only on insert, and
	 * later changes to them in memory never reach the row. The alteração pair below stays nullable
	 * and updatable.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	@Temporal( TemporalType.TIMESTAMP )
	private Date datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

	@Column(name = "dt_alteracao")
	@Temporal( TemporalType.TIMESTAMP )
	private Date datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	/**
	 * This relation is mapped onto cd_cidade with insertable and updatable set to false, so it
	 * only reads. To change the linked city, set idCidade, because assigning a different Cidade
	 * here is not written.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="cd_cidade",referencedColumnName="cd_cidade", insertable=false, updatable=false)
	private Cidade cidade;
	
	/**
	 * Like cidade, this relation only reads the cd_trecho column. Set idTrecho to change which
	 * trecho the row points to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="cd_trecho",referencedColumnName="cd_trecho", insertable=false, updatable=false)
	private Trecho trecho;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIdTrecho() {
		return idTrecho;
	}

	public void setIdTrecho(Integer idTrecho) {
		this.idTrecho = idTrecho;
	}

	public Integer getIdCidade() {
		return idCidade;
	}

	public void setIdCidade(Integer idCidade) {
		this.idCidade = idCidade;
	}

	public BigDecimal getKmInicial() {
		return kmInicial;
	}

	public void setKmInicial(BigDecimal kmInicial) {
		this.kmInicial = kmInicial;
	}

	public BigDecimal getKmFinal() {
		return kmFinal;
	}

	public void setKmFinal(BigDecimal kmFinal) {
		this.kmFinal = kmFinal;
	}

	public Integer getIdRodovia() {
		return idRodovia;
	}

	public void setIdRodovia(Integer idRodovia) {
		this.idRodovia = idRodovia;
	}

	public Date getDatHorCadastro() {
		return datHorCadastro;
	}

	public void setDatHorCadastro(Date datHorCadastro) {
		this.datHorCadastro = datHorCadastro;
	}

	public Integer getIdUsuarioIns() {
		return idUsuarioIns;
	}

	public void setIdUsuarioIns(Integer idUsuarioIns) {
		this.idUsuarioIns = idUsuarioIns;
	}

	public Date getDatHorAlteracao() {
		return datHorAlteracao;
	}

	public void setDatHorAlteracao(Date datHorAlteracao) {
		this.datHorAlteracao = datHorAlteracao;
	}

	public Integer getIdUsuarioUpd() {
		return idUsuarioUpd;
	}

	public void setIdUsuarioUpd(Integer idUsuarioUpd) {
		this.idUsuarioUpd = idUsuarioUpd;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public Trecho getTrecho() {
		return trecho;
	}

	public void setTrecho(Trecho trecho) {
		this.trecho = trecho;
	}

	/**
	 * Returns null when either bound is missing, true when kmInicial is less than or equal to
	 * kmFinal, and false otherwise. compareTo ignores scale, so 12.5 to 12.500 gives true, while
	 * 30.000 to 12.000 gives false.
	 */
	public Boolean isKmCrescente() {
		if(getKmInicial() != null && kmFinal != null) {
			if(getKmInicial().compareTo(kmFinal) <= 0)
				return true;
			else
				return false;
		}else {
			return null;
		}
	}
	
	/**
	 * Combines the ten scalar fields with the usual multiplier 31, and each null field adds 0. The
	 * lazy relations are left out, so hashing never touches them. This method must stay in step
	 * with equals below.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((datHorAlteracao == null) ? 0 : datHorAlteracao.hashCode());
		result = prime * result + ((datHorCadastro == null) ? 0 : datHorCadastro.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((idCidade == null) ? 0 : idCidade.hashCode());
		result = prime * result + ((idRodovia == null) ? 0 : idRodovia.hashCode());
		result = prime * result + ((idTrecho == null) ? 0 : idTrecho.hashCode());
		result = prime * result + ((idUsuarioIns == null) ? 0 : idUsuarioIns.hashCode());
		result = prime * result + ((idUsuarioUpd == null) ? 0 : idUsuarioUpd.hashCode());
		result = prime * result + ((kmFinal == null) ? 0 : kmFinal.hashCode());
		result = prime * result + ((kmInicial == null) ? 0 : kmInicial.hashCode());
		return result;
	}

	/**
	 * Returns true only when every scalar field matches, including id and both audit timestamps.
	 * BigDecimal equals also compares scale, so km 12.5 and 12.500 differ here even though
	 * isKmCrescente treats them as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrechoCidade other = (TrechoCidade) obj;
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
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (idCidade == null) {
			if (other.idCidade != null)
				return false;
		} else if (!idCidade.equals(other.idCidade))
			return false;
		if (idRodovia == null) {
			if (other.idRodovia != null)
				return false;
		} else if (!idRodovia.equals(other.idRodovia))
			return false;
		if (idTrecho == null) {
			if (other.idTrecho != null)
				return false;
		} else if (!idTrecho.equals(other.idTrecho))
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
		if (kmFinal == null) {
			if (other.kmFinal != null)
				return false;
		} else if (!kmFinal.equals(other.kmFinal))
			return false;
		if (kmInicial == null) {
			if (other.kmInicial != null)
				return false;
		} else if (!kmInicial.equals(other.kmInicial))
			return false;
		return true;
	}

	/**
	 * Prints only the scalar fields, so logging an instance never reaches the lazy cidade or
	 * trecho relations.
	 */
	@Override
	public String toString() {
		return "TrechoCidade [id=" + id + ", idTrecho=" + idTrecho + ", idCidade=" + idCidade + ", kmInicial="
				+ kmInicial + ", kmFinal=" + kmFinal + ", idRodovia=" + idRodovia + ", datHorCadastro=" + datHorCadastro
				+ ", idUsuarioIns=" + idUsuarioIns + ", datHorAlteracao=" + datHorAlteracao + ", idUsuarioUpd="
				+ idUsuarioUpd + "]";
	}
}
