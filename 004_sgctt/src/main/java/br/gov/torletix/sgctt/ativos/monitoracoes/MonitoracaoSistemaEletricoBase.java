package br.gov.torletix.sgctt.ativos.monitoracoes;

import jakarta.persistence.MappedSuperclass;

/**
 * Base comum das monitorações de sistema elétrico e de iluminação
 * (derivada de {@link Monitoracao}).
 *
 */
@MappedSuperclass
public abstract class MonitoracaoSistemaEletricoBase extends Monitoracao {

	private static final long serialVersionUID = -2214786513370841902L;

}
