/*
 * Holds the in-memory progress of one import run: start and end times, processed and imported line
 * counts, the file name, and lists of error and info messages. init resets it for reuse, and the
 * add methods append messages.
 */
package br.gov.torletix.sgctt.geral.importacao;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ProcessoImportacao implements Serializable {

	private static final long serialVersionUID = 3851744263353584612L;

	private LocalDateTime horarioInicio;
	private LocalDateTime horarioTermino;
	private Integer linhasProcessadas;
	private Integer linhasImportadas;
	private String nomeArquivo;
	private List<String> erros;
	private List<String> info;

	/**
	 * Construtor com inicialização dos objetos.
	 */
	public ProcessoImportacao() {
		super();
		this.erros = new ArrayList<>();
		this.info = new ArrayList<>();
	}

	/**
	 * Inicializa atributos.
	 */
	public void init() {
		// Clears the lists in place rather than replacing them, so any reference held elsewhere
		// sees the reset.
		this.horarioInicio = null;
		this.horarioTermino = null;
		this.linhasProcessadas = 0;
		this.linhasImportadas = 0;
		this.nomeArquivo = null;
		this.erros.clear();
		this.info.clear();
	}

	/**
	 * Adiciona mensagem de erro na lista de erros.
	 */
	public void addErrorMsg(final String message) {
		// Null or empty messages are dropped, so the list holds only non-empty text.
		if (message == null || message.isEmpty()) return;

		this.getErros().add(message);
	}

	/**
	 * Adiciona mensagem de info na lista de info.
	 */
	public void addInfoMsg(final String message) {
		if (message == null || message.isEmpty()) return;

		this.getInfo().add(message);
	}
}
