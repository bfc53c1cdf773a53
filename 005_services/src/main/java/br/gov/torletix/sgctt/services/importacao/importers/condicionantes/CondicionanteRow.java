/*
 * Holds one spreadsheet row of a condicionante together with its source row number; the three
 * dates are already typed as LocalDate, while the deadline in days stays raw text.
 */
package br.gov.torletix.sgctt.services.importacao.importers.condicionantes;

import java.time.LocalDate;

public record CondicionanteRow(
        int rowNum,
        String nroCondicionante,
        String empresaNome,
        String nroLicenca,
        String descricao,
        String especificacao,
        String status,
        LocalDate dataInicial,
        String diasPrazo,
        String periodoDeCumprimento,
        LocalDate dataLimite,
        LocalDate dataConclusao,
        String observacoes,
        String caraterCondicionante,
        String tipoCondicionante,
        String correspondencia) {}
