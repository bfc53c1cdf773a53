/*
 * Carries one spreadsheet row of a fence element, adding cerca-specific cells to the common
 * ElementoSheetDTO fields. The two enum fields are filled from sheet labels through EnumMapping,
 * while cercaExistente, justificativa and noCanteiroCentral stay raw text that
 * ElementoFaixaDominioCercaImporter validates and converts.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.faixaDominio.cerca;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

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
public class ElementoFaixaDominioCercaSheetDTO extends ElementoSheetDTO {

    /**
     * Each sheet label maps to the MonitoracaoDesempenho constant with the given name; the
     * importer copies the result into the entity and into the code-generation parameters.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Padrão DNIT", enumValue = "PADRAO_DNIT"),
            @EnumValueMapping(input = "Sem cerca, motivado", enumValue = "SEM_CERCA_MOTIVADO"),
            @EnumValueMapping(input = "Padrão DER", enumValue = "PADRAO_DER"),
            @EnumValueMapping(input = "Superior, muro", enumValue = "SUPERIOR_MURO"),
            @EnumValueMapping(input = "Superior, alambrado", enumValue = "SUPERIOR_ALAMBRADO"),
            @EnumValueMapping(input = "Sem cerca, irregular", enumValue = "SEM_CERCA_IRREGULAR"),
            @EnumValueMapping(input = "Cerca ou superior, danificado", enumValue = "CERCA_SUPERIOR_DANIFICADO")
    })
    private MonitoracaoDesempenho codigoCerca;

    /**
     * Kept as text; the importer treats only a normalized "sim" as SIM and anything else as NAO.
     */
    private String cercaExistente;

    /**
     * Matched by exact name against references of type JUSTIFICATIVA loaded in preload.
     */
    private String justificativa;

    /**
     * Only the labels "Rural" and "Urbano" are mapped to TipoAmbiente constants.
     */
    @EnumMapping(value = {
            @EnumValueMapping(input = "Rural", enumValue = "RURAL"),
            @EnumValueMapping(input = "Urbano", enumValue = "URBANO")
            }
    )
    private TipoAmbiente ambiente;
    /**
     * Raw yes/no text passed to formatSimNao during mapping.
     */
    private String noCanteiroCentral;
}
