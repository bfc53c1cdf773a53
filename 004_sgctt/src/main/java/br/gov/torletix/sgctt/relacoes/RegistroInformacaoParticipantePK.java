/*
 * Composite key for RegistroInformacaoParticipante, made of the informacao code and a participant
 * sequence. One informacao can therefore hold several participants, told apart by
 * cd_seq_participante.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.relacoes.ids.RegistroInformacaoParticipanteId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Embeddable
public class RegistroInformacaoParticipantePK implements Serializable {

	@Column(name = "cd_informacao",
	        nullable = false)
	private Integer idInformacao;

	@RegistroInformacaoParticipanteId
	@Column(name = "cd_seq_participante",
	        nullable = false)
	private Integer sequencia;

}
