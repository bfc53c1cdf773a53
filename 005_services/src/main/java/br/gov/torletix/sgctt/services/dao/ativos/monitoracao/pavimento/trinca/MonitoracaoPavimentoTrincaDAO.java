/*
 * Spring Data repository for pavement crack monitoring records, keyed by MonitoracaoPK. It ties
 * MonitoracaoDAO to one asset type. It redeclares the inherited specification queries and the id
 * lookup so that each one loads through this entity's named graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.trinca;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoTrinca;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoPavimentoTrincaDAO extends MonitoracaoDAO<MonitoracaoPavimentoTrinca> {

    /**
     * Constant tag that lets holders of a generic MonitoracaoDAO identify which asset type this
     * repository handles.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_TRINCA;
    }

    /**
     * Under LOAD, the graph's attributes are fetched eagerly, and the remaining ones follow their
     * mapping.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoTrinca.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoPavimentoTrinca> findAll(Specification<MonitoracaoPavimentoTrinca> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoTrinca.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoPavimentoTrinca> findAll(Specification<MonitoracaoPavimentoTrinca> specification);

    /**
     * An unknown key yields an empty Optional instead of an exception.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoTrinca.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoPavimentoTrinca> findById(MonitoracaoPK id);
}
