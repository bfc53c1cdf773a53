/*
 * JPA entity for a road stretch row in geral.tb_trecho, holding a kilometre range, lane data,
 * links to a road and an optional group, and creation and change audit columns. The road and group
 * are each mapped twice: the Integer id fields are the columns JPA writes, and the lazy
 * associations read the same columns without writing them. Lombok generates the accessors, and the
 * two methods below derive the km direction and a display label from the range.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.core.beans.geral.Rodovia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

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
import java.text.NumberFormat;
import java.util.Date;

import lombok.Data;

@Entity
@Table(name = "tb_trecho", schema = "geral")
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class Trecho implements Serializable {

	private static final long serialVersionUID = -3559591313234785894L;
	
	/**
	 * Ids come from the "tb_trecho.cd_trecho" row of geral.tb_seq_table; allocationSize 1 makes
	 * each insert read and advance that row instead of reserving a block of ids.
	 */
	@Id
	@Column(name = "cd_trecho", nullable = false)
	@TableGenerator(name = "trechoSeq",
		table = "tb_seq_table",
		schema = "geral",
		pkColumnName = "cd_sequencia",
		pkColumnValue = "tb_trecho.cd_trecho",
		valueColumnName = "nu_sequencia",
		allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "trechoSeq")
	private Integer id;
	
	@Column(name = "ds_trecho", length = 80, nullable = false)
	private String descricao;
	
	@Column(name = "nu_km_inicial", precision = 10, scale = 3)
	private BigDecimal kmInicial;
	
	@Column(name = "nu_km_final", precision = 10, scale = 3)
	private BigDecimal kmFinal;
	
	@Column(name = "tp_pista", length = 1)
	private Character pista;
	
	@Column(name = "nu_faixas")
	private Integer faixas;
	
	/**
	 * This is the writable side of cd_rodovia; the rodovia association maps the same column
	 * read-only, so a change of road must be made here.
	 */
	@Column(name = "cd_rodovia", nullable = false)
	private Integer idRodovia;
	
	@Column(name = "cd_grupo_trecho")
	private Integer idGrupo;
	
	@Column(name = "cd_sir_trecho")
	private Integer sirIdTrecho;
	
	@Column(name = "dt_cadastro", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	@Temporal(TemporalType.TIMESTAMP)
	private Date datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	//relacionamentos - n:1
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_rodovia", referencedColumnName = "cd_rodovia", insertable = false, updatable = false)
	private Rodovia rodovia;
	
	/**
	 * Same pattern as rodovia: read-only and lazy, with idGrupo as the writable column, which may
	 * be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_grupo_trecho", referencedColumnName = "cd_grupo_trecho", insertable = false, updatable = false)
	private TrechoGrupo trechoGrupo;
	
	
	//metodo - validar sentido km do trecho
	public Boolean isKmCrescente() {
		// Returns null rather than false when either bound is missing, so callers must handle
		// three outcomes.
		if(this.kmInicial == null || this.kmFinal == null)
			return null;
		
		// compareTo ignores scale, so 12.50 against 12.5 counts as equal, and equal bounds are
		// treated as increasing; for example, 20.000 to 15.000 gives false.
		if(this.kmInicial.compareTo(this.kmFinal) <= 0)
			return true;
		else
			return false;
	}
	
	public String getDescricaoFmt() {
		StringBuilder output = new StringBuilder();
		output.append(this.descricao);
		if(this.kmInicial != null && this.kmFinal != null) {
			// A new formatter on each call, using the JVM default locale for separators, so km
			// 1234.5 may print as 1,234.5 or 1.234,5.
			NumberFormat nmf = NumberFormat.getInstance();
			nmf.setGroupingUsed(true);
			// At most 3 decimals matches the column scale; minimum 0 drops trailing zeros, so
			// 15.000 prints as 15.
			nmf.setMaximumFractionDigits(3);
			nmf.setMinimumFractionDigits(0);
			
			output.append(" - [KM ");
			output.append(nmf.format(this.kmInicial));
			output.append(" ao KM ");
			output.append(nmf.format(this.kmFinal));
			output.append("]");
		}
		return output.toString();
	}
}
