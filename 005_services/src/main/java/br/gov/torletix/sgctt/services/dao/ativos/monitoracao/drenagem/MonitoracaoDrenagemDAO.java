package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.drenagem;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoDrenagem;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoDrenagemDAO extends MonitoracaoDAO<MonitoracaoDrenagem> {

    @Override
    default TipoAtivo getTipoAtivo() {
        // The registry returns this DAO for OBRA_ARTE_CORRENTE lookups.
        return TipoAtivo.OBRA_ARTE_CORRENTE;
    }

    /**
     * Replaces the base attribute list with the named graph. LOAD fetches the graph's attributes
     * eagerly, and other attributes keep their mapped fetch type.
     */
    @Override
    @EntityGraph(
            value = "MonitoracaoDrenagem.withAll",
            type = EntityGraph.EntityGraphType.LOAD
    )
    Page<MonitoracaoDrenagem> findAll(Specification<MonitoracaoDrenagem> spec, Pageable pageable);

    /**
     * Retorna os dados da monitoração com todos os objetos relacionados
     * @param spec condições de busca
     * @return monitorações encontradas
     */
    @Override
    @EntityGraph(
            value = "MonitoracaoDrenagem.withAll",
            type = EntityGraph.EntityGraphType.LOAD
    )
    List<MonitoracaoDrenagem> findAll(Specification<MonitoracaoDrenagem> spec);

    /**
     * Retorna os dados da monitoração com todos os objetos relacionados
     * @param kit chave de busca
     * @return monitoração
     */
    @Override
    @EntityGraph(
            value = "MonitoracaoDrenagem.withAll",
            type = EntityGraph.EntityGraphType.LOAD
    )
    Optional<MonitoracaoDrenagem> findById(MonitoracaoPK kit);
}
