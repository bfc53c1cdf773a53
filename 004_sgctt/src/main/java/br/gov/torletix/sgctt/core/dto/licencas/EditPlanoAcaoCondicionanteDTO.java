/*
 * Carries the editable fields of an action-plan item for a licence condition. These cover its
 * description, priority, owner, evidence, alert and due dates, and status. It also holds a road
 * location given as stretch, lane type, direction, band, start and end kilometre and coordinates,
 * plus planned and actual cost.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.licencas.FaixaPlanoAcao;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * No validation annotations are present, so every field may arrive null.
 */
public record EditPlanoAcaoCondicionanteDTO(
        String descricao,
        Integer idPrioridade,
        Integer idArea,
        Integer idResponsavel,
        String descricaoEvidencia,
        Integer idAnexoEvidencia,
        Integer idTipoAcao,
        LocalDate dataAlerta,
        LocalDate dataVencimento,
        LocalDate dataConclusao,
        Integer idStatus,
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
