/*
 * Binds the shared monitoring repository contract to the access monitoring entity. It reports a
 * fixed asset type and redeclares the specification queries and the primary-key lookup so that
 * each loads its results through the entity's "withAll" graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.faixaDominio.acesso;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioAcesso;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

import static org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.LOAD;

public interface MonitoracaoFaixaDominioAcessoDAO extends MonitoracaoDAO<MonitoracaoFaixaDominioAcesso> {

    /**
     * Fixed per repository: each sibling DAO in this package tree returns a different TipoAtivo
     * constant, so changing this value would let two repositories report the same asset type.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.FAIXA_DOMINIO_ACESSO;
    }

    /**
     * With LOAD, the attributes named in the graph are fetched eagerly and all others keep their
     * mapped fetch type. The string must match the graph name declared on the entity, and it
     * repeats on all three methods below.
     */
    @EntityGraph(value = "MonitoracaoFaixaDominioAcesso.withAll", type = LOAD)
    @Override
    Page<MonitoracaoFaixaDominioAcesso> findAll(Specification<MonitoracaoFaixaDominioAcesso> specification, Pageable page);

    @EntityGraph(value = "MonitoracaoFaixaDominioAcesso.withAll", type = LOAD)
    @Override
    List<MonitoracaoFaixaDominioAcesso> findAll(Specification<MonitoracaoFaixaDominioAcesso> spec);

    @EntityGraph(value = "MonitoracaoFaixaDominioAcesso.withAll", type = LOAD)
    @Override
    Optional<MonitoracaoFaixaDominioAcesso> findById(MonitoracaoPK monitoracaoPK);
}
