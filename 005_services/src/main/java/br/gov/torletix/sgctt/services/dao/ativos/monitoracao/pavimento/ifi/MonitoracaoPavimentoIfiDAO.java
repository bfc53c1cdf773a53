/*
 * Spring Data repository for pavement IFI monitoring records, keyed by MonitoracaoPK. It binds the
 * generic MonitoracaoDAO contract to one asset type. It redeclares the specification queries and
 * the id lookup so each one carries the entity's named graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.ifi;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIfi;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoPavimentoIfiDAO extends MonitoracaoDAO<MonitoracaoPavimentoIfi> {

    /**
     * Fixed tag that lets code holding a generic MonitoracaoDAO tell which asset type this
     * repository serves.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_IFI;
    }

    /**
     * With LOAD, attributes in the graph are fetched eagerly, and the rest keep the fetch type of
     * their mapping.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIfi.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoPavimentoIfi> findAll(Specification<MonitoracaoPavimentoIfi> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIfi.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoPavimentoIfi> findAll(Specification<MonitoracaoPavimentoIfi> specification);

    /**
     * Yields an empty Optional when no record has the key.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIfi.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoPavimentoIfi> findById(MonitoracaoPK id);

}
