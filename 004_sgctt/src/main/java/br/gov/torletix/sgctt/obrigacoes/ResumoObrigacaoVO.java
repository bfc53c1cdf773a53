/*
 * Holds one area's obligation counts by state (pending, in progress, closed) and derives their
 * total.
 */
package br.gov.torletix.sgctt.obrigacoes;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

@Data
public class ResumoObrigacaoVO implements Serializable {

	@Serial
	private static final long serialVersionUID = 1465877151457594690L;
	
	private String area;
	private Integer countPendente;
	private Integer countAndamento;
	private Integer countEncerrado;

	/**
	 * Null counts add nothing, so the total is never null: counts 2, null and 5 give 7.
	 */
	public Integer getCountTotal() {
		int soma = 0;
		if (countPendente != null) {
			soma += countPendente;
		}
		if (countAndamento != null) {
			soma += countAndamento;
		}
		if (countEncerrado != null) {
			soma += countEncerrado;
		}
		return soma;
	}

}
