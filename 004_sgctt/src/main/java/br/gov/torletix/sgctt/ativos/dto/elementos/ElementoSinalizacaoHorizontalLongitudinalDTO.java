/*
 * Carries a longitudinal horizontal marking element: its lane count plus colour ids for the left
 * and right edges and up to four axis lines, on top of the inherited ElementoDTO fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "DTO para Elemento de Sinalização Horizontal Longitudinal (SHL).")
@Data
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoHorizontalLongitudinalDTO extends ElementoDTO {

    private Integer numeroFaixas;
    private Integer idCorBordoEsquerdo;
    private Integer idCorBordoDireito;
    private Integer idCorEixo1;
    private Integer idCorEixo2;
    private Integer idCorEixo3;
    private Integer idCorEixo4;
}
