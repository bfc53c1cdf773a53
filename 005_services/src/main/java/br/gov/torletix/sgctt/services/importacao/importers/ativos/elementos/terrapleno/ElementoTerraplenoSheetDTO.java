/*
 * Carries one earthwork spreadsheet row on top of the common element fields, adding three enum
 * properties. Their @EnumMapping annotations pair each accepted cell text with an enum constant
 * name. Lombok generates accessors, builder, constructors, equality and toString. Equality
 * includes the inherited fields, while the plain @ToString prints only the three fields declared
 * here.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.terrapleno;

import br.gov.torletix.sgctt.ativos.converter.TipoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoRelevo;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * DTO para importação de terraplenos.
 * <p>
 * Estende ElementoSheetDTO com campos específicos para terraplenos.
 */
@SuperBuilder
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ElementoTerraplenoSheetDTO extends ElementoSheetDTO {

    // Tipo de relevo: Suave, Ondulado, Montanhoso, Plano, Não aplicável
    @EnumMapping({
            // The labels keep their accents while the constant names drop them, so "Não aplicável"
            // maps to NAO_APLICAVEL.
            @EnumValueMapping(input = "Suave", enumValue = "SUAVE"),
            @EnumValueMapping(input = "Ondulado", enumValue = "ONDULADO"),
            @EnumValueMapping(input = "Montanhoso", enumValue = "MONTANHOSO"),
            @EnumValueMapping(input = "Plano", enumValue = "PLANO"),
            @EnumValueMapping(input = "Não aplicável", enumValue = "NAO_APLICAVEL")
    })
    private TipoRelevo tipoRelevo;

    // Tipo de terrapleno: Corte, Aterro
    @EnumMapping({
            // Only two labels are accepted, so a cell reading "Aterro" yields
            // TipoTerrapleno.ATERRO.
            @EnumValueMapping(input = "Corte", enumValue = "CORTE"),
            @EnumValueMapping(input = "Aterro", enumValue = "ATERRO")
    })
    private TipoTerrapleno tipoTerrapleno;

    // Classificação do ativo: Terrapleno, Estrutura de Contenção
    @EnumMapping({
            // "Estrutura de Contenção" maps to ESTRUTURA_CONTENCAO, the second classification
            // besides TERRAPLENO.
            @EnumValueMapping(input = "Terrapleno", enumValue = "TERRAPLENO"),
            @EnumValueMapping(input = "Estrutura de Contenção", enumValue = "ESTRUTURA_CONTENCAO")
    })
    private TipoClassificacaoTerrapleno classificacaoAtivo;

}
