/*
 * Serves MonitoracaoSinalizacaoEps records through the generic MonitoracaoDAO and names its asset
 * type with getTipoAtivo. It repeats the inherited paged and unpaged specification queries and
 * findById. The only reason is to add the "MonitoracaoSinalizacaoEps.withAll" entity graph, which
 * must match a named graph declared on the entity.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.sinalizacao.eps;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoEps;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoSinalizacaoEpsDAO extends MonitoracaoDAO<MonitoracaoSinalizacaoEps> {

    /**
     * Returns SINALIZACAO_EPS every time, so callers can pick this repository by asset type.
     */
    @Override
    public default TipoAtivo getTipoAtivo() {
        return TipoAtivo.SINALIZACAO_EPS;
    }

    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoEps.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoSinalizacaoEps> findAll(Specification<MonitoracaoSinalizacaoEps> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoEps.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoSinalizacaoEps> findAll(Specification<MonitoracaoSinalizacaoEps> specification);

    /**
     * Looks up one record by its composite MonitoracaoPK with the graph applied; the Optional is
     * empty when no row has that key.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoEps.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoSinalizacaoEps> findById(MonitoracaoPK id);
}
