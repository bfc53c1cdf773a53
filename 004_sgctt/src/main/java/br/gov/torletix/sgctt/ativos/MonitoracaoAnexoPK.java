/*
 * Composite key of an attachment link, made of company, monitoring record and sequence number.
 * Lombok builds equals and hashCode over all three fields, which JPA uses to match embedded ids.
 * Each part is non-null in the table.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.ids.monitoracao.MonitoracaoAnexoId;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString @EqualsAndHashCode
@Embeddable
public class MonitoracaoAnexoPK implements Serializable {
	private static final long serialVersionUID = -1374038354286812264L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "cd_monitoracao", nullable = false)
	private Integer idMonitoracao;

	@MonitoracaoAnexoId
	@Column(name = "cd_seq_anexo", nullable = false)
	private Integer sequencia;

	public MonitoracaoAnexoPK() {
		super();
	}

}
