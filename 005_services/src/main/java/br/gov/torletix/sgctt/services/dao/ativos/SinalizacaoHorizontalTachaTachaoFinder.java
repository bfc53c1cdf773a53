/*
 * Finder strategy for tacha and tachão horizontal signage monitorings, registered as a Spring
 * component for TipoAtivo.SINALIZACAO_HORIZONTAL_TACHA_TACHAO. It names
 * MonitoracaoSinalizacaoHorizontalTachaTachao as the entity to query. It returns no filtering
 * specification and lists five status fields for the GeoJSON output.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import java.util.List;

import lombok.NoArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class SinalizacaoHorizontalTachaTachaoFinder implements MonitoracaoFinderStrategy<MonitoracaoSinalizacaoHorizontalTachaTachao> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_TACHA_TACHAO;
    }

    @Override
    public Class<MonitoracaoSinalizacaoHorizontalTachaTachao> getEntityClass() {
        return MonitoracaoSinalizacaoHorizontalTachaTachao.class;
    }

    @Override
    public Specification<MonitoracaoSinalizacaoHorizontalTachaTachao> findAllSpecification(FindMonitoracoesDTO dto) {
        // Null here means this type adds no DTO-based filter.
        return null;
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // Five performance-status descriptors, each a TipoStatusAtendimento paired with
        // String.class. They cover the left edge, the right edge and axes 1 to 3. Unlike the
        // longitudinal finder, no BigDecimal averages and no fourth axis are listed, so a new
        // position needs its own descriptor here.
        return List.of(
                new GeoJsonFieldDescriptor("parametroDesempenhoBE", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("parametroDesempenhoBD", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("parametroDesempenhoEixo1", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("parametroDesempenhoEixo2", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("parametroDesempenhoEixo3", TipoStatusAtendimento.class, String.class)
        );
    }
}
