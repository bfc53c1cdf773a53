/*
 * Query strategy for building monitorações: it declares the asset type and entity class it
 * handles, and the extra GeoJSON properties exported for each record.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.edificacao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoEdificacao;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.dao.ativos.MonitoracaoFinderStrategy;

import java.util.List;

import lombok.NoArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

/**
 * Encontra monitoração de edificação
 */
@Component
@NoArgsConstructor
public class EdificacaoFinder implements MonitoracaoFinderStrategy<MonitoracaoEdificacao> {

    /**
     * Reports EDIFICACOES, the same type MonitoracaoEdificacaoDAO returns from getTipoAtivo.
     */
    @Override
    public TipoAtivo supports() {
        return TipoAtivo.EDIFICACOES;
    }

    @Override
    public Class<MonitoracaoEdificacao> getEntityClass() {
        return MonitoracaoEdificacao.class;
    }

    /**
     * Builds no Specification from the dto and returns null.
     */
    @Override
    public Specification<MonitoracaoEdificacao> findAllSpecification(FindMonitoracoesDTO dto) {
        return null;
    }

    /**
     * Adds the two building status properties; each is named and given the enum type
     * TipoStatusAtendimento and String as the descriptor's classes. The returned list is
     * immutable.
     */
    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        return List.of(
                new GeoJsonFieldDescriptor("parametroEdificacao", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("parametroAtendimentoNBR9050", TipoStatusAtendimento.class, String.class)
        );
    }
}
