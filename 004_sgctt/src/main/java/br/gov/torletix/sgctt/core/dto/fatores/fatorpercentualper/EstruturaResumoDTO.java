/*
 * Short summary of a PER structure entry: id, item number and description.
 */
package br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper;

public record EstruturaResumoDTO(
        Integer id,
        String nroItem,
        String descricao
) {}
