/*
 * Spring Data repository for lighting-system monitoring records, typed to
 * MonitoracaoSistemaIluminacao and keyed by MonitoracaoPK through MonitoracaoDAO. It shares the
 * package of the electric-system repository but reports its own type, SISTEMAS_ILUMINACAO. Its
 * paged findAll, list findAll and findById are redeclared with the
 * "MonitoracaoSistemaIluminacao.withAll" entity graph, so related data named there is loaded with
 * each result.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.sistemasEletricos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaIluminacao;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

/**
 * Tipo de Ativo: Sistemas de Iluminação
 */
public interface MonitoracaoSistemaIluminacaoDAO extends MonitoracaoDAO<MonitoracaoSistemaIluminacao> {

    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.SISTEMAS_ILUMINACAO;
    }

    /**
     * The paged variant applies the same graph as the list and id lookups, so all three return
     * entities loaded to the same depth.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSistemaIluminacao.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoSistemaIluminacao> findAll(Specification<MonitoracaoSistemaIluminacao> specification, Pageable usedPageable);

    @Override
    @EntityGraph(value = "MonitoracaoSistemaIluminacao.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoSistemaIluminacao> findAll(Specification<MonitoracaoSistemaIluminacao> specification);

    @Override
    @EntityGraph(value = "MonitoracaoSistemaIluminacao.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoSistemaIluminacao> findById(MonitoracaoPK id);
}
