/*
 * Holds the drainage-specific fields of a monitoring response on top of those inherited from
 * MonitoracaoResponseDTO, with Lombok generating accessors, toString, equals and hashCode (parent
 * fields included) and Schema describing it for OpenAPI.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoDirecaoCurso;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO de resposta para Monitoracao de Drenagem (Obra de Arte Corrente).
 */
@Schema(description = "DTO para Monitoracao de Drenagem (Obra de Arte Corrente).")
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoDrenagemResponseDTO extends MonitoracaoResponseDTO {

    /**
     * Kept alongside the material reference below; nothing here keeps the two in step, so whoever
     * fills the DTO must set both.
     */
    private Integer idMaterial;
    private Integer idForma;
    private TipoClassificacaoDrenagem classificacaoDrenagem;
    private TipoDirecaoCurso direcaoCurso;
    private TipoAmbiente ambiente;
    private TipoStatusAtendimento parametroOac;
    private TipoStatusAtendimento indicadorClassificacaoRodovia;
    private MonitoracaoDesempenho estadoConservacaoAno1;
    private MonitoracaoDesempenho estadoConservacaoAno2;
    /**
     * A nullable Character flag rather than a boolean, so an unset value stays distinct from any
     * set one.
     */
    private Character necessitaAmpliacaoCapacidadeHidraulica;
    private TipoStatusAtendimento parametroAmpliacaoCapacidade;
    private Character necessidadeSegmentos;
    private TipoStatusAtendimento parametroSegmentosContinuos;
    private ReferenciaAtivo material;
    private String sigla;
    private ReferenciaAtivo forma;
}
