/*
 * Serializable value object for one dated obligation entry, identified by company, obligation and
 * entry sequence, with its status held both as a number and as text; Lombok @Data writes
 * accessors, equals and hashCode.
 */
package br.gov.torletix.sgctt.obrigacoes;

import java.io.Serializable;
import java.time.LocalDate;

import lombok.Data;

@Data
public class CalendarioObrigacaoVO implements Serializable {

	private static final long serialVersionUID = -7885216247277748561L;

	private Integer idEmpresa;
	private Integer idObrigacao;
	private Integer seqLancamento;
	private LocalDate data;
	private String nome;
	private String descricao;
	private String statusTxt;
	private Integer status;
	private String classificacao;

}
