/*
 * Maps a row of crp.tb_correspondencia, keyed by company and correspondence number. It holds the
 * subject, the document, protocol and draft numbers, a required integer status and an optional
 * approval status. Two derived getters turn those integer codes into Portuguese labels by
 * comparing them with the codes of TipoStatusCorrespondencia and TipoAprovacaoCorrespondencia. The
 * approval label can add the name of the user linked through cd_resp_aprova_carta. That link is
 * mapped with insertable and updatable false, so JPA never writes that column through this field.
 */
package br.gov.torletix.sgctt.correspondencias;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@Entity
@Table(name = "tb_correspondencia", schema = "crp")
public class CorrespondenciaBase implements Serializable {

	private static final long serialVersionUID = 6695109949388704281L;

	/**
	 * The composite key holds company id and correspondence id; see CorrespondenciaPK.
	 */
	@EmbeddedId
	private CorrespondenciaPK id;
	
	@Column(name = "ds_assunto", length = 400)
	private String assunto;
	
	@Column(name = "ds_nu_documento", length = 60)
	private String nroDocumento;
	
	@Column(name = "ds_nu_protocolo", length = 60)
	private String nroProtocolo;

	@Column(name = "ds_nu_minuta", length = 30)
	private String nroMinuta;
	
	@Column(name = "tp_status" , nullable = false)
	private Integer status;

	/**
	 * A null value is reported as "Não Iniciada" by getStatusAprovacaoDesc.
	 */
	@Column(name = "tp_status_aprovacao")
	private Integer statusAprovacao;

	/**
	 * Left out of toString so that printing the entity does not touch the lazily loaded user.
	 */
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_resp_aprova_carta", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario responsavelAprovacaoCarta;

	/**
	 * Compares status with each TipoStatusCorrespondencia code in turn and returns the first
	 * matching label. A null status gives "Indefinido".
	 */
	public String getStatusDesc() {
		if (getStatus() == null) {
			return "Indefinido";
		} else if (getStatus().equals(TipoStatusCorrespondencia.ANDAMENTO.getCode())) {
			return "Em Andamento";
		} else if (getStatus().equals(TipoStatusCorrespondencia.REVISAO_RESPOSTA.getCode())) {
			return "Revis\u00e3o das respostas";
		} else if (getStatus().equals(TipoStatusCorrespondencia.PROTOCOLADO.getCode())) {
			return "Protocolado";
		} else if (getStatus().equals(TipoStatusCorrespondencia.NAO_PROTOCOLADO.getCode())) {
			return "Encerrado sem protocolo";
		} else if (getStatus().equals(TipoStatusCorrespondencia.ENCERRADO.getCode())) {
			// A closed correspondence that has a protocol number is reported as protocolled.
			// Status 5 with "123" gives "Protocolado", while status 5 with null or "" gives
			// "Encerrado".
			if (getNroProtocolo() != null && !getNroProtocolo().isEmpty()) {
				return "Protocolado";
			}
			return "Encerrado";
		}
		// Codes with no branch fall through to here, such as REPROVADO (4), ENVIO_PROTOCOLO (6) or
		// any unknown code.
		return "";
	}

	/**
	 * Compares statusAprovacao with each TipoAprovacaoCorrespondencia code. A null value gives
	 * "Não Iniciada", and a code that matches no branch returns null rather than an empty string.
	 */
	public String getStatusAprovacaoDesc() {
		if (statusAprovacao == null) {
			return "Não Iniciada";
		} else if (statusAprovacao.equals(TipoAprovacaoCorrespondencia.AGUARDANDO_MINUTA.getCode()))
			return "Aguardando Minuta";
		else if (statusAprovacao.equals(TipoAprovacaoCorrespondencia.MINUTA_INCLUIDA.getCode()))
			return "Minuta incluída, aguardando aprovadores";
		else if (statusAprovacao.equals(TipoAprovacaoCorrespondencia.AGUARDANDO_APROVACAO.getCode())) {
			StringBuilder outAprova = new StringBuilder();
			outAprova.append("Aguardando aprovação");
			// The approver's name is appended only when a user is linked. Since the association is
			// lazy, reading getNome may load it.
			if (responsavelAprovacaoCarta != null)
				outAprova.append(" - ").append(responsavelAprovacaoCarta.getNome());
			return outAprova.toString();
		} else if (statusAprovacao.equals(TipoAprovacaoCorrespondencia.AGUARDANDO_PROTOCOLO.getCode()))
			return "Aguardando Protocolo";
		else
			return null;
	}
		
	
}
