/*
 * Holds one obra type record that Jackson binds from JSON, and Lombok @Data generates its
 * accessors, equals, hashCode and toString.
 */
package br.gov.torletix.sgctt.sigicor.dto.entities;

import br.gov.torletix.sgctt.sigicor.serialization.FlexibleLocalDateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SigicorTipoObra {
    private Integer id;
    private String nome;
    /**
     * The flags are Boolean rather than boolean, so a flag absent from the JSON stays null instead
     * of becoming false.
     */
    private Boolean linear;
    @JsonProperty("extensaoUnidade")
    private Boolean extensaoUnidade;
    private Boolean sentido;
    private Boolean pista;
    @JsonProperty("frenteObrasId")
    private Integer frenteObrasId;
    @JsonProperty("userId")
    private Integer userId;
    /**
     * Timestamps are parsed by the custom deserializer rather than Jackson's default LocalDateTime
     * handling.
     */
    @JsonProperty("createdAt")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime createdAt;
    @JsonProperty("updatedAt")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime updatedAt;
    private Boolean excluido;
}
