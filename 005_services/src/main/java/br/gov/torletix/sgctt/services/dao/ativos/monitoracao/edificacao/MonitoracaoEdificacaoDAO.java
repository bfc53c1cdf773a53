package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.edificacao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoEdificacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

/**
 * DAO for building monitoring; the registry finds it by EDIFICACOES.
 */
public interface MonitoracaoEdificacaoDAO extends MonitoracaoDAO<MonitoracaoEdificacao> {

    @Override
    default TipoAtivo getTipoAtivo() {
        // A second DAO returning EDIFICACOES would replace this one in the registry.
        return TipoAtivo.EDIFICACOES;
    }

    /**
     * Retorna os dados da monitoração com todos os objetos relacionados
     * @param spec condições de busca
     * @return página de monitorações encontradas
     */
    @Override
    @EntityGraph(
            value = "MonitoracaoEdificacao.withAll",
            type = EntityGraph.EntityGraphType.LOAD
    )
    Page<MonitoracaoEdificacao> findAll(Specification<MonitoracaoEdificacao> spec, Pageable pageable);

    /**
     * Retorna os dados da monitoração com todos os objetos relacionados
     * @param spec condições de busca
     * @return monitorações encontradas
     */
    @Override
    @EntityGraph(
            value = "MonitoracaoEdificacao.withAll",
            type = EntityGraph.EntityGraphType.LOAD
    )
    List<MonitoracaoEdificacao> findAll(Specification<MonitoracaoEdificacao> spec);

    /**
     * Retorna os dados da monitoração com todos os objetos relacionados
     * @param kit chave de busca
     * @return monitoração
     */
    @Override
    @EntityGraph(
            value = "MonitoracaoEdificacao.withAll",
            type = EntityGraph.EntityGraphType.LOAD
    )
    Optional<MonitoracaoEdificacao> findById(MonitoracaoPK kit);
}
