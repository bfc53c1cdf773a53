/*
 * Holds one spreadsheet row for a drainage element, on top of the shared element fields. Lombok
 * generates accessors, constructors, a builder and equality that includes the superclass fields.
 * Each EnumMapping pairs a cell text with the enum constant it becomes.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.drenagem;

import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class ElementoDrenagemSheetDTO extends ElementoSheetDTO {
    /**
     * Copied to the element's sigla only when the classification is not SUPERFICIAL and the value
     * is not blank.
     */
    private String siglaDeOac;
    /**
     * Material and shape are names that the importer looks up in its reference map by name and
     * type, MATERIAL or FORMA.
     */
    private String material;
    private String forma;
    @EnumMapping({
            @EnumValueMapping(input = "Superficial", enumValue = "SUPERFICIAL"),
            @EnumValueMapping(input = "Profunda", enumValue = "PROFUNDA")
    })
    private TipoClassificacaoDrenagem classificacaoDrenagem;
    /**
     * The combined text "Montante/Jusante" maps to the single constant MONTANTE_JUSANTE. The code
     * of that constant becomes the element's complementary code.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Montante", enumValue = "MONTANTE"),
            @EnumValueMapping(input = "Jusante", enumValue = "JUSANTE"),
            @EnumValueMapping(input = "Montante/Jusante", enumValue = "MONTANTE_JUSANTE"),
            @EnumValueMapping(input = "Não se aplica", enumValue = "NAO_SE_APLICA")
    })
    private TipoDirecaoCurso direcaoCurso;
    @EnumMapping({
            @EnumValueMapping(input = "Rural", enumValue = "RURAL"),
            @EnumValueMapping(input = "Urbano", enumValue = "URBANO")
    })
    private TipoAmbiente ambiente;
    /**
     * Kept as raw text and converted by formatSimNao when the element is mapped.
     */
    private String noCanteiroCentral;
}
