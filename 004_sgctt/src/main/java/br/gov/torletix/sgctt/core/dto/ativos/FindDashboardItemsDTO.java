/*
 * Filter criteria for dashboard queries, all nullable, whose compact constructor replaces a null
 * chart type with a default.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

public record FindDashboardItemsDTO(
    Integer faseMonitoracao,
    Integer rodovia,
    Double kilometro,
    Integer ano,
    String tipoGrafico,
    String subTipo,
    Integer faixa,
    String sentido,
    String serieName,
    String itemName
) {
    public FindDashboardItemsDTO {
        // Se tipo for nulo, assumimos 'kms' como padrão
        if (tipoGrafico == null) {
            // An empty string is not null, so it is kept as given.
            tipoGrafico = "kms";
        }
    }
}
