/*
 * Spring Data repository for pavement IGG monitoring records, keyed by MonitoracaoPK. It
 * specializes MonitoracaoDAO for one asset type. It redeclares the inherited specification and id
 * queries so that each one applies this entity's named graph when loading.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.igg;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIgg;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoPavimentoIggDAO extends MonitoracaoDAO<MonitoracaoPavimentoIgg> {

    /**
     * Constant answer to the generic contract, identifying this repository's asset type to callers
     * that only see MonitoracaoDAO.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_IGG;
    }

    /**
     * Under LOAD, graph attributes load eagerly and the others follow their mapping's fetch type.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIgg.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoPavimentoIgg> findAll(Specification<MonitoracaoPavimentoIgg> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIgg.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoPavimentoIgg> findAll(Specification<MonitoracaoPavimentoIgg> specification);

    /**
     * An absent key gives an empty Optional.
     */
    @Override
    @EntityGraph(value = "MonitoracaoPavimentoIgg.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoPavimentoIgg> findById(MonitoracaoPK id);
}
