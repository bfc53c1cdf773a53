/*
 * Spring Data repository for tunnel monitoring records, typed to MonitoracaoTunel and keyed by
 * MonitoracaoPK through MonitoracaoDAO. It reports TUNEIS as its asset type. The two
 * specification-based findAll methods and findById are overridden only to attach the
 * "MonitoracaoTunel.withAll" entity graph, which loads the related attributes it names.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.tunel;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTunel;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

/**
 * Tipo de Ativo: Túnel
 */
public interface MonitoracaoTunelDAO extends MonitoracaoDAO<MonitoracaoTunel> {

    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.TUNEIS;
    }

    /**
     * The Specification supplies the WHERE clause and the Pageable supplies the page slice and
     * sort.
     */
    @Override
    @EntityGraph(value = "MonitoracaoTunel.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoTunel> findAll(Specification<MonitoracaoTunel> specification, Pageable usedPageable);

    @Override
    @EntityGraph(value = "MonitoracaoTunel.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoTunel> findAll(Specification<MonitoracaoTunel> specification);

    @Override
    @EntityGraph(value = "MonitoracaoTunel.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoTunel> findById(MonitoracaoPK id);
}
