/*
 * Repository for the STH variant of shoulder-step pavement monitoring, kept in its own entity and
 * package beside the plain shoulder-step DAO. It reports its own asset type and applies the
 * "MonitoracaoPavimentoDegrauAcostamentoSth.withAll" load graph to the specification queries and
 * findById.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.degrauAcostamento.sth;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauAcostamentoSth;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

import static org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.LOAD;

/**
 * Separate from MonitoracaoPavimentoDegrauAcostamentoDAO because the entity type differs. Although
 * the names overlap, this repository neither shares nor reuses the other's graph.
 */
public interface MonitoracaoPavimentoDegrauAcostamentoSthDAO extends MonitoracaoDAO<MonitoracaoPavimentoDegrauAcostamentoSth> {
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_DEGRAU_ACOSTAMENTO_STH;
    }

    @EntityGraph(value = "MonitoracaoPavimentoDegrauAcostamentoSth.withAll", type = LOAD)
    @Override
    Page<MonitoracaoPavimentoDegrauAcostamentoSth> findAll(Specification<MonitoracaoPavimentoDegrauAcostamentoSth> specification, Pageable page);

    /**
     * Same graph as the paged search. Fetching through the graph lets callers read the graph's
     * associations on the returned entities without extra loading.
     */
    @EntityGraph(value = "MonitoracaoPavimentoDegrauAcostamentoSth.withAll", type = LOAD)
    @Override
    List<MonitoracaoPavimentoDegrauAcostamentoSth> findAll(Specification<MonitoracaoPavimentoDegrauAcostamentoSth> spec);

    @EntityGraph(value = "MonitoracaoPavimentoDegrauAcostamentoSth.withAll", type = LOAD)
    @Override
    Optional<MonitoracaoPavimentoDegrauAcostamentoSth> findById(MonitoracaoPK monitoracaoPK);
}
