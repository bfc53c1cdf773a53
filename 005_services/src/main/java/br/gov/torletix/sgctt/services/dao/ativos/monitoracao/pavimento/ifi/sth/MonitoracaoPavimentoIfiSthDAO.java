/*
 * Spring Data repository for the STH variant of pavement IFI monitoring, keyed by MonitoracaoPK.
 * It fixes the asset type answered through the shared MonitoracaoDAO contract. It overrides the
 * base specification and id queries only to attach the entity's own named graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.ifi.sth;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIfiSth;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoPavimentoIfiSthDAO extends MonitoracaoDAO<MonitoracaoPavimentoIfiSth> {

    /**
     * Type tag read through the generic MonitoracaoDAO; it differs from the plain IFI repository's
     * tag.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_IFI_STH;
    }

    /**
     * LOAD fetches the graph's attributes eagerly, leaving unlisted ones at their mapped fetch
     * type.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIfiSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoPavimentoIfiSth> findAll(Specification<MonitoracaoPavimentoIfiSth> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIfiSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoPavimentoIfiSth> findAll(Specification<MonitoracaoPavimentoIfiSth> specification);

    /**
     * Returns an empty Optional when the key matches no record.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIfiSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoPavimentoIfiSth> findById(MonitoracaoPK id);
}
