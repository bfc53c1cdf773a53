/*
 * Finder strategy for EPS signage monitorings, registered as a Spring component. It ties
 * TipoAtivo.SINALIZACAO_EPS to the MonitoracaoSinalizacaoEps entity class, supplies no filtering
 * specification, and declares one extra GeoJSON field.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoEps;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import java.util.List;

import lombok.NoArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class SinalizacaoEpsFinder implements MonitoracaoFinderStrategy<MonitoracaoSinalizacaoEps> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.SINALIZACAO_EPS;
    }

    @Override
    public Class<MonitoracaoSinalizacaoEps> getEntityClass() {
        return MonitoracaoSinalizacaoEps.class;
    }

    @Override
    public Specification<MonitoracaoSinalizacaoEps> findAllSpecification(FindMonitoracoesDTO dto) {
        // Returns null instead of a Specification, so this asset type contributes no filter built
        // from the request DTO.
        return null;
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // The single descriptor names the general-state parameter as a TipoStatusAtendimento
        // value, paired with String.class in the same way as the status fields in the other
        // finders.
        return List.of(
                new GeoJsonFieldDescriptor("parametroEstadoGeral", TipoStatusAtendimento.class, String.class)
        );
    }
}
