/*
 * A label with its count, shared by eight lists of the dashboard response.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.dashboard;

public record PleitoGrupoDTO(String grupo, Long quantidade) {}
