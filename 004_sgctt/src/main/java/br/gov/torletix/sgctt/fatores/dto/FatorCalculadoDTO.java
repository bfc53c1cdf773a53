package br.gov.torletix.sgctt.fatores.dto;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * @param idFator       ID do fator gerado
 * @param tipoFator     Tipo do fator
 * @param anoConcessao  Ano da concessão
 * @param idEmpresa     ID da empresa concessionária
 * @param dataCalculo   Data do cálculo
 * @param total         Valor do total do fator
 * @param itens         Itens de cálculo do fator
 */
public record FatorCalculadoDTO(
		Integer idFator,
		String tipoFator,
		Integer anoConcessao,
		Integer idEmpresa,
		LocalDateTime dataCalculo,
		BigDecimal total,
		List<FatorCalculadoItemDTO> itens
) {
	/**
	 * A null itens becomes an empty, mutable list, so readers never need a null check. A non-null
	 * list is kept as passed.
	 */
	public FatorCalculadoDTO {
		if (itens == null) {
			itens = new ArrayList<>();
		}
	}
}
