/*
 * Carries the editable fields of a demand from a request body and copies them onto an existing
 * Demanda entity. The Jakarta constraints are only enforced when a caller validates the object;
 * apply itself checks nothing. Every field is copied as received, so a field absent from the JSON
 * overwrites the stored value with null (or false). The four enum fields are converted to their
 * codes before being set.
 */
package br.gov.torletix.sgctt.core.dto.demandas;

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

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the getters, setters, builder and both constructors; apply reads through those
 * getters. Unknown JSON properties are dropped instead of failing deserialization.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateDemandaDTO {
    
    /**
     * NotBlank rejects null, empty and whitespace-only titles; Size caps the length at 200
     * characters.
     */
    @NotBlank(message = "Título da demanda não informado")
    @Size(max = 200, message = "Título não pode exceder 200 caracteres")
    private String titulo;

    /**
     * Only presence is checked for both kilometre marks; nothing here requires kmInicial to be
     * less than or equal to kmFinal.
     */
    @NotNull(message = "KM Inicial não informado")
    private BigDecimal kmInicial;

    @NotNull(message = "KM Final não informado")
    private BigDecimal kmFinal;

    /**
     * Coordinates are optional, but because apply copies them unconditionally, omitting them
     * clears any coordinates already on the entity.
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
    
    private Integer idAreaEmpresa;
    
    private Integer idResponsavelArea;

    /**
     * NotNull is the only check on this Integer flag, so any integer value passes validation.
     */
    @NotNull(message = "Campo demandaPublica não informado")
    private Integer demandaPublica;

    private String local;
    private Integer idAreaDemanda;
    private String nomenclaturaAlca;
    private String observacoes;
    private Integer status;
    private String justificativa;
    private String requerente;

    @NotBlank(message = "Número do protocolo não informado")
    private String nroProtocolo;
    
    private String faixa;
    private Integer prazoDemanda;
    private Integer diasPrazo;
    private Integer tipoPrazo;
    private BigDecimal valorDemanda;
    private BigDecimal valorAdicional;
    private BigDecimal indicePriorizaMunic;
    private BigDecimal indicePriorizaAcidente;
    private BigDecimal indicePriorizaTrafego;
    private BigDecimal indicePriorizacaoGlobal;
    
    private DemandaGravidade gravidade;
    private DemandaUrgencia urgencia;
    private DemandaTendencia tendencia;
    private DemandaSentido sentido;
    /**
     * As a primitive it defaults to false, so a request that omits inovacao resets the entity's
     * flag to false rather than leaving it unchanged.
     */
    private boolean inovacao;

    /**
     * Mutates and returns the same Demanda instance, replacing every listed field in turn (a full
     * overwrite, not a partial patch). Run validation before calling this, since null required
     * fields would otherwise be written straight onto the entity.
     */
    public Demanda apply(Demanda demanda) {
        demanda.setTitulo(this.getTitulo());
        demanda.setKmInicial(this.getKmInicial());
        demanda.setKmFinal(this.getKmFinal());
        demanda.setLatitudeInicial(this.getLatitudeInicial());
        demanda.setLongitudeInicial(this.getLongitudeInicial());
        demanda.setLatitudeFinal(this.getLatitudeFinal());
        demanda.setLongitudeFinal(this.getLongitudeFinal());
        demanda.setIdCidade(this.getIdCidade());
        demanda.setIdTipo(this.getIdTipo());
        demanda.setIdObjetivo(this.getIdObjetivo());
        demanda.setIdTrecho(this.getIdTrecho());
        demanda.setIdAreaEmpresa(this.getIdAreaEmpresa());
        demanda.setIdResponsavelArea(this.getIdResponsavelArea());
        demanda.setDemandaPublica(this.getDemandaPublica());
        demanda.setLocal(this.getLocal());
        demanda.setIdAreaDemanda(this.getIdAreaDemanda());
        demanda.setNomenclaturaAlca(this.getNomenclaturaAlca());
        demanda.setObservacoes(this.getObservacoes());
        demanda.setStatus(this.getStatus());
        demanda.setJustificativa(this.getJustificativa());
        demanda.setRequerente(this.getRequerente());
        demanda.setNroProtocolo(this.getNroProtocolo());
        demanda.setFaixa(this.getFaixa());
        demanda.setPrazoDemanda(this.getPrazoDemanda());
        demanda.setDiasPrazo(this.getDiasPrazo());
        demanda.setTipoPrazo(this.getTipoPrazo());
        demanda.setValorDemanda(this.getValorDemanda());
        demanda.setValorAdicional(this.getValorAdicional());
        demanda.setIndicePriorizaMunic(this.getIndicePriorizaMunic());
        demanda.setIndicePriorizaAcidente(this.getIndicePriorizaAcidente());
        demanda.setIndicePriorizaTrafego(this.getIndicePriorizaTrafego());
        demanda.setIndicePriorizacaoGlobal(this.getIndicePriorizacaoGlobal());
        // The null check guards getCode: an omitted gravidade is stored as null instead of
        // throwing NullPointerException, and the same pattern applies to the next three enums.
        demanda.setGravidade(gravidade != null ? this.getGravidade().getCode() : null);
        demanda.setUrgencia(urgencia != null ? this.getUrgencia().getCode() : null);
        demanda.setTendencia(tendencia != null ? this.getTendencia().getCode() : null);
        demanda.setSentido(sentido != null ? this.getSentido().getCode() : null);
        demanda.setInovacao(this.isInovacao());
        
        return demanda;
    }
}
