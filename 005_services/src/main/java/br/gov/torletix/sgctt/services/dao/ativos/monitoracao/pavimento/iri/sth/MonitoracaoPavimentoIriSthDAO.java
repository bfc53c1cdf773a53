/*
 * Spring Data repository for the STH variant of pavement IRI monitoring, keyed by MonitoracaoPK.
 * It answers a fixed asset type through the shared MonitoracaoDAO contract. It redeclares the base
 * specification and id queries so each uses the entity's own named graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.iri.sth;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIriSth;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoPavimentoIriSthDAO extends MonitoracaoDAO<MonitoracaoPavimentoIriSth> {

    /**
     * Tag seen through the generic MonitoracaoDAO; it differs from the plain IRI repository's tag.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_IRI_STH;
    }

    /**
     * With LOAD, graph attributes are eager and everything else keeps its mapped fetch type.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIriSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoPavimentoIriSth> findAll(Specification<MonitoracaoPavimentoIriSth> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIriSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoPavimentoIriSth> findAll(Specification<MonitoracaoPavimentoIriSth> specification);

    /**
     * Returns an empty Optional when the key matches nothing.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIriSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoPavimentoIriSth> findById(MonitoracaoPK id);
}
