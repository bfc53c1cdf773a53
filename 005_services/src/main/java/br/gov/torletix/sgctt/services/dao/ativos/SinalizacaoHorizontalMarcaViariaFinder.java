/*
 * Finder strategy for road-marking horizontal signage monitorings, registered as a Spring
 * component for TipoAtivo.SINALIZACAO_HORIZONTAL_MARCA_VIARIA. It maps that asset type to
 * MonitoracaoSinalizacaoHorizontalMarcaViaria and builds no filter from the DTO. It adds a single
 * status field to the GeoJSON output.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import java.util.List;

import lombok.NoArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class SinalizacaoHorizontalMarcaViariaFinder implements MonitoracaoFinderStrategy<MonitoracaoSinalizacaoHorizontalMarcaViaria> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_MARCA_VIARIA;
    }

    @Override
    public Class<MonitoracaoSinalizacaoHorizontalMarcaViaria> getEntityClass() {
        return MonitoracaoSinalizacaoHorizontalMarcaViaria.class;
    }

    @Override
    public Specification<MonitoracaoSinalizacaoHorizontalMarcaViaria> findAllSpecification(FindMonitoracoesDTO dto) {
        // No Specification is returned, so requests for this asset type receive no extra DTO-based
        // filtering from here.
        return null;
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // The only extra field is the marking's compliance parameter, typed as
        // TipoStatusAtendimento with String.class like the other status descriptors.
        return List.of(
                new GeoJsonFieldDescriptor("parametroAtendimentoMarca", TipoStatusAtendimento.class, String.class)
        );
    }
}
