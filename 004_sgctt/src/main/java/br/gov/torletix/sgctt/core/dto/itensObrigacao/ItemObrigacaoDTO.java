/*
 * Describes a contract item that may sit under a parent item and may carry a contractual
 * obligation with start and end dates and a periodicity. Through @JsonAlias, Jackson also accepts
 * the shorter JSON names dataInicial, dataFinal and periodicidade for the three obligation fields.
 * Bean Validation requires a non-blank number and description, each with a length cap, and a
 * structure type. The extra boolean method adds one more rule: the obligation flag must be S, N or
 * absent.
 */
package br.gov.torletix.sgctt.core.dto.itensObrigacao;

import br.gov.torletix.sgctt.geral.TipoEstruturaContrato;
import br.gov.torletix.sgctt.obrigacoes.TipoPeriodicidade;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.AssertTrue;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;

/**
 * Only nroItem, descricao and tipoEstruturaContrato are required. No rule here ties the dates or
 * the periodicity to the obligation flag, and none puts the start date before the end date.
 */
public record ItemObrigacaoDTO(
    @Schema(description = "Identificador do Item de Contrato 'pai'.", example = "1")
    Integer idEstruturaPerPai,

    @Schema(description = "Número do Item de Contrato .", example = "1.1.1")
    @NotBlank(message = "É necessário informar um número para o Item de Contrato.")
    @Size(max = 20, message = "O máximo de caracteres para o número de um Item de Contrato é de 20.")
    String nroItem,

    @Schema(description = "Descrição do Item de Contrato", example = "Descrição exemplo")
    @NotBlank(message = "É necessário informar uma descrição.")
    @Size(max = 200, message = "O máximo de caracteres para a descrição de um Item de Contrato é de 200.")
    String descricao,

    @Schema(description = "Observação")
    String observacao,

    @Schema(description = "Obrigação contratual (S = Sim, N = Não)", example = "S", allowableValues = {"S", "N"})
    Character obrigacaoContratual,

    @Schema(description = "Data inicial da obrigação contratual", example = "2026-01-01")
    @JsonAlias({"dataInicial"})
    LocalDate datInicioObrigacao,

    @Schema(description = "Data final da obrigação contratual", example = "2026-12-31")
    @JsonAlias({"dataFinal"})
    LocalDate datFinalObrigacao,

    @Schema(description = "Periodicidade da obrigação contratual", example = "ANU")
    @JsonAlias({"periodicidade"})
    TipoPeriodicidade periodicidadeObrigacao,

    @Schema(description = "Tipo da Estrutura de Contrato", example = "PER - Item do PER | CTR - Contrato")
    @NotNull(message = "É necessário informar o Tipo de Estrutura do contrato.")
    TipoEstruturaContrato tipoEstruturaContrato
){

    /** Valida campo obrigacaoContratual (se preenchido deve ser 'S' ou 'N') */
    @JsonIgnore
    @Schema(hidden = true)
    @AssertTrue(message = "Obrigação contratual deve ser S ou N.")
    public boolean isObrigacaoContratualValida() {
        // Null counts as valid, which keeps the flag optional. Because Character is boxed,
        // comparing it with 'S' and 'N' unboxes it, and the null check placed first keeps that
        // from throwing.
        return obrigacaoContratual == null || obrigacaoContratual == 'S' || obrigacaoContratual == 'N';
    }
}
