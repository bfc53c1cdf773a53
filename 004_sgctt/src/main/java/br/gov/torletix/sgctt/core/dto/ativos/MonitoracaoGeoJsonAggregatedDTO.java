package br.gov.torletix.sgctt.core.dto.ativos;

import java.math.BigDecimal;
import java.util.Map;

/**
 * DTO unificado para retorno de monitorações em formato GeoJSON.
 * Pode representar agrupamentos geográficos (clusters) ou elementos individuais.
 *
 * <p>Quando {@code cluster = true}, representa uma área agregada.
 * Quando {@code cluster = false}, representa um ponto detalhado.</p>
 */
public record MonitoracaoGeoJsonAggregatedDTO(
    // -- Campos geográficos comuns --
    BigDecimal latitude,
    BigDecimal longitude,
    Boolean cluster,
    Long count,

    // -- Campos de ponto único --
    Integer idEmpresa,
    Integer idMonitoracao,  // nullable
    Integer idElemento,
    String codigoElemento,
    String estadoConservacao,  // nullable
    
    // -- Campo para agrupamento por clusters --
    Double latBin,    // nullable
    Double lonBin,    // nullable
    
    // -- Atributos dinâmicos, quando necessário --
    Map<String, Object> extraProperties
) {
    /**
     * A cluster has no element data: the ids, codigo and estado are null, and extraProperties is
     * an immutable empty map rather than null.
     */
    public static MonitoracaoGeoJsonAggregatedDTO cluster(
            BigDecimal latitude,
            BigDecimal longitude,
            Long count,
            Double latBin,
            Double lonBin) {
        // The argument order must match the components. The five nulls fill idEmpresa through
        // estadoConservacao.
        return new MonitoracaoGeoJsonAggregatedDTO(
            latitude, longitude,
            true, count,
            null, null, null, null, null,
            latBin, lonBin,
            Map.of()
        );
    }

    /**
     * A point always has count 1 and null bins, so it shares the count field with clusters.
     * extraProperties is stored as passed and may be null.
     */
    public static MonitoracaoGeoJsonAggregatedDTO singlePoint(
            BigDecimal latitude,
            BigDecimal longitude,
            Integer idEmpresa,
            Integer idMonitoracao,
            Integer idElemento,
            String codigoElemento,
            String estadoConservacao,
            Map<String, Object> extraProperties) {
        return new MonitoracaoGeoJsonAggregatedDTO(
            latitude, longitude,
            false, 1L,
            idEmpresa, idMonitoracao, idElemento, codigoElemento, estadoConservacao,
            null, null,
            extraProperties
        );
    }
}
