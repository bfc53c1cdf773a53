/*
 * Carries a pavement element between layers, adding to the inherited ElementoDTO fields its city
 * and SNV references, lane type and subtype, lane count, surface type and start and end
 * coordinates.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "DTO para Elemento de Pavimento.")
@Data
@EqualsAndHashCode(callSuper = true)
public class ElementoPavimentoDTO extends ElementoDTO {

    private Integer idCidade;
    private String codigoSnv;
    private String versaoSnv;
    private TipoPistaAtivo tipoPista;
    private TipoClassificacaoPista subtipoPista;
    private Integer numeroFaixas;
    private TipoRevestimento tipoPavimento;
    /**
     * BigDecimal holds the coordinates as exact decimals, with no binary floating-point rounding.
     */
    private BigDecimal latitudeKmInicial;
    private BigDecimal longitudeKmInicial;
    private BigDecimal latitudeKmFinal;
    private BigDecimal longitudeKmFinal;
}
