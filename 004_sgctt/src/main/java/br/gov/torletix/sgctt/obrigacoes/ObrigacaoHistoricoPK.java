/*
 * Three-part composite key (company, obligation, history sequence) for ObrigacaoHistorico. Lombok
 * @Data provides the equals and hashCode over all three fields that JPA relies on to compare
 * identities.
 */
package br.gov.torletix.sgctt.obrigacoes;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Data
@Embeddable
public class ObrigacaoHistoricoPK implements Serializable {

	private static final long serialVersionUID = 8585023336936345881L;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "cd_obrigacao", nullable = false)
	private Integer idObrigacao;
	
	/**
	 * Separates the history entries that share one company and obligation.
	 */
	@Column(name = "cd_seq_historico", nullable = false)
	private Integer sequencia;
	
	/**
	 * No-argument constructor that JPA uses to build the key before filling its columns.
	 */
	public ObrigacaoHistoricoPK() {
		super();
	}
	
	public ObrigacaoHistoricoPK(
		Integer idEmpresa,
		Integer idObrigacao,
		Integer sequencia) {
		super();
		this.idEmpresa = idEmpresa;
		this.idObrigacao = idObrigacao;
		this.sequencia = sequencia;
	}
}
