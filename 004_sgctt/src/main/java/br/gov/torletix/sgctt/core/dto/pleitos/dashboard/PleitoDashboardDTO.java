/*
 * Collects every dashboard series into one response: highway demand, per-uf counts with a
 * percentage, label-and-count groupings, average times, delay counts and coordinate counts. Eight
 * lists reuse PleitoGrupoDTO, so those series differ only by the list that holds them. The
 * average-time and delay lists hold interface types, so any object exposing those getters can fill
 * them.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.dashboard;

import java.util.List;

public record PleitoDashboardDTO(List<PleitoRodoviasDemandadasDashboardDTO> rodoviasDemandadas,
                                 List<PleitoPorRegiaoDashboardDTO> porRegiao,
                                 List<PleitoGrupoDTO> processosAptidoes,
                                 List<PleitoGrupoDTO> processosTecnicos,
                                 List<PleitoGrupoDTO> processosCoordenacoes,
                                 List<PleitoGrupoDTO> processosConcessoes,
                                 List<PleitoGrupoDTO> processosStatus,
                                 List<PleitoGrupoDTO> processosTiposDocumentos,
                                 List<PleitoGrupoDTO> processosDestinos,
                                 List<PleitoGrupoDTO> alertaPrazos,
                                 List<PleitoTempoMedioDashboardDTO> tempoMedioPorEnquadramento,
                                 List<PleitoTempoMedioDashboardDTO> tempoMedioConclusaoPorCoordenacao,
                                 List<PleitoAtrasoPorCoordenacaoDashboardDTO> atrasosPorCoordenacao,
                                 List<PleitoLocalizacaoDashboardDTO> processosLocalidade) {
}
