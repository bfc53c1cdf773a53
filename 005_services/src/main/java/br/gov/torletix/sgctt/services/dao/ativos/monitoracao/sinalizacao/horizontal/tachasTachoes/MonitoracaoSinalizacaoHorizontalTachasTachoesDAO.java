/*
 * Repository for MonitoracaoSinalizacaoHorizontalTachaTachao records keyed by MonitoracaoPK,
 * layered on MonitoracaoDAO. getTipoAtivo tells shared monitoring code which asset type this
 * instance handles. Both findAll overloads and findById are overridden only to carry the "withAll"
 * entity graph in LOAD mode. Queries through them return records with the graph's associations
 * fetched alongside.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.sinalizacao.horizontal.tachasTachoes;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoSinalizacaoHorizontalTachasTachoesDAO extends MonitoracaoDAO<MonitoracaoSinalizacaoHorizontalTachaTachao> {

    /**
     * Always SINALIZACAO_HORIZONTAL_TACHA_TACHAO, the singular name, although the package and
     * interface are plural.
     */
    @Override
    public default TipoAtivo getTipoAtivo() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_TACHA_TACHAO;
    }

    /**
     * In LOAD mode, attributes outside the graph follow their own mapping. Only the attributes
     * listed in the graph are forced to load eagerly.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalTachaTachao.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoSinalizacaoHorizontalTachaTachao> findAll(Specification<MonitoracaoSinalizacaoHorizontalTachaTachao> specification, Pageable pageable);

    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalTachaTachao.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoSinalizacaoHorizontalTachaTachao> findAll(Specification<MonitoracaoSinalizacaoHorizontalTachaTachao> specification);

    /**
     * Key lookup on the composite MonitoracaoPK; it yields an empty Optional when no record
     * exists.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalTachaTachao.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoSinalizacaoHorizontalTachaTachao> findById(MonitoracaoPK id);
}
