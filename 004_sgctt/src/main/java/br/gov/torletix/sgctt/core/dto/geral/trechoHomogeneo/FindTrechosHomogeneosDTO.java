/*
 * Groups search filters for trechos homogêneos: lists of empresas and rodovia ids, free text, and
 * a last-update timestamp.
 */
package br.gov.torletix.sgctt.core.dto.geral.trechoHomogeneo;

import java.time.LocalDateTime;
import java.util.List;

public record FindTrechosHomogeneosDTO(
        List<String> empresas,
        List<Integer> idRodovia,
        String search,
        LocalDateTime lastUpdate
) {}
