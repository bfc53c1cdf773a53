/*
 * Maps the XML reply that lists margins for a concession and concessionaire, carried as one
 * ResultadoOperacao around a single MarginaisConcessaoConcessionaria object rather than a
 * collection.
 */
package br.gov.torletix.sgctt.sir.dto.response;

import br.gov.torletix.sgctt.sir.dto.common.ResultadoOperacao;
import br.gov.torletix.sgctt.sir.dto.entities.MarginaisConcessaoConcessionaria;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JacksonXmlRootElement(localName = "ListarMarginaisPorConcessaoConcessionariaResponse", namespace = "http://torletix.gov.br/sir/")
public class ListarMarginaisPorConcessaoConcessionariaResponse {

    /**
     * The result element is qualified by the framework namespace, while the root element uses the
     * sir namespace.
     */
    @JacksonXmlProperty(localName = "ResultadoOperacao", namespace = "http://torletix.gov.br/framework/")
    private ResultadoOperacao<MarginaisConcessaoConcessionaria> resultadoOperacao;

}
