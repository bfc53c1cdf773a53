/*
 * Shoulder-step pavement monitoring repository. It pins the generic DAO to its entity and to
 * PAVIMENTO_DEGRAU_ACOSTAMENTO, and has the paged search, the list search and the key lookup each
 * load the entity through its "withAll" graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.degrauAcostamento;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauAcostamento;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

import static org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.LOAD;

public interface MonitoracaoPavimentoDegrauAcostamentoDAO extends MonitoracaoDAO<MonitoracaoPavimentoDegrauAcostamento> {

    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_DEGRAU_ACOSTAMENTO;
    }

    /**
     * The paged search takes its filter from the Specification and its size and sort from the
     * Pageable. The graph hint decides only which associations are fetched with each row.
     */
    @EntityGraph(value = "MonitoracaoPavimentoDegrauAcostamento.withAll", type = LOAD)
    @Override
    Page<MonitoracaoPavimentoDegrauAcostamento> findAll(Specification<MonitoracaoPavimentoDegrauAcostamento> specification, Pageable page);

    @EntityGraph(value = "MonitoracaoPavimentoDegrauAcostamento.withAll", type = LOAD)
    @Override
    List<MonitoracaoPavimentoDegrauAcostamento> findAll(Specification<MonitoracaoPavimentoDegrauAcostamento> spec);

    /**
     * The key type is the same MonitoracaoPK across all monitoring entities. Callers therefore
     * cannot tell the asset type from the key alone; that comes from the repository they query.
     */
    @EntityGraph(value = "MonitoracaoPavimentoDegrauAcostamento.withAll", type = LOAD)
    @Override
    Optional<MonitoracaoPavimentoDegrauAcostamento> findById(MonitoracaoPK monitoracaoPK);
}
