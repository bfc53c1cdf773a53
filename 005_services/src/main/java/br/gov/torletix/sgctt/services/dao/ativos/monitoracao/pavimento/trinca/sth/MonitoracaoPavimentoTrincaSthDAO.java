/*
 * Repository for MonitoracaoPavimentoTrincaSth records keyed by MonitoracaoPK, built on the shared
 * MonitoracaoDAO contract. getTipoAtivo reports which asset type it serves. The inherited
 * specification queries and findById are redeclared only to attach the named entity graph
 * "withAll", so each lookup loads the graph's associations together with the record.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.trinca.sth;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoTrincaSth;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoPavimentoTrincaSthDAO extends MonitoracaoDAO<MonitoracaoPavimentoTrincaSth> {

    /**
     * A constant PAVIMENTO_TRINCA_STH ties this repository to one asset type for callers that only
     * hold a MonitoracaoDAO.
     */
    @Override
    public default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_TRINCA_STH;
    }

    /**
     * With the LOAD graph type, attributes named in the graph are fetched eagerly and every other
     * attribute keeps its mapped fetch type.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoTrincaSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoPavimentoTrincaSth> findAll(Specification<MonitoracaoPavimentoTrincaSth> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoTrincaSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoPavimentoTrincaSth> findAll(Specification<MonitoracaoPavimentoTrincaSth> specification);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoTrincaSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoPavimentoTrincaSth> findById(MonitoracaoPK id);
}
