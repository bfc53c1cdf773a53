/*
 * Spring component that registers the lighting-systems asset type with the monitoring finder
 * strategy contract. It reports SISTEMAS_ILUMINACAO as the supported TipoAtivo,
 * MonitoracaoSistemaIluminacao as the entity class, and two extra GeoJSON properties, in the same
 * shape as the electrical-systems finder.
 */
package br.gov.torletix.sgctt.services.monitoracoes.finders;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaIluminacao;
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
public class SistemaIluminacaoFinder implements MonitoracaoFinderStrategy<MonitoracaoSistemaIluminacao> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.SISTEMAS_ILUMINACAO;
    }

    @Override
    public Class<MonitoracaoSistemaIluminacao> getEntityClass() {
        return MonitoracaoSistemaIluminacao.class;
    }

    @Override
    public Specification<MonitoracaoSistemaIluminacao> findAllSpecification(FindMonitoracoesDTO findMonitoracoesDTO) {
        return null;
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // Each descriptor couples a lighting property name with its enum type,
        // MonitoracaoDesempenho or TipoStatusAtendimento, and with String.class. The returned
        // List.of is immutable.
        return List.of(
                new GeoJsonFieldDescriptor("estadoSistemaIluminacaoAno1", MonitoracaoDesempenho.class, String.class),
                new GeoJsonFieldDescriptor("parametroSistemaIluminacao", TipoStatusAtendimento.class, String.class)
        );
    }
}
