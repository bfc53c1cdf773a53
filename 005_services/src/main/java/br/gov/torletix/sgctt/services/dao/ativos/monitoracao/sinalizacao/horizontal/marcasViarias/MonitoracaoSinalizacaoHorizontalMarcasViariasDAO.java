/*
 * Typed MonitoracaoDAO for MonitoracaoSinalizacaoHorizontalMarcaViaria records. Its package and
 * interface use the plural form, while the entity and graph names use the singular. getTipoAtivo
 * names the asset type. The inherited specification queries and findById are redeclared so that
 * each applies the "MonitoracaoSinalizacaoHorizontalMarcaViaria.withAll" entity graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.sinalizacao.horizontal.marcasViarias;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

public interface MonitoracaoSinalizacaoHorizontalMarcasViariasDAO extends MonitoracaoDAO<MonitoracaoSinalizacaoHorizontalMarcaViaria> {

    /**
     * Returns the singular SINALIZACAO_HORIZONTAL_MARCA_VIARIA constant, matching the entity
     * rather than the plural interface name.
     */
    @Override
    public default TipoAtivo getTipoAtivo() {
        return TipoAtivo.SINALIZACAO_HORIZONTAL_MARCA_VIARIA;
    }

    /**
     * A paged query under the named graph. Rows are filtered by the Specification and cut to the
     * Pageable's page.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalMarcaViaria.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Page<MonitoracaoSinalizacaoHorizontalMarcaViaria> findAll(Specification<MonitoracaoSinalizacaoHorizontalMarcaViaria> specification, Pageable pageable);

    /**
     * Same filter without paging, returning every matching record with the graph's attributes
     * loaded eagerly.
     */
    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalMarcaViaria.withAll", type = EntityGraph.EntityGraphType.LOAD)
    List<MonitoracaoSinalizacaoHorizontalMarcaViaria> findAll(Specification<MonitoracaoSinalizacaoHorizontalMarcaViaria> specification);

    @Override
    @EntityGraph(value = "MonitoracaoSinalizacaoHorizontalMarcaViaria.withAll", type = EntityGraph.EntityGraphType.LOAD)
    Optional<MonitoracaoSinalizacaoHorizontalMarcaViaria> findById(MonitoracaoPK id);
}
