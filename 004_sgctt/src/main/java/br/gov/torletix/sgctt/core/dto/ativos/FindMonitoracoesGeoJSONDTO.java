/*
 * Extends the monitoring search filter with a zoom level; @SuperBuilder lets its builder set
 * inherited fields too, and equals also compares superclass fields.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class FindMonitoracoesGeoJSONDTO extends FindMonitoracoesDTO {
    private Integer zoom;// Nível de zoom para clustering
}
