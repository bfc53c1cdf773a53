/*
 * Serves MonitoracaoSinalizacaoVertical records as a typed MonitoracaoDAO keyed by MonitoracaoPK.
 * getTipoAtivo identifies the asset type. The paged and unpaged specification queries and findById
 * are redeclared to apply the "MonitoracaoSinalizacaoVertical.withAll" entity graph. Results then
 * carry the graph's associations without further lazy loading.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.sinalizacao.vertical;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoVertical;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoSinalizacaoVerticalDAO extends MonitoracaoDAO<MonitoracaoSinalizacaoVertical> {

    /**
     * The fixed SINALIZACAO_VERTICAL value identifies this repository among the MonitoracaoDAO
     * variants.
     */
    @Override
    public default TipoAtivo getTipoAtivo() {
        return TipoAtivo.SINALIZACAO_VERTICAL;
    }

    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoVertical.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoSinalizacaoVertical> findAll(Specification<MonitoracaoSinalizacaoVertical> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoVertical.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoSinalizacaoVertical> findAll(Specification<MonitoracaoSinalizacaoVertical> specification);

    /**
     * Single-record lookup under the same graph; the Optional is empty for an unknown key.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoVertical.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoSinalizacaoVertical> findById(MonitoracaoPK id);
}
