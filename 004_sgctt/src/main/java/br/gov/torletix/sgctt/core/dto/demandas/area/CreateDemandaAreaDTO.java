package br.gov.torletix.sgctt.core.dto.demandas.area;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

/**
 * DTO para criar uma área de demanda.
 *
 * @param descricao Descrição da área.
 * @param idEmpresa Identificador da empresa.
 */
public record CreateDemandaAreaDTO(

        @Size(max = 60, message = "A descrição não pode ser maior que 60 caracteres.")
        @NotNull(message = "Descrição não informada.")
        String descricao,

        @NotNull(message = "Descrição não informada.")
        Integer idEmpresa) {

}
