/*
 * Spring Data repository for electric-system monitoring records, typed to
 * MonitoracaoSistemaEletrico and keyed by MonitoracaoPK through MonitoracaoDAO. It reports
 * SISTEMAS_ELETRICOS as its asset type. It redeclares both specification-based findAll variants
 * and findById so that each one loads through the named entity graph
 * "MonitoracaoSistemaEletrico.withAll".
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.sistemasEletricos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaEletrico;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

/**
 * Tipo de Ativo: Sistema de Elétricos
 */
public interface MonitoracaoSistemaEletricoDAO extends MonitoracaoDAO<MonitoracaoSistemaEletrico> {

    /**
     * A constant answer: callers learn the asset type without a query.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.SISTEMAS_ELETRICOS;
    }

    /**
     * In LOAD mode the attributes named by the graph are fetched eagerly, and attributes outside
     * it keep the fetch type set in their mapping.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSistemaEletrico.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoSistemaEletrico> findAll(Specification<MonitoracaoSistemaEletrico> specification, Pageable usedPageable);

    @Override
    @EntityGraph(value = "MonitoracaoSistemaEletrico.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoSistemaEletrico> findAll(Specification<MonitoracaoSistemaEletrico> specification);

    @Override
    @EntityGraph(value = "MonitoracaoSistemaEletrico.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoSistemaEletrico> findById(MonitoracaoPK id);

}
