/*
 * Empty marker interface; in this document only MonitoracaoPavimentoIriSth implements it.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

public interface MonitoracaoPavimentoSth {
	
}
