/*
 * Carries a licence's dates, number and condition set as a calendar event, and derives a
 * renewal-warning date from the expiry date.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.licencas.Condicionante;

import com.fasterxml.jackson.annotation.JsonGetter;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, plus equals and hashCode that also compare the inherited event
 * fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LicencaCalendarioEvento extends CalendarioEvento implements Serializable{
	
	private static final long serialVersionUID = -1148395949713038031L;
	
	private LocalDate dataEmissao;
	private LocalDate dataVencimento;
	private LocalDate dataProtocoloRenovacao;
	private LocalDate dataLimiteRenovacao;
	private LocalDate dataSolicitacao;
	private LocalDateTime datHorImportacao;
	private LocalDate dataInsercaoDocumento;
	private Integer nroPrazoRenovacao;
	private String nroLicenca;
	private Set<Condicionante> condicionantes;
	
	/**
	 * Serialized as dataAvisoRenovacao; it is null without an expiry date, otherwise the date 150
	 * days before expiry.
	 */
	@JsonGetter
	public LocalDate getDataAvisoRenovacao() {
		if(dataVencimento == null) {
			return null;
		}
		return dataVencimento.minusDays(150);
	}
	
}
