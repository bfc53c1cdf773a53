/*
 * Binds a company's identity fields and a nested TrechoPistaCollection child element to XML.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;

@Data
public class MarginaisConcessaoConcessionaria {

    @JacksonXmlProperty(localName = "NomeFantasia")
    private String nomeFantasia;

    @JacksonXmlProperty(localName = "RazaoSocial")
    private String razaoSocial;

    @JacksonXmlProperty(localName = "CNPJ")
    private String cnpj;

    /**
     * Bound to UF in capitals. XML names are case-sensitive, so an element named Uf would not
     * match.
     */
    @JacksonXmlProperty(localName = "UF")
    private String uf;

    @JacksonXmlProperty(localName = "TrechoPista")
    private TrechoPistaCollection trechoPista;
}
