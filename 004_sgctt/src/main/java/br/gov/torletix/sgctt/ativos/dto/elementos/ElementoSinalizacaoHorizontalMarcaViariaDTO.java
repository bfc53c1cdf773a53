/*
 * Holds the marking colour id on top of ElementoDTO's fields; Lombok's equals and hashCode also
 * compare the inherited fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Schema(description = "DTO para Elemento de Sinalização Horizontal de Marcas Viárias (SHM).")
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoHorizontalMarcaViariaDTO extends ElementoDTO {

    private Integer idCorMarca;
}
