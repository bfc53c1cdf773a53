package br.gov.torletix.sgctt.core.dto.ativos.dashboard;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

/**
 * DTO que encapsula a contagem de ativos agrupada por tipo e grupo.
 *
 * @param tipoAtivo    tipo do ativo
 * @param grupoAtivo   grupo ao qual o tipo pertence
 * @param quantidade   total de ativos contados para esta combinação
 */
public record CountByTipoAtivoDTO(
    TipoAtivo tipoAtivo,
    GrupoAtivo grupoAtivo,
    Long quantidade
) {}
