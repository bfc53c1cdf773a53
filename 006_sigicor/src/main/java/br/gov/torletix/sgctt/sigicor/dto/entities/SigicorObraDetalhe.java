/*
 * Holds one obra detail record that Jackson binds from JSON, and Lombok @Data generates its
 * accessors, equals, hashCode and toString. Fields use wrapper types, so any field missing from
 * the JSON stays null.
 */
package br.gov.torletix.sgctt.sigicor.dto.entities;

import br.gov.torletix.sgctt.sigicor.serialization.FlexibleLocalDateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SigicorObraDetalhe {
    private Integer id;
    @JsonProperty("obraId")
    private Integer obraId;
    private Integer tipo;
    @JsonProperty("anoConcessaoId")
    private Integer anoConcessaoId;
    @JsonProperty("anoConcessaoDetalheId")
    private Integer anoConcessaoDetalheId;
    private SigicorAnoConcessaoDetalhe anoConcessaoDetalhe;
    private String extensao;
    private BigDecimal percentual;
    @JsonProperty("investimentoPrevisto")
    private BigDecimal investimentoPrevisto;
    /**
     * Typed as Object, so Jackson binds whatever JSON arrives here as maps, lists or scalar
     * values, unlike the typed anoConcessaoDetalhe field above.
     */
    @JsonProperty("anoConcessaoDetalheObj")
    private Object anoConcessaoDetalheObj;
    @JsonProperty("userId")
    private Integer userId;
    /**
     * Both timestamps go through the custom deserializer instead of Jackson's default
     * LocalDateTime handling.
     */
    @JsonProperty("createdAt")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime createdAt;
    @JsonProperty("updatedAt")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime updatedAt;
    private Boolean excluido;
}
