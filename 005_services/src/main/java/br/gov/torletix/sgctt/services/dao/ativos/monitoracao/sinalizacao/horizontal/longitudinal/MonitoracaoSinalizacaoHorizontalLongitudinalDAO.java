/*
 * Repository for MonitoracaoSinalizacaoHorizontalLongitudinal records, a typed MonitoracaoDAO
 * keyed by MonitoracaoPK. A default getTipoAtivo identifies its asset type. The two findAll
 * overloads and findById are redeclared with the "withAll" named entity graph in LOAD mode.
 * Results of all three then come back with the graph's associations already populated.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.sinalizacao.horizontal.longitudinal;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoSinalizacaoHorizontalLongitudinalDAO extends MonitoracaoDAO<MonitoracaoSinalizacaoHorizontalLongitudinal> {

    /**
     * The constant SINALIZACAO_HORIZONTAL_LONGITUDINAL links this DAO to its asset type without
     * any query being run.
     */
    @Override
    public default TipoAtivo getTipoAtivo() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_LONGITUDINAL;
    }

    /**
     * The Specification builds the where clause and the Pageable sets page, size and sort. The
     * graph only widens what is fetched, not which rows match.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalLongitudinal.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoSinalizacaoHorizontalLongitudinal> findAll(Specification<MonitoracaoSinalizacaoHorizontalLongitudinal> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalLongitudinal.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoSinalizacaoHorizontalLongitudinal> findAll(Specification<MonitoracaoSinalizacaoHorizontalLongitudinal> specification);

    /**
     * Fetches by composite key with the same graph as the findAll variants, so a single record
     * arrives as fully loaded as a list entry.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalLongitudinal.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoSinalizacaoHorizontalLongitudinal> findById(MonitoracaoPK id);
}
