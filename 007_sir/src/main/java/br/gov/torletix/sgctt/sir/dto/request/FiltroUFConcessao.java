/*
 * Nested XML filter carrying one CNPJ element with a prefixed name, used inside the UF-concession
 * listing request; Lombok supplies accessors and a builder.
 */
package br.gov.torletix.sgctt.sir.dto.request;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FiltroUFConcessao {

    @JacksonXmlProperty(localName = "sir:CnpjConcessionaria")
    private String cnpjConcessionaria;
}
