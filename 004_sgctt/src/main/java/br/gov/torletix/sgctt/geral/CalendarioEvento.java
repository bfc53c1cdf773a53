/*
 * Serializable holder for a company's calendar event: dates, start and end times kept as strings,
 * and status, deadline and reference codes beside their descriptions. Lombok generates the
 * accessors, and isDataAtual says whether the event's chosen date is today.
 */
package br.gov.torletix.sgctt.geral;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CalendarioEvento implements Serializable {

	private static final long serialVersionUID = -6202410105176913930L;

	private String id;

	private Integer idEmpresa;

	private Integer sequencia;

	private String titulo;

	private String descricao;

	private String nome;

	private String local;

	private LocalDate data;

	private LocalDate dataFim;

	private LocalDate datConclusao;

	private String horaInicial;

	private String horaFinal;

	private LocalDateTime datHorSolicitacao;

	private LocalDateTime datHorAprovacao;

	private String tipoDocumento;

	private Integer status;

	private String statusDesc;

	private Integer prazo;

	private String statusPrazo;

	private String statusPrazoDesc;

	private String referencia;

	private String referenciaDesc;

	private String modulo;

	private String moduloItem;

	/**
	 * Verifica se a data de referência do evento é hoje, usando a primeira disponível entre
	 * aprovação, solicitação, data fim e data.
	 */
	public Boolean isDataAtual() {
		// Takes the first non-null of approval time, request time, dataFim and data, in that
		// order. With no approval, a request made yesterday and dataFim today, the result is false
		// because the request date wins.
		LocalDate data = null;
		if (datHorAprovacao != null) {
			data = datHorAprovacao.toLocalDate();
		}

		if (data == null && datHorSolicitacao != null) {
			data = datHorSolicitacao.toLocalDate();
		}

		if (data == null && dataFim != null) {
			data = dataFim;
		}

		if (data == null && this.data != null) {
			data = this.data;
		}

		if (data != null) {
			return data.equals(LocalDate.now());
		}

		// With all four dates null, the event never counts as today.
		return false;
	}

}
