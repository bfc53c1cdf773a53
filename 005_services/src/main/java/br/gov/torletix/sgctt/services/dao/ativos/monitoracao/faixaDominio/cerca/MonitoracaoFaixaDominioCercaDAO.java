/*
 * Fence monitoring counterpart of the other monitoring DAOs. It ties MonitoracaoDAO to the fence
 * entity and its asset type, and makes the inherited specification and key lookups fetch through
 * the "MonitoracaoFaixaDominioCerca.withAll" graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.faixaDominio.cerca;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

import static org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.LOAD;

public interface MonitoracaoFaixaDominioCercaDAO extends MonitoracaoDAO<MonitoracaoFaixaDominioCerca> {

    /**
     * Returns a constant; nothing here reads the entity or the database.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.FAIXA_DOMINIO_CERCA;
    }

    @EntityGraph(value = "MonitoracaoFaixaDominioCerca.withAll", type = LOAD)
    @Override
    Page<MonitoracaoFaixaDominioCerca> findAll(Specification<MonitoracaoFaixaDominioCerca> specification, Pageable page);

    /**
     * The unpaged variant returns every row the specification matches in a single list, with the
     * same graph applied as the paged one, so large matches are loaded whole.
     */
    @EntityGraph(value = "MonitoracaoFaixaDominioCerca.withAll", type = LOAD)
    @Override
    List<MonitoracaoFaixaDominioCerca> findAll(Specification<MonitoracaoFaixaDominioCerca> spec);

    /**
     * Looks up by the composite MonitoracaoPK used by every DAO here; yields an empty Optional
     * when no row has that key.
     */
    @EntityGraph(value = "MonitoracaoFaixaDominioCerca.withAll", type = LOAD)
    @Override
    Optional<MonitoracaoFaixaDominioCerca> findById(MonitoracaoPK monitoracaoPK);
}
