/*
 * Lane-step pavement monitoring repository. It specialises MonitoracaoDAO for its entity with the
 * constant PAVIMENTO_DEGRAU_PISTA type and routes the inherited specification searches and key
 * lookup through the entity's "withAll" graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.degrauPista;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauPista;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

import static org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.LOAD;

public interface MonitoracaoPavimentoDegrauPistaDAO extends MonitoracaoDAO<MonitoracaoPavimentoDegrauPista> {

    /**
     * A default method, so the repository proxy needs no implementation for it and every instance
     * returns the same constant.
     */
    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.PAVIMENTO_DEGRAU_PISTA;
    }

    @EntityGraph(value = "MonitoracaoPavimentoDegrauPista.withAll", type = LOAD)
    @Override
    Page<MonitoracaoPavimentoDegrauPista> findAll(Specification<MonitoracaoPavimentoDegrauPista> specification, Pageable page);

    @EntityGraph(value = "MonitoracaoPavimentoDegrauPista.withAll", type = LOAD)
    @Override
    List<MonitoracaoPavimentoDegrauPista> findAll(Specification<MonitoracaoPavimentoDegrauPista> spec);

    /**
     * Key lookup with the load graph. An absent key gives an empty Optional rather than an
     * exception.
     */
    @EntityGraph(value = "MonitoracaoPavimentoDegrauPista.withAll", type = LOAD)
    @Override
    Optional<MonitoracaoPavimentoDegrauPista> findById(MonitoracaoPK monitoracaoPK);
}
