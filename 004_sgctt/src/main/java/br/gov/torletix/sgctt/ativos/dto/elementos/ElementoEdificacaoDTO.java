/*
 * Carries building data for ElementoDTO, adding areas and a construction-type id, with Lombok
 * equality including the inherited fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento de Edificação.")
public class ElementoEdificacaoDTO extends ElementoDTO {

    @Schema(description = "Nome da edificação.")
    private String nomeEdificacao;

    /**
     * Only areaEdificada is required; the other areas and idTipoConstrucao may be null, and no
     * range check exists, so zero or negative areas pass validation.
     */
    @NotNull(message = "É necessário informar a área edificada")
    @Schema(description = "Área edificada em metros quadrados.")
    private BigDecimal areaEdificada;

    @Schema(description = "Área de estacionamento em metros quadrados.")
    private BigDecimal areaEstacionamento;

    @Schema(description = "Área de cobertura do estacionamento em metros quadrados.")
    private BigDecimal coberturaEstacionamento;

    @Schema(description = "ID do tipo de construção.")
    private Integer idTipoConstrucao;
}
