/*
 * Adds the vertical-sign columns to ElementoSinalizacaoSheetDTO: plate material and size, support,
 * plate code and up to three película entries, each a TipoPelicula with a colour name. Equality
 * includes the inherited fields; toString does not.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.vertical;

import br.gov.torletix.sgctt.ativos.enums.TipoPelicula;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sinalizacao.ElementoSinalizacaoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString
public class ElementoSinalizacaoVerticalSheetDTO extends ElementoSinalizacaoSheetDTO {
    /**
     * Material, suporte and the película colours hold reference names, checked against the
     * references of the asset type.
     */
    private String materialChapa;
    /**
     * areaChapa is read from its own column; this class does not compute it from larguraChapa and
     * alturaChapa.
     */
    private BigDecimal larguraChapa;
    private BigDecimal alturaChapa;
    private BigDecimal areaChapa;
    private String materialSuporteFixacao;
    private String tipoSuporteFixacao;
    private String codigoPlaca;
    /**
     * quantidadePeliculas is stored as read, and nothing here ties it to how many of the three
     * película pairs are filled.
     */
    private Integer quantidadePeliculas;
    private TipoPelicula pelicula1Tipo;
    private String pelicula1Cor;
    private TipoPelicula pelicula2Tipo;
    private String pelicula2Cor;
    private TipoPelicula pelicula3Tipo;
    private String pelicula3Cor;
}
