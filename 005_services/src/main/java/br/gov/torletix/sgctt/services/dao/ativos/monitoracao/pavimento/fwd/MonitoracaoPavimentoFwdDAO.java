/*
 * Repository for MonitoracaoPavimentoFwd, layered on MonitoracaoDAO and keyed by MonitoracaoPK. It
 * pairs the PAVIMENTO_FWD asset kind with the three standard lookups, each overridden to run under
 * the withAll load graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.fwd;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFwd;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;

public interface MonitoracaoPavimentoFwdDAO extends MonitoracaoDAO<MonitoracaoPavimentoFwd> {

	@Override
	default TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO_FWD;
	}

	/**
	 * Pageable sets the page, size and sort. The graph applies to the rows of the returned page.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFwd.withAll", type = EntityGraphType.LOAD)
	Page<MonitoracaoPavimentoFwd> findAll(Specification<MonitoracaoPavimentoFwd> espec, Pageable pageable);

	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFwd.withAll", type = EntityGraphType.LOAD)
	List<MonitoracaoPavimentoFwd> findAll(Specification<MonitoracaoPavimentoFwd> espec);

	/**
	 * Looks up by the composite key with the same graph and yields an empty Optional if nothing
	 * matches.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFwd.withAll", type = EntityGraphType.LOAD)
	Optional<MonitoracaoPavimentoFwd> findById(MonitoracaoPK codigo);

}
