/*
 * Holds an obra's acompanhamento configuration that Jackson fills from JSON, with Lombok's @Data
 * generating the accessors, equals, hashCode and toString. Dates go through the custom
 * deserializer, and the other fields bind by name with no checks between them.
 */
package br.gov.torletix.sgctt.sigicor.dto.entities;

import br.gov.torletix.sgctt.sigicor.serialization.FlexibleLocalDateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * Acompanhamento configuration of an obra, deserialized from JSON.
 *
 * <p>Date fields accept several formats through {@link FlexibleLocalDateTimeDeserializer}.</p>
 */
@Data
public class SigicorAcompanhamentoConfigObra {

    private Integer id;

    @JsonProperty("concessionariaId")
    private Integer concessionariaId;

    @JsonProperty("anoConcessaoId")
    private Integer anoConcessaoId;

    @JsonProperty("anoConcessaoDetalheId")
    private Integer anoConcessaoDetalheId;

    @JsonProperty("obraId")
    private Integer obraId;

    /**
     * Kept as raw text, and nothing in this class parses it.
     */
    @JsonProperty("detailsJson")
    private String detailsJson;

    private Integer status;

    // Approval information
    @JsonProperty("dataAprovacao")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime dataAprovacao;

    @JsonProperty("seguroEngenharia")
    private String seguroEngenharia;

    // Execution period
    @JsonProperty("dataInicio")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime dataInicio;

    @JsonProperty("dataTermino")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime dataTermino;

    @JsonProperty("statusAndamento")
    private Boolean statusAndamento;

    // Weight calculation
    @JsonProperty("somaPesos")
    private BigDecimal somaPesos;

    @JsonProperty("totalAcumulado")
    private BigDecimal totalAcumulado;

    // Additional configuration
    @JsonProperty("anoConcessaoConfigobj")
    private Object anoConcessaoConfigobj;

    private Integer duracao;

    @JsonProperty("motivoRejeicao")
    private String motivoRejeicao;

    /**
     * Elements are untyped in the same way, so each step arrives as a generic map or value rather
     * than a typed object.
     */
    private List<Object> etapas;

    @JsonProperty("userId")
    private Integer userId;

    // Common audit fields
    @JsonProperty("createdAt")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime createdAt;

    @JsonProperty("updatedAt")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime updatedAt;

    private Boolean excluido;
}
