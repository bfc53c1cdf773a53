/*
 * Extends ElementoDTO with the embankment's relief, embankment type, classification and length;
 * Lombok generates the accessors and an equality that includes the inherited fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.converter.TipoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoRelevo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para Elemento de Terrapleno (TEC).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento de Terrapleno (TEC).")
public class ElementoTerraplenoDTO extends ElementoDTO {

    private TipoRelevo tipoRelevo;
    /**
     * Unlike the other two types used here, TipoTerrapleno is imported from the converter package.
     */
    private TipoTerrapleno tipoTerrapleno;
    private TipoClassificacaoTerrapleno classificacaoAtivo;
    private BigDecimal extensao;
}
