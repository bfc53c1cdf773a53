/*
 * Spring component that plugs the electrical-systems asset type into the monitoring finder
 * strategy set. supports() names the TipoAtivo it answers for, getEntityClass() gives the entity
 * class to query, and getGeoJsonExtraFields() lists extra properties to carry into GeoJSON output.
 */
package br.gov.torletix.sgctt.services.monitoracoes.finders;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaEletrico;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoFinderStrategy;

import java.util.List;

import lombok.NoArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class SistemaEletricoFinder implements MonitoracaoFinderStrategy<MonitoracaoSistemaEletrico> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.SISTEMAS_ELETRICOS;
    }

    @Override
    public Class<MonitoracaoSistemaEletrico> getEntityClass() {
        return MonitoracaoSistemaEletrico.class;
    }

    @Override
    public Specification<MonitoracaoSistemaEletrico> findAllSpecification(FindMonitoracoesDTO findMonitoracoesDTO) {
        return null;
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // Two descriptors, each pairing an entity property name with the enum class that types it
        // and String.class. List.of yields an immutable list, so callers cannot add to it.
        return List.of(
                new GeoJsonFieldDescriptor("estadoSistemaEletricoAno1", MonitoracaoDesempenho.class, String.class),
                new GeoJsonFieldDescriptor("parametroSistemaEletrico", TipoStatusAtendimento.class, String.class)
        );
    }
}
