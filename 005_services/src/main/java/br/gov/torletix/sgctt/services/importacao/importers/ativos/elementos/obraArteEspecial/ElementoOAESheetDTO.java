/*
 * Holds one spreadsheet row for an OAE element, adding the OAE-specific fields to the shared
 * ElementoSheetDTO. Lombok generates accessors, constructors, a builder that includes the parent's
 * fields, and equals/hashCode that also compare the parent's fields. Two enum fields carry
 * EnumMapping tables that pair spreadsheet text with enum constant names.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.obraArteEspecial;

import br.gov.torletix.sgctt.ativos.enums.TipoNaturezaEstrutura;
import br.gov.torletix.sgctt.ativos.enums.TremTipo;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class ElementoOAESheetDTO extends ElementoSheetDTO {

    private String nomeOae;
    /**
     * Boxed type, so an empty cell can stay null; ElementoOAEImporter.validate checks this field
     * for null.
     */
    private Integer numeroFaixas;
    private Integer anoConstrucao;

    /**
     * Each entry pairs the text expected in the cell with the name of a TipoNaturezaEstrutura
     * constant.
     */
    @EnumMapping({
        @EnumValueMapping(input = "Concreto Armado", enumValue = "CONCRETO_ARMADO"),
        @EnumValueMapping(input = "Concreto Protendido", enumValue = "CONCRETO_PROTENDIDO"),
        @EnumValueMapping(input = "Estrutura Metálica", enumValue = "ESTRUTURA_METALICA"),
        @EnumValueMapping(input = "Madeira", enumValue = "MADEIRA"),
        @EnumValueMapping(input = "Mista", enumValue = "MISTA"),
        @EnumValueMapping(input = "Cabos de aço", enumValue = "CABOS_ACO"),
        @EnumValueMapping(input = "Redes e Malhas", enumValue = "REDES_MALHAS")
    })
    private TipoNaturezaEstrutura naturezaEstrutura;
    private BigDecimal gabaritoVertical;
    private BigDecimal gabaritoHorizontal;
    private BigDecimal areaTabuleiro;
    /**
     * Kept as raw text; the importer turns it into "S" only for "sim" and into "N" otherwise.
     */
    private String estreitamentoPista;

    /**
     * The "nao se aplica" entry maps to NAO_SE_APLICA, so a filled, mapped cell is never null
     * here.
     */
    @EnumMapping({
        @EnumValueMapping(input = "TB-24", enumValue = "TB24"),
        @EnumValueMapping(input = "TB-36", enumValue = "TB36"),
        @EnumValueMapping(input = "TB-45", enumValue = "TB45"),
        @EnumValueMapping(input = "nao se aplica", enumValue = "NAO_SE_APLICA")
    })
    private TremTipo tipoTrem;
    /**
     * Raw yes/no text that the importer passes to formatSimNao.
     */
    private String oaeTransversivel;

}
