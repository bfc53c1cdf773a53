/*
 * Read-only view of a row pairing an id with its error text.
 */
package br.gov.torletix.sgctt.core.dto.geral.importacao;

public interface LegacyErrosRow {
	Integer getId();
	String getErros();
}
