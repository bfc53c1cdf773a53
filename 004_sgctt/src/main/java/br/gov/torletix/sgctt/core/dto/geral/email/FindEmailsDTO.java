/*
 * Holds email search filters; its getters widen the date-only bounds into a full-day time range.
 */
package br.gov.torletix.sgctt.core.dto.geral.email;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Builder;

@Builder
public record FindEmailsDTO(String search, String destinatario, LocalDate datInicial, LocalDate datFinal,
        List<Integer> status, List<String> modulo) {

    public LocalDateTime getDatInicial() {
        return datInicial != null ? datInicial.atStartOfDay() : null;
    }

    public LocalDateTime getDatFinal() {
        // A final day D becomes D at 23:59:59 with zero nanoseconds, and a null bound stays null.
        return datFinal != null ? datFinal.atTime(23, 59, 59) : null;
    }
}
