/*
 * Collects optional search criteria for listing licences. The criteria are companies, free text,
 * entity, process number, licence type, a date interval with its interval kind, and status.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import java.time.LocalDate;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

public record FindLicencasDTO(
        List<Integer>      empresas,
        String             search,
        Integer            idEntidade,
        String             nroProcesso,
        Integer            tipoLicenca,
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDate datInicial,
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) LocalDate datFinal,
        Integer            tipoIntervalo,
        Integer            status,
        List<Integer>      tipoLicencaId
) {
}
