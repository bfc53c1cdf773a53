/*
 * Maps one day of a company's calendar in geral.tb_calendario, keyed by company and date, with
 * working-day and holiday flags stored as integers and the neighbouring working days stored
 * alongside. The flag methods and getDataFmt read these values; getDataFmt expects id and feriado
 * to be set.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@Entity
@Table(name = "tb_calendario", schema = "geral")
public class Calendario implements Serializable {

	private static final long serialVersionUID = -3247638598294454968L;

	@EmbeddedId
	private CalendarioPK id;

	/**
	 * 1 marks a working day; isDiaUtilFlag treats any other value, or null, as not working.
	 */
	@Column(name = "tp_dia_util", nullable = false)
	private Integer diaUtil;

	@Column(name = "tp_feriado", nullable = false)
	private Integer feriado;

	@Column(name = "ds_feriado", length = 100)
	private String descricaoFeriado;

	@Column(name = "dt_prox_dia_util", nullable = false)
	private LocalDate proximoDiaUtil;

	@Column(name = "dt_dia_util_anterior", nullable = false)
	private LocalDate diaUtilAnterior;

	public Calendario() {
	}

	/**
	 * Starts the day as working and not a holiday; both neighbour dates stay null although their
	 * columns are non-null, so set them before saving.
	 */
	public Calendario(Integer idEmpresa, LocalDate data) {
		this();
		this.id = new CalendarioPK(idEmpresa, data);
		this.diaUtil = 1;
		this.feriado = 0;
	}

	public CalendarioPK getId() {
		return id;
	}

	public void setId(CalendarioPK id) {
		this.id = id;
	}

	public Integer getDiaUtil() {
		return diaUtil;
	}

	public void setDiaUtil(Integer diaUtil) {
		this.diaUtil = diaUtil;
	}

	public Integer getFeriado() {
		return feriado;
	}

	public void setFeriado(Integer feriado) {
		this.feriado = feriado;
	}

	public String getDescricaoFeriado() {
		return descricaoFeriado;
	}

	public void setDescricaoFeriado(String descricaoFeriado) {
		this.descricaoFeriado = descricaoFeriado;
	}

	public LocalDate getProximoDiaUtil() {
		return proximoDiaUtil;
	}

	public void setProximoDiaUtil(LocalDate proximoDiaUtil) {
		this.proximoDiaUtil = proximoDiaUtil;
	}

	public LocalDate getDiaUtilAnterior() {
		return diaUtilAnterior;
	}

	public void setDiaUtilAnterior(LocalDate diaUtilAnterior) {
		this.diaUtilAnterior = diaUtilAnterior;
	}

	/**
	 * Null-safe: only the value 1 gives true, so 0, 2 or null all give false.
	 */
	public Boolean isFeriadoFlag() {
		return this.feriado != null && this.feriado.equals(1);
	}

	public Boolean isDiaUtilFlag() {
		return this.diaUtil != null && this.diaUtil.equals(1);
	}

	/**
	 * Builds day and month, adding the holiday name when feriado is 1, e.g. 25 December named
	 * Natal gives 25/12:Natal and with no name gives 25/12: feriado; a null feriado throws on
	 * intValue.
	 */
	public String getDataFmt() {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM");
		StringBuilder dataFmt = new StringBuilder();
		dataFmt.append(this.id.getData().format(formatter));
		if (this.feriado.intValue() == 1) {
			if (this.descricaoFeriado != null) {
				dataFmt.append(":").append(this.descricaoFeriado);
			} else {
				dataFmt.append(": feriado");
			}
		}
		return dataFmt.toString();
	}

	@Override
	public String toString() {
		return "Calendario [id=" + id + ", diaUtil=" + diaUtil + ", feriado=" + feriado + ", descricaoFeriado="
				+ descricaoFeriado + ", proximoDiaUtil=" + proximoDiaUtil + ", diaUtilAnterior=" + diaUtilAnterior
				+ "]";
	}
	
	

}
