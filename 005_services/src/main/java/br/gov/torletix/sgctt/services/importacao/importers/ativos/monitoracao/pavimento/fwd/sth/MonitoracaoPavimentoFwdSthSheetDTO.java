/*
 * Holds one parsed row of an STH sheet, adding seven values to the shared pavement fields. Lombok
 * generates accessors, a builder that covers parent fields, and equality that includes superclass
 * state.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.fwd.sth;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoPavimentoFwdSthSheetDTO extends MonitoracaoPavimentoSheetDTO {

	private BigDecimal resultadoDc;

	private TipoStatusAtendimento parametroDc;

	private BigDecimal resultadoDadm;

	private String classificacaoDc;

	private BigDecimal diametroPlaca;

	/**
	 * May be null here. Only the importer's validate requires it, from the sixth concession year
	 * on.
	 */
	private BigDecimal resultadoDcAno5;

	private BigDecimal resultadoDcAno10;
}
