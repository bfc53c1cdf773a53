/*
 * Occupation monitoring repository, shaped like its siblings. It fixes the asset type to
 * FAIXA_DOMINIO_OCUPACAO and overrides the two specification searches and findById only to attach
 * the "withAll" load graph, leaving the query logic itself inherited.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.faixaDominio.ocupacao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioOcupacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

import static org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.LOAD;

public interface MonitoracaoFaixaDominioOcupacaoDAO extends MonitoracaoDAO<MonitoracaoFaixaDominioOcupacao> {

    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.FAIXA_DOMINIO_OCUPACAO;
    }

    /**
     * Returns the requested page of matches for the specification. Each entity on the page arrives
     * with the graph's attributes already loaded, so reading them later needs no further fetch.
     */
    @EntityGraph(value = "MonitoracaoFaixaDominioOcupacao.withAll", type = LOAD)
    @Override
    Page<MonitoracaoFaixaDominioOcupacao> findAll(Specification<MonitoracaoFaixaDominioOcupacao> specification, Pageable page);

    @EntityGraph(value = "MonitoracaoFaixaDominioOcupacao.withAll", type = LOAD)
    @Override
    List<MonitoracaoFaixaDominioOcupacao> findAll(Specification<MonitoracaoFaixaDominioOcupacao> spec);

    /**
     * Without this redeclaration, lookup by key would use only the entity's mapped fetch types
     * instead of the graph.
     */
    @EntityGraph(value = "MonitoracaoFaixaDominioOcupacao.withAll", type = LOAD)
    @Override
    Optional<MonitoracaoFaixaDominioOcupacao> findById(MonitoracaoPK monitoracaoPK);
}
