/*
 * Carries an import's progress, meaning total and processed counts plus error and warning messages
 * grouped under Integer keys; the finished flag stays out of the JSON.
 */
package br.gov.torletix.sgctt.core.dto.ativos.importacao;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

public record ImportProgressUpdateDTO(
    Integer idImportacao, // opcional
    int total,
    int processed,
    Map<Integer, List<String>> errors,
    Map<Integer, List<String>> avisos,
    @JsonIgnore
    boolean finished
) {

  public ImportProgressUpdateDTO(int total, int processed, Map<Integer, List<String>> errors, boolean finished) {
    // Leaves idImportacao null and sets avisos to an empty immutable map.
    this(null, total, processed, errors, Map.of(), finished);
  }

  @JsonIgnore
  public boolean finished() {
    return finished;
  }
}
