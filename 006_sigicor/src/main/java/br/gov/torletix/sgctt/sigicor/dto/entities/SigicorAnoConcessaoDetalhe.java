/*
 * Holds the start and end of a concession year as LocalDateTime. Both are read through
 * FlexibleLocalDateTimeDeserializer, so ISO, dd/MM/yyyy and epoch-millisecond forms are accepted,
 * and blank text gives null.
 */
package br.gov.torletix.sgctt.sigicor.dto.entities;

import br.gov.torletix.sgctt.sigicor.serialization.FlexibleLocalDateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Period of a concession year an obra detalhe belongs to.
 */
@Data
public class SigicorAnoConcessaoDetalhe {
    @JsonProperty("dataInicio")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime dataInicio;
    @JsonProperty("dataFim")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime dataFim;
}
