package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.faixaDominio.acesso;

import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO para mapeamento da planilha de Faixa de Domínio de Acesso.
 *
 * Campos específicos de acesso:
 * - Tipo de acesso
 * - Ambiente
 * - Tipo de proprietário
 * - No canteiro central
 *
 * @see ElementoSheetDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class ElementoFaixaDominioAcessoSheetDTO extends ElementoSheetDTO {
    /**
     * Tipo de Acesso.
     *
     * Aceita valores da planilha (minúsculas): publico, comercial, industrial,
     * residencial, lavoura, outros
     */
    @EnumMapping({
        // Each enumValue is a string that must equal a TipoAcesso constant name. Renaming a
        // constant needs a matching change here, because nothing ties the string to the enum at
        // compile time. Inputs are listed in lowercase.
        @EnumValueMapping(input = "publico", enumValue = "PUBLICO"),
        @EnumValueMapping(input = "comercial", enumValue = "COMERCIAL"),
        @EnumValueMapping(input = "industrial", enumValue = "INDUSTRIAL"),
        @EnumValueMapping(input = "residencial", enumValue = "RESIDENCIAL"),
        @EnumValueMapping(input = "lavoura", enumValue = "LAVOURA"),
        @EnumValueMapping(input = "outros", enumValue = "OUTROS")
    })
    private TipoAcesso tipoAcesso;

    /**
     * Ambiente (Rural ou Urbano).
     *
     * Aceita valores da planilha (capitalizado): Rural, Urbano
     */
    @EnumMapping({
        // These inputs are capitalised, unlike the lowercase lists for the other two enums, so
        // sheet values must follow the spelling listed for each field.
        @EnumValueMapping(input = "Rural", enumValue = "RURAL"),
        @EnumValueMapping(input = "Urbano", enumValue = "URBANO")
    })
    private TipoAmbiente ambiente;

    /**
     * Tipo de Proprietário.
     *
     * Aceita valores da planilha (minúsculas com espaços): particular, municipal, governo estadual, governo federal
     */
    @EnumMapping({
        // Two-word inputs map to underscore constants, for example "governo estadual" to
        // GOVERNO_ESTADUAL. The input keeps the space exactly as written.
        @EnumValueMapping(input = "particular", enumValue = "PARTICULAR"),
        @EnumValueMapping(input = "municipal", enumValue = "MUNICIPAL"),
        @EnumValueMapping(input = "governo estadual", enumValue = "GOVERNO_ESTADUAL"),
        @EnumValueMapping(input = "governo federal", enumValue = "GOVERNO_FEDERAL")
    })
    private TipoProprietario tipoProprietario;

    /**
     * No canteiro central.
     */
    private String noCanteiroCentral;
}
