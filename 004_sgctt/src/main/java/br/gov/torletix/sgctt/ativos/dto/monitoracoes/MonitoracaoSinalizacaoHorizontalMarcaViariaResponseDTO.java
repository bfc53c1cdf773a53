/*
 * Adds two decimal readings and an attendance status to the inherited fields; Lombok generates the
 * accessors, and equality also compares the parent's fields.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "DTO para Monitoracao de Sinalização Horizontal Marca Viária.")
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO extends MonitoracaoResponseDTO {

    private BigDecimal minimoMarca;

    private BigDecimal mediaMarca;

    /**
     * Shares the TipoStatusAtendimento type with the other response classes of this package.
     */
    private TipoStatusAtendimento parametroAtendimentoMarca;

}
