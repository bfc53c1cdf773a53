/*
 * Holds the request data for creating a demand and converts it to and from the Demanda entity.
 * Jackson fills it from JSON, and when Bean Validation runs, the annotations reject a missing
 * title, kilometre marks, city, type, objective, section or company. toEntity copies the scalar
 * fields into the entity builder and turns the four enum fields into their codes. fromEntity
 * copies only a subset back, so the other fields come back null or false.
 */
package br.gov.torletix.sgctt.core.dto.demandas;

import br.gov.torletix.sgctt.core.dto.demandas.responsavel.SaveDemandaResponsavelDTO;
import br.gov.torletix.sgctt.demandas.Demanda;
import br.gov.torletix.sgctt.demandas.DemandaGravidade;
import br.gov.torletix.sgctt.demandas.DemandaSentido;
import br.gov.torletix.sgctt.demandas.DemandaTendencia;
import br.gov.torletix.sgctt.demandas.DemandaUrgencia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the getters, setters, equals, hashCode, builder and both constructors.
 * ignoreUnknown lets a client send extra JSON properties without the request failing.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateDemandaDTO {

    /**
     * A null, empty or whitespace-only title fails NotBlank; a title of 201 characters fails Size.
     */
    @NotBlank(message = "Título da demanda não informado")
    @Size(max = 200, message = "Título não pode exceder 200 caracteres")
    private String titulo;

    /**
     * Both kilometre marks are required, but no check here compares them, so a final mark below
     * the initial one passes validation.
     */
    @NotNull(message = "KM Inicial não informado")
    private BigDecimal kmInicial;

    @NotNull(message = "KM Final não informado")
    private BigDecimal kmFinal;

    /**
     * The coordinates are optional and are copied unchanged in both directions.
     */
    private BigDecimal latitudeInicial;
    private BigDecimal longitudeInicial;
    private BigDecimal latitudeFinal;
    private BigDecimal longitudeFinal;

    @NotNull(message = "Cidade da demanda não informada")
    private Integer idCidade;

    @NotNull(message = "Tipo da demanda não informada")
    private Integer idTipo;

    @NotNull(message = "Objetivo da demanda não foi informado")
    private Integer idObjetivo;

    @NotNull(message = "Rodovia/Trecho não informado")
    private Integer idTrecho;

    @NotNull(message = "Empresa não informada")
    private Integer idEmpresa;

    private Integer idAreaEmpresa;
    private Integer idResponsavelArea;
    private Integer idUsuarioDemanda;
    /**
     * Integer rather than boolean, passed through to the entity as received.
     */
    private Integer demandaPublica;

    private String local;
    private Integer idAreaDemanda;
    private String nomenclaturaAlca;
    private DemandaSentido sentido;
    private String observacoes;

    private Integer status;
    private String justificativa;

    private Integer prazoDemanda;
    private Integer diasPrazo;
    private Integer tipoPrazo;

    private BigDecimal valorDemanda;
    private BigDecimal valorAdicional;

    private BigDecimal indicePriorizaMunic;
    private BigDecimal indicePriorizaAcidente;
    private BigDecimal indicePriorizaTrafego;
    private BigDecimal indicePriorizacaoGlobal;

    private String requerente;
    private String nroProtocolo;
    private String faixa;
    private DemandaGravidade gravidade;
    private DemandaUrgencia urgencia;
    private DemandaTendencia tendencia;
    /**
     * Being a primitive, this is false whenever the JSON omits it, never null.
     */
    private boolean inovacao;

    private List<String> tiposAnexos;
    private List<SaveDemandaResponsavelDTO> responsaveis;


    /**
     * Builds a new entity from this object's current values; fields left null here are passed to
     * the builder as null.
     */
    public Demanda toEntity() {
        // Each enum is mapped to its code only when set, so an absent gravidade, urgencia,
        // tendencia or sentido reaches the entity as null rather than throwing.
        Demanda demanda = Demanda.builder()
                .titulo(this.getTitulo())
                .kmInicial(this.getKmInicial())
                .kmFinal(this.getKmFinal())
                .latitudeInicial(this.getLatitudeInicial())
                .longitudeInicial(this.getLongitudeInicial())
                .latitudeFinal(this.getLatitudeFinal())
                .longitudeFinal(this.getLongitudeFinal())
                .idCidade(this.getIdCidade())
                .idTipo(this.getIdTipo())
                .idObjetivo(this.getIdObjetivo())
                .idTrecho(this.getIdTrecho())
                .idAreaEmpresa(this.getIdAreaEmpresa())
                .idResponsavelArea(this.getIdResponsavelArea())
                .idUsuarioDemanda(this.getIdUsuarioDemanda())
                .demandaPublica(this.getDemandaPublica())
                .local(this.getLocal())
                .idAreaDemanda(this.getIdAreaDemanda())
                .nomenclaturaAlca(this.getNomenclaturaAlca())
                .observacoes(this.getObservacoes())
                .prazoDemanda(this.getPrazoDemanda())
                .diasPrazo(this.getDiasPrazo())
                .tipoPrazo(this.getTipoPrazo())
                .valorDemanda(this.getValorDemanda())
                .valorAdicional(this.getValorAdicional())
                .indicePriorizaMunic(this.getIndicePriorizaMunic())
                .indicePriorizaAcidente(this.getIndicePriorizaAcidente())
                .indicePriorizaTrafego(this.getIndicePriorizaTrafego())
                .indicePriorizacaoGlobal(this.getIndicePriorizacaoGlobal())
                .status(this.getStatus())
                .justificativa(this.getJustificativa())
                .requerente(this.getRequerente())
                .nroProtocolo(this.getNroProtocolo())
                .faixa(this.getFaixa())
                .gravidade(this.gravidade != null ? this.getGravidade().getCode() : null)
                .urgencia(this.urgencia != null ? this.urgencia.getCode() : null)
                .tendencia(this.tendencia != null ? this.tendencia.getCode() : null)
                .sentido(this.sentido != null ? this.sentido.getCode() : null)
            .build();

        // Set after build through the setter rather than the builder, so an omitted value arrives
        // as false.
        demanda.setInovacao(this.isInovacao());

        return demanda;
    }

    /**
     * The NotNull annotation here only informs tools; a null argument would throw
     * NullPointerException at the first getter call. Location, IDs, status, justification,
     * requester, protocol number and faixa are copied, while the enums, values, deadlines,
     * indices, local, observacoes and inovacao keep their defaults.
     */
    public static CreateDemandaDTO fromEntity(@org.jetbrains.annotations.NotNull Demanda demanda) {
        // Built with the no-argument constructor, so tiposAnexos and responsaveis stay null in the
        // result.
        CreateDemandaDTO dto = new CreateDemandaDTO();

        dto.setTitulo(demanda.getTitulo());
        dto.setKmInicial(demanda.getKmInicial());
        dto.setKmFinal(demanda.getKmFinal());
        dto.setLatitudeInicial(demanda.getLatitudeInicial());
        dto.setLongitudeInicial(demanda.getLongitudeInicial());
        dto.setLatitudeFinal(demanda.getLatitudeFinal());
        dto.setLongitudeFinal(demanda.getLongitudeFinal());
        dto.setIdCidade(demanda.getIdCidade());
        dto.setIdTipo(demanda.getIdTipo());
        dto.setIdObjetivo(demanda.getIdObjetivo());
        dto.setIdTrecho(demanda.getIdTrecho());
        dto.setIdAreaEmpresa(demanda.getIdAreaEmpresa());
        dto.setIdResponsavelArea(demanda.getIdResponsavelArea());
        dto.setIdUsuarioDemanda(demanda.getIdUsuarioDemanda());
        dto.setDemandaPublica(demanda.getDemandaPublica());
        dto.setStatus(demanda.getStatus());
        dto.setJustificativa(demanda.getJustificativa());
        dto.setRequerente(demanda.getRequerente());
        dto.setNroProtocolo(demanda.getNroProtocolo());
        dto.setFaixa(demanda.getFaixa());

        return dto;
    }

}
