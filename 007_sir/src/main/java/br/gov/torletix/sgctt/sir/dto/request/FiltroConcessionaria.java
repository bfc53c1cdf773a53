/*
 * Carries optional filter, sorting and paging criteria for a concessionaire query. Jackson maps
 * each field to an XML element whose local name includes the sir: prefix, and Bean Validation
 * checks the format and range constraints when a validator is run.
 */
package br.gov.torletix.sgctt.sir.dto.request;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO para filtro de concessionarias
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FiltroConcessionaria {

    @JacksonXmlProperty(localName = "sir:CNPJ")
    @Pattern(regexp = "\\d{14}", message = "CNPJ deve conter 14 d\u00edgitos")
    private String cnpj;

    @JacksonXmlProperty(localName = "sir:EtapaConcessao")
    private Integer etapaConcessao;

    @JacksonXmlProperty(localName = "sir:NomeMunicipioConcessao")
    private String nomeMunicipioConcessao;

    /**
     * A Boolean rather than a boolean, so an absent element stays null instead of becoming false.
     */
    @JacksonXmlProperty(localName = "sir:OrdenacaoDescendente")
    private Boolean ordenacaoDescendente;

    @JacksonXmlProperty(localName = "sir:Pagina")
    @Min(value = 1, message = "P\u00e1gina deve ser maior que 0")
    private Integer pagina;

    @JacksonXmlProperty(localName = "sir:PropriedadeOrdenacao")
    private String propriedadeOrdenacao;

    /**
     * Uses the same rule as the page number: at least 1 when present, and no check when null.
     */
    @JacksonXmlProperty(localName = "sir:QuantidadePorPagina")
    @Min(value = 1, message = "Quantidade por p\u00e1gina deve ser maior que 0")
    private Integer quantidadePorPagina;

    @JacksonXmlProperty(localName = "sir:RazaoSocial")
    private String razaoSocial;

    @JacksonXmlProperty(localName = "sir:SiglaRegional")
    private String siglaRegional;

    /**
     * Allows only two uppercase letters, so "SP" passes while "sp" or "SPA" fail; null is not
     * checked.
     */
    @JacksonXmlProperty(localName = "sir:SiglaUFConcessao")
    @Pattern(regexp = "[A-Z]{2}", message = "Sigla UF deve conter 2 letras mai\u00fasculas")
    private String siglaUFConcessao;
}
