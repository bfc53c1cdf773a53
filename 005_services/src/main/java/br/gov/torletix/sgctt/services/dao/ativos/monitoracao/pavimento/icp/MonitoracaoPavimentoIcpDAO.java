/*
 * Repository for MonitoracaoPavimentoIcp entities via MonitoracaoDAO, keyed by MonitoracaoPK. It
 * identifies itself as PAVIMENTO_ICP and overrides the paged, list and by-id finders so each one
 * fetches the withAll graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.icp;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoIcp;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;

public interface MonitoracaoPavimentoIcpDAO extends MonitoracaoDAO<MonitoracaoPavimentoIcp> {

	/**
	 * Returns the same constant on every call, independent of any entity.
	 */
	@Override
	default TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO_ICP;
	}

	/**
	 * Filtering comes from the Specification. LOAD fetches the graph's attributes eagerly, and all
	 * other attributes keep their mapped fetch type.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoIcp.withAll", type = EntityGraphType.LOAD)
	Page<MonitoracaoPavimentoIcp> findAll(Specification<MonitoracaoPavimentoIcp> espec, Pageable pageable);

	/**
	 * List form of the same query, returning every match without paging.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoIcp.withAll", type = EntityGraphType.LOAD)
	List<MonitoracaoPavimentoIcp> findAll(Specification<MonitoracaoPavimentoIcp> espec);

	@Override
	@EntityGraph(value = "MonitoracaoPavimentoIcp.withAll", type = EntityGraphType.LOAD)
	Optional<MonitoracaoPavimentoIcp> findById(MonitoracaoPK codigo);

}
