package br.gov.torletix.sgctt.geral.importacao;

/**
 * Chave de identificação de um item na importação,
 * composta pela empresa e pelo número do item.
 */
public record ItemChave(
	Integer idEmpresa,
	String nroItem
) {}
