package br.gov.torletix.sgctt.ativos.dto.elementos;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Schema(description = "DTO para Elemento de Sinalização Horizontal Tacha Tachão (SHT).")
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoHorizontalTachaTachaoDTO extends ElementoDTO {

    private Integer idCorBordoEsquerdo;

    private Integer idCorBordoDireito;

    /**
     * The three axis colours are separate fields with no constraint, so an unused position can
     * stay null.
     */
    private Integer idCorEixo1;

    private Integer idCorEixo2;

    private Integer idCorEixo3;
}
