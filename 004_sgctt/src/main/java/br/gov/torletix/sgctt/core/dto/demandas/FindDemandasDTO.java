package br.gov.torletix.sgctt.core.dto.demandas;

import jakarta.validation.constraints.NotEmpty;

import java.util.Date;
import java.util.List;

/**
 * DTO para filtros da busca de demandas.
 *
 * @param idEmpresa Lista de identificadores das empresas
 * @param search String de busca geral
 * @param idUsuario Identificador do usuário
 * @param datInicial Data inicial do período
 * @param datFinal Data final do período
 * @param statusCodes Lista de códigos de status
 * @param areasDemanda Lista de identificadores de áreas de demanda
 * @param objetivos Lista de identificadores de objetivos
 * @param status Lista de identificadores de status
 * @param tipos Lista de identificadores de tipos
 * @param cidades Lista de identificadores de cidades
 * @param rodovias Lista de identificadores de rodovias
 * @param trecho Identificador do trecho
 * @param usuario String de busca do usuário
 * @param grupo Identificador do grupo
 * @param publica Indicador de público
 */
public record FindDemandasDTO(

        @NotEmpty(message = "Selecione ao menos uma empresa para filtrar.")
        List<Integer> idEmpresa,

        String search,

        Integer idUsuario,

        Date datInicial,

        Date datFinal,

        List<Character> statusCodes,

        List<Integer> areasDemanda,

        List<Integer> objetivos,

        List<Integer> status,

        List<Integer> tipos,

        List<Integer> cidades,

        List<Integer> rodovias,

        Integer trecho,

        String usuario,

        Integer grupo,

        Integer publica
) {
}
