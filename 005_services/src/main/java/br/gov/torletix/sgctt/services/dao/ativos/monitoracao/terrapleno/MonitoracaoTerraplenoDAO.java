/*
 * Spring Data repository for earthwork (terrapleno) monitoring records, typed to
 * MonitoracaoTerrapleno and keyed by MonitoracaoPK through MonitoracaoDAO. It reports TERRAPLENOS
 * as its asset type. Each specification query and the id lookup carry the
 * "MonitoracaoTerrapleno.withAll" entity graph in LOAD mode, so the attributes named in that graph
 * come back fetched.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.terrapleno;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTerrapleno;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

/**
 * Tipo de Ativo: Terrapleno
 */
public interface MonitoracaoTerraplenoDAO extends MonitoracaoDAO<MonitoracaoTerrapleno> {

    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.TERRAPLENOS;
    }

    @Override
    @EntityGraph(value = "MonitoracaoTerrapleno.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoTerrapleno> findAll(Specification<MonitoracaoTerrapleno> specification, Pageable usedPageable);

    @Override
    @EntityGraph(value = "MonitoracaoTerrapleno.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoTerrapleno> findAll(Specification<MonitoracaoTerrapleno> specification);

    /**
     * An id with no matching row yields an empty Optional, not an exception.
     */
    @Override
    @EntityGraph(value = "MonitoracaoTerrapleno.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoTerrapleno> findById(MonitoracaoPK id);

}
