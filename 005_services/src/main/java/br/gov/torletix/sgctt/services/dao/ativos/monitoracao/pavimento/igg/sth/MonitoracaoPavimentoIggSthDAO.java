/*
 * Spring Data repository for the STH variant of pavement IGG monitoring, keyed by MonitoracaoPK.
 * Through MonitoracaoDAO it reports a fixed asset type. It re-declares the specification and id
 * queries purely to bind them to this entity's named graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.igg.sth;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIggSth;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoPavimentoIggSthDAO extends MonitoracaoDAO<MonitoracaoPavimentoIggSth> {

    /**
     * Tag read via the generic MonitoracaoDAO; it is distinct from the plain IGG repository's
     * value.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_IGG_STH;
    }

    /**
     * LOAD makes the graph's attributes eager while other associations keep their mapped fetch
     * type.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIggSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoPavimentoIggSth> findAll(Specification<MonitoracaoPavimentoIggSth> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIggSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoPavimentoIggSth> findAll(Specification<MonitoracaoPavimentoIggSth> specification);

    /**
     * Gives an empty Optional if no record has the key.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIggSth.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoPavimentoIggSth> findById(MonitoracaoPK id);
}
