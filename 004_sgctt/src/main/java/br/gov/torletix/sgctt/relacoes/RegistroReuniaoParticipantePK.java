/*
 * Embeddable composite key for a meeting-record participant, made of three non-null Integer
 * columns: registro, empresa and participant sequence. Lombok's @Data supplies equals and hashCode
 * over all three fields, so two keys match only when every part matches.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.relacoes.ids.RegistroReuniaoParticipanteId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@Embeddable
public class RegistroReuniaoParticipantePK implements Serializable {

	private static final long serialVersionUID = 4954884114657067578L;

	@Column(name = "cd_registro", nullable = false)
	private Integer idRegistro;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	/**
	 * Filled by RegistroReuniaoParticipanteIdGenerator with the next number within the same
	 * idEmpresa and idRegistro pair, so both must be set before persisting.
	 */
	@RegistroReuniaoParticipanteId
	@Column(name = "cd_seq_participante", nullable = false)
	private Integer sequencia;

	public RegistroReuniaoParticipantePK(Integer idRegistro, Integer idEmpresa, Integer sequencia) {
		this();
		this.idRegistro = idRegistro;
		this.idEmpresa = idEmpresa;
		this.sequencia = sequencia;
	}

}
