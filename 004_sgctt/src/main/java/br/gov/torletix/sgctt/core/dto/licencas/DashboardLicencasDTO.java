/*
 * Licence dashboard payload: the overall licence and condition totals, plus label-and-count lists
 * for licence status, condition status and licence renewal.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import java.util.List;

public record DashboardLicencasDTO(
    QuantidadesTotaisDTO quantidades,
    List<CategoriaQuantidadeDTO> licencasStatus,
    List<CategoriaQuantidadeDTO> condicionantesStatus,
    List<CategoriaQuantidadeDTO> licencaRenovacao
) {
  public record QuantidadesTotaisDTO(
      Long licencas,
      Long condicionantes
  ) {}
}
