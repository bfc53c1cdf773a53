/*
 * Extends ElementoDTO with the plate, support and film data of a vertical sign, checked by Bean
 * Validation when a caller validates it; Lombok's equals also compares inherited fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.enums.TipoPelicula;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Schema(description = "DTO para Elemento de Sinalização Vertical (SNV).")
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoVerticalDTO extends ElementoDTO {

    private TipoClassificacaoSinalizacaoVertical classificacaoSinalizacao;

    private Integer idMaterialChapa;

    /**
     * Width and height are the only required fields here; both allow up to seven integer and three
     * fractional digits, so 1234567.125 passes while 12345678 fails.
     */
    @NotNull(message = "É necessário informar a Largura da Chapa.")
    @Digits(integer = 7, fraction = 3)
    private BigDecimal larguraChapa;

    @NotNull(message = "É necessário informar a Altura da Chapa.")
    @Digits(integer = 7, fraction = 3)
    private BigDecimal alturaChapa;

    @Digits(integer = 7, fraction = 3)
    private BigDecimal areaChapa;

    private Integer idMaterialSuporte;

    private Integer idTipoSuporte;

    private Integer quantidadePeliculas;

    /**
     * Up to three film layers are stored as numbered type-and-colour pairs, each optional.
     */
    private TipoPelicula tipoPelicula1;

    private Integer idCorPelicula1;

    private TipoPelicula tipoPelicula2;

    private Integer idCorPelicula2;

    private TipoPelicula tipoPelicula3;

    private Integer idCorPelicula3;

    private String codigoPlaca;
}
