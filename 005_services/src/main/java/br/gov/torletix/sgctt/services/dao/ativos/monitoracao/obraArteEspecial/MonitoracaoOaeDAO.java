/*
 * Repository for monitoring records of the special structures asset type (OBRA_ARTE_ESPECIAL). It
 * follows the same pattern as the other monitoring DAOs: a constant type tag plus graph-annotated
 * overrides of the inherited queries.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.obraArteEspecial;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoOae;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;

import static org.springframework.data.jpa.repository.EntityGraph.EntityGraphType.LOAD;

/**
 * The entity class name is shortened here. The graph names below must therefore be written as
 * "MonitoracaoOae", not with the asset type's full name.
 */
public interface MonitoracaoOaeDAO extends MonitoracaoDAO<MonitoracaoOae> {

    @Override
    default TipoAtivo getTipoAtivo() {
        return TipoAtivo.OBRA_ARTE_ESPECIAL;
    }

    /**
     * Renaming the entity's named graph requires changing this string and the two below together.
     */
    @EntityGraph(value = "MonitoracaoOae.withAll", type = LOAD)
    @Override
    Page<MonitoracaoOae> findAll(Specification<MonitoracaoOae> specification, Pageable page);

    @EntityGraph(value = "MonitoracaoOae.withAll", type = LOAD)
    @Override
    List<MonitoracaoOae> findAll(Specification<MonitoracaoOae> spec);

    @EntityGraph(value = "MonitoracaoOae.withAll", type = LOAD)
    @Override
    Optional<MonitoracaoOae> findById(MonitoracaoPK monitoracaoPK);
}
