/*
 * Immutable row with a road's id and description plus two nullable Double measures.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

public record MonitoracaoMediaAreaPorRodovia(

	Integer idRodovia,
	String descricao,
    Double extensao,
    Double mediaAreaKm
) {}
