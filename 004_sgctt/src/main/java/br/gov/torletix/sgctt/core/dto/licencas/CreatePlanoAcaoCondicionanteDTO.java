/*
 * Input for creating an action plan entry tied to a condition. The condition id and a non-blank
 * description of up to 200 characters are required. Priority, area, owner, action type, status,
 * evidence attachment and road stretch arrive as ids. The location is given by lane
 * classification, direction, lane, kilometre range and coordinates.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.licencas.FaixaPlanoAcao;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * The kilometre, cost and coordinate values are BigDecimal, and this record puts no range or order
 * constraint on them.
 */
public record CreatePlanoAcaoCondicionanteDTO(

    @NotNull(message = "O campo idCondicionante é obrigatório.")
    Integer idCondicionante,

    @NotBlank(message = "A descrição da ação é obrigatória.")
    @Size(max = 200, message = "A descrição deve ter no máximo 200 caracteres.")
    String descricao,

    Integer idPrioridade,

    Integer idArea,

    Integer idResponsavel,

    @Size(max = 200, message = "A descrição da evidência deve ter no máximo 200 caracteres.")
    String descricaoEvidencia,

    Integer idAnexoEvidencia,

    Integer idTipoAcao,

    LocalDate dataAlerta,

    LocalDate dataVencimento,

    LocalDate dataConclusao,

    Integer idStatus,

    @Size(max = 200, message = "As notas da licença devem ter no máximo 200 caracteres.")
    String notasLicenca,

    Integer idTrecho,

    TipoClassificacaoPista tipoPista,

    TipoSentido sentido,

    FaixaPlanoAcao faixa,

    BigDecimal kmInicial,

    BigDecimal kmFinal,

    BigDecimal custoPrevisto,

    BigDecimal custoRealizado,

    BigDecimal latitude,

    BigDecimal longitude
) {}
