/*
 * Holds one municipality entry of a road concession, read from and written to XML by Jackson, with
 * each field bound to the element name in its annotation.
 */
package br.gov.torletix.sgctt.sir.dto.entities;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ConcessaoRodoviaMunicipio {

    @JacksonXmlProperty(localName = "Codigo")
    private Integer codigo;

    @JacksonXmlProperty(localName = "CodigoIBGEMunicipio")
    private Integer codigoIBGEMunicipio;

    /**
     * BigDecimal keeps kilometre and coordinate values exactly as written, without binary
     * rounding.
     */
    @JacksonXmlProperty(localName = "KmFinal")
    private BigDecimal kmFinal;

    @JacksonXmlProperty(localName = "KmInicial")
    private BigDecimal kmInicial;

    @JacksonXmlProperty(localName = "LatitudeFinal")
    private BigDecimal latitudeFinal;

    @JacksonXmlProperty(localName = "LatitudeInicial")
    private BigDecimal latitudeInicial;

    @JacksonXmlProperty(localName = "LongitudeFinal")
    private BigDecimal longitudeFinal;

    @JacksonXmlProperty(localName = "LongitudeInicial")
    private BigDecimal longitudeInicial;

    @JacksonXmlProperty(localName = "NomeMunicipio")
    private String nomeMunicipio;

    @JacksonXmlProperty(localName = "SiglaUF")
    private String siglaUF;
}
