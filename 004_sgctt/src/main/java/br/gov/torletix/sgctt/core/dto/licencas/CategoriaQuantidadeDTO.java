/*
 * One label and its count, used for the per-status lists in the licence dashboard.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

public record CategoriaQuantidadeDTO(String categoria, Long quantidade) {}
