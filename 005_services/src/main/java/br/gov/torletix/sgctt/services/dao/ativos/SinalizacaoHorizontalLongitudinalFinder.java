/*
 * Finder strategy for longitudinal horizontal signage monitorings, registered as a Spring
 * component under TipoAtivo.SINALIZACAO_HORIZONTAL_LONGITUDINAL. It reports
 * MonitoracaoSinalizacaoHorizontalLongitudinal as its entity class. It returns no filtering
 * specification, and most of its content is the list of extra GeoJSON fields.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import java.math.BigDecimal;
import java.util.List;

import lombok.NoArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class SinalizacaoHorizontalLongitudinalFinder implements MonitoracaoFinderStrategy<MonitoracaoSinalizacaoHorizontalLongitudinal> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_LONGITUDINAL;
    }

    @Override
    public Class<MonitoracaoSinalizacaoHorizontalLongitudinal> getEntityClass() {
        return MonitoracaoSinalizacaoHorizontalLongitudinal.class;
    }

    @Override
    public Specification<MonitoracaoSinalizacaoHorizontalLongitudinal> findAllSpecification(FindMonitoracoesDTO dto) {
        // Null means no type-specific filter is built from the DTO for this asset type.
        return null;
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // Thirteen descriptors are listed. The first is the overall edges-and-axes status. Then
        // each measured position follows in pairs: a BigDecimal average declared with the
        // one-argument constructor, then its retroreflection status declared as
        // TipoStatusAtendimento with String.class. The positions are the left edge, the right edge
        // and axes 1 to 4. The six averages carry no second class, while the seven status entries
        // all do. Keep that pairing when adding a position, for example mediaEixo5 followed by
        // parametroRetroEixo5.
        return List.of(
                new GeoJsonFieldDescriptor("parametroAtendimentoBordosEixos", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("mediaBordoEsquerdo", BigDecimal.class),
                new GeoJsonFieldDescriptor("parametroRetroBE", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("mediaBordoDireito", BigDecimal.class),
                new GeoJsonFieldDescriptor("parametroRetroBD", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("mediaEixo1", BigDecimal.class),
                new GeoJsonFieldDescriptor("parametroRetroEixo1", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("mediaEixo2", BigDecimal.class),
                new GeoJsonFieldDescriptor("parametroRetroEixo2", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("mediaEixo3", BigDecimal.class),
                new GeoJsonFieldDescriptor("parametroRetroEixo3", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("mediaEixo4", BigDecimal.class),
                new GeoJsonFieldDescriptor("parametroRetroEixo4", TipoStatusAtendimento.class, String.class)
        );

    }
}
