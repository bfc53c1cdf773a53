/*
 * Input for one performance-parameter item. Bean Validation limits the string lengths. apply then
 * copies the scalar fields, Base64-decodes the script text, and stores the dashboard limits only
 * when isConfigDashboardValid accepts them as JSON that maps onto
 * ParametroDesempenhoDashboardConfig.
 */
package br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho;

import br.gov.torletix.sgctt.geral.ParametroDesempenhoItem;
import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardConfig;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.util.Base64;

public record SaveParametroDesempenhoItemDTO(
		@NotBlank(message = "Fase de concessão não informada")
		@Size(max = 3, message = "Fase de concessão não pode exceder 3 caracteres")
		String faseConcessao,
		Integer periodoInicial,
		Integer periodoFinal,
		@Size(max = 1, message = "Tipo de período não pode exceder 1 caractere")
		String tipoPeriodo,
		@Size(max = 150, message = "Descrição não pode exceder 150 caracteres")
		String descricao,
		@Schema(description = "Script kotlin em base64")
		String expressao,
		@Schema(description = "JSON string com configuração do dashboard")
		String limites,
		BigDecimal extensao
) {

	/**
	 * One static mapper is shared by all instances; it is used only to test-parse limites, and its
	 * result is discarded.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	public void apply(ParametroDesempenhoItem item) {
		item.setFaseConcessao(faseConcessao);
		item.setPeriodoInicial(periodoInicial);
		item.setPeriodoFinal(periodoFinal);
		item.setTipoPeriodo(tipoPeriodo);
		item.setDescricao(descricao);
		item.setExtensao(extensao);
		// Malformed Base64 makes the decoder throw IllegalArgumentException. The decoded bytes
		// become text in the platform default charset, and null stays null.
		item.setExpressao(expressao != null ? new String(Base64.getDecoder().decode(expressao)) : null);
		// When limites does not parse, the item keeps its previous limites instead of being
		// overwritten.
		if (isConfigDashboardValid()) {
			item.setLimites(this.limites);
		}
	}

	public boolean isConfigDashboardValid() {
		// Null or blank counts as valid, so apply copies it and clears the stored limits.
		if (limites == null || limites.isBlank()) {
			return true;
		}
		try {
			OBJECT_MAPPER.readValue(limites, ParametroDesempenhoDashboardConfig.class);
			return true;
		} catch (JsonProcessingException e) {
			return false;
		}
	}
}
