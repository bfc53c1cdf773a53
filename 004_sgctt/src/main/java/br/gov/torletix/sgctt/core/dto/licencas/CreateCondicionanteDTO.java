/*
 * Input for creating a condition. A non-blank number of up to 20 characters and an initial date
 * are required, and the description and the complementary description have length caps. The
 * remaining references, dates, deadlines and texts are optional and go unchecked here.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.licencas.TipoCondicionante;
import br.gov.torletix.sgctt.licencas.TipoValidade;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.time.LocalDate;

/**
 * Related records such as the character and the status arrive as integer ids, not nested objects.
 * No rule here orders dataInicial against dataLimite or dataConclusao.
 */
public record CreateCondicionanteDTO(
    @NotNull(message = "Você deve informar um número para criação de uma Condicionante.")
    @NotBlank(message = "Você deve informar um número para criação de uma Condicionante.")
    @Size(max = 20, message = "O número de Condicionante informado pode ter, no máximo, 20 caracteres.")
    String numero,
    Integer idCarater,
    String gap,
    Integer idStatus,
    @Size(max = 400, message = "A descrição deve conter no máximo 400 caracteres.")
    String descricao,
    TipoCondicionante tipo,
    @NotNull(message = "Você deve informar uma Data Inicial para criação de uma Condicionante.")
    LocalDate dataInicial,
    LocalDate dataLimite,
    Integer prazoPrevisto,
    TipoValidade tipoValidade,
    Integer prazoConclusao,
    LocalDate dataConclusao,
    String protocoloConclusao,
    @Size(max = 150, message = "A descrição complementar deve conter no máximo 150 caracteres.")
    String descricaoComplementar,
    String observacao,
    String especificacao,
    String notaCondicionante
) {}
