package br.gov.torletix.sgctt.fatores.dto;

import java.math.BigDecimal;

/**
 * @param sequencia         Sequência
 * @param idItem            ID do item do trecho que o fator foi calculado para
 * @param numeroItem        Codigo/número do item do trecho que o fator foi calculado para
 * @param descricaoItem     Descrição do item do trecho que o fator foi calculado para
 * @param extensaoAplicada  Extensão aplicada
 * @param extensaoAplicavel Extensão aplicável
 * @param fatorAplicado     Valor aplicado
 * @param percentualPer     Valor de Percentual de PER
 * @param fator             Valor do Fator
 */
public record FatorCalculadoItemDTO(
		Integer sequencia,
		Integer idItem,
		String numeroItem,
		String descricaoItem,
		BigDecimal extensaoAplicada,
		BigDecimal extensaoAplicavel,
		BigDecimal fatorAplicado,
		BigDecimal percentualPer,
		BigDecimal fator
) {
}
