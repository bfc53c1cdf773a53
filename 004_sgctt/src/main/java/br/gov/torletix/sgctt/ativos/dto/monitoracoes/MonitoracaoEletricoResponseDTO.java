/*
 * Response data carrier for electrical-system monitoring records, adding these fields to those of
 * MonitoracaoResponseDTO; Lombok generates accessors, toString, equals and hashCode, and the
 * Schema annotation describes it in the OpenAPI documentation.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Monitoracao de Sistemas Elétricos.")
public class MonitoracaoEletricoResponseDTO extends MonitoracaoResponseDTO {

    private String tipoConcessionaria;
    private String sistemaEnergia;
    private String capacidade;

    private BigDecimal alturaTotal;

    private String posteMetalico;
    private String terminalAbatido;
    private String defensaDefletiva;
    private String terminalAbsorvedorEnergia;
    private String terminalAereo;
    private String ancoragemTalude;
    private String presencaElementoRefletivo;
    private String corrosao;
    private String alinhamento;
    private String poste;
    private String parafuso;

}
