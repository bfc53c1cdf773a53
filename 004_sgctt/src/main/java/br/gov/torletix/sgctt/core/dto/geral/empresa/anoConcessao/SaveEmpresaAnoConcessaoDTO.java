/*
 * Request body that validates and copies a concession year and its start and end dates onto an
 * existing EmpresaAnoConcessao.
 */
package br.gov.torletix.sgctt.core.dto.geral.empresa.anoConcessao;

import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;

import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;

public record SaveEmpresaAnoConcessaoDTO(
    @NotNull(message = "Ano de referência não informado")
    Integer anoReferencia,

    @NotNull(message = "Data de início da concessão não informada")
    LocalDate datInicioConcessao,

    @NotNull(message = "Data de término da concessão não informada")
    LocalDate datTerminoConcessao
) {
    public void apply(EmpresaAnoConcessao anoConcessao) {
        anoConcessao.setAnoReferencia(anoReferencia);
        anoConcessao.setDataInicial(datInicioConcessao);
        anoConcessao.setDataFinal(datTerminoConcessao);
    }
}
