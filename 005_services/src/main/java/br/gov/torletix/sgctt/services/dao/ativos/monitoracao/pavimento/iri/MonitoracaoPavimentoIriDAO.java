/*
 * Spring Data repository for pavement IRI monitoring records, keyed by MonitoracaoPK. It narrows
 * MonitoracaoDAO to a single asset type. It overrides the specification and id queries so that
 * they load through this entity's named graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.iri;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIri;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoPavimentoIriDAO extends MonitoracaoDAO<MonitoracaoPavimentoIri> {

    /**
     * Fixed value through which generic MonitoracaoDAO callers learn the asset type served here.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_IRI;
    }

    /**
     * LOAD fetches attributes listed in the graph eagerly; unlisted ones keep the fetch type of
     * their mapping.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIri.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoPavimentoIri> findAll(Specification<MonitoracaoPavimentoIri> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIri.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoPavimentoIri> findAll(Specification<MonitoracaoPavimentoIri> specification);

    /**
     * When no record has the key, the result is an empty Optional.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIri.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoPavimentoIri> findById(MonitoracaoPK id);
}
