/*
 * Composite key embedded in MonitoracaoImagem; @Data gives equals and hashCode over company,
 * monitoring and image sequence.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.ids.monitoracao.MonitoracaoImagemId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Data
@Embeddable
public class MonitoracaoImagemPK implements Serializable {
	
	private static final long serialVersionUID = -358105965580942638L;
		
	@Column(name="cd_empresa", nullable=false)
	private Integer idEmpresa;
	
	@Column(name="cd_monitoracao", nullable=false)
	private Integer idMonitoracao;

	@Column(name="cd_seq_imagem", nullable=false)
	@MonitoracaoImagemId
	private Integer sequencia;

	/**
	 * JPA needs this no-argument constructor to create the embeddable.
	 */
	public MonitoracaoImagemPK() {
	}

}
