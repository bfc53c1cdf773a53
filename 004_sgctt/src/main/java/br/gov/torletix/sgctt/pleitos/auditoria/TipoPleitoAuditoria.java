/*
 * Lists the kinds of pleito change that get audited, pairing each with a short code used for JSON
 * and database values and with the name of the attribute it tracks.
 */
package br.gov.torletix.sgctt.pleitos.auditoria;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum TipoPleitoAuditoria {
	STATUS("STS", "idStatusPleito"),
	TECNICO_RESPONSAVEL("TCR", "idTecnicoPrimeiraAnalise"),
	ENQUADRAMENTO("ENQ", "idEnquadramento"),
	PRAZO_PROPOSTO("PPR", "datPrazoProposto"),
	AREA_DEMANDADA("ADM", "idAreaDemandada"),
	DATA_ANALISE_FINAL("DAF", "dataAnaliseFinal");

	@JsonValue
	private final String code;
	private final String field;

	@JsonCreator
	public static TipoPleitoAuditoria fromCode(String code) {
		if (code == null) {
			return null;
		}

		for (TipoPleitoAuditoria tipoPleitoAuditoria : values()) {
			if (tipoPleitoAuditoria.code.equals(code)) {
				return tipoPleitoAuditoria;
			}
		}

		return null;
	}

	/**
	 * Same scan as fromCode but keyed on the attribute name, so "idEnquadramento" also maps to
	 * ENQUADRAMENTO, and unknown names give null.
	 */
	public static TipoPleitoAuditoria fromField(String field) {
		if (field == null) {
			return null;
		}

		for (TipoPleitoAuditoria tipoPleitoAuditoria : values()) {
			if (tipoPleitoAuditoria.field.equals(field)) {
				return tipoPleitoAuditoria;
			}
		}

		return null;
	}
}
