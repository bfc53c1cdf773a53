/*
 * Repository for MonitoracaoPavimentoExsudacao records over the generic MonitoracaoDAO, identified
 * by MonitoracaoPK. It tags itself with the PAVIMENTO_EXSUDACAO asset kind and redeclares the
 * inherited finders so each one runs with the withAll load graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.exsudacao;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoExsudacao;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;

public interface MonitoracaoPavimentoExsudacaoDAO extends MonitoracaoDAO<MonitoracaoPavimentoExsudacao> {

	/**
	 * Overrides the inherited hook with a constant, so this repository's kind never depends on the
	 * data.
	 */
	@Override
	default TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO_EXSUDACAO;
	}

	@Override
	@EntityGraph(value = "MonitoracaoPavimentoExsudacao.withAll", type = EntityGraphType.LOAD)
	Page<MonitoracaoPavimentoExsudacao> findAll(Specification<MonitoracaoPavimentoExsudacao> espec, Pageable pageable);

	/**
	 * Unpaged form of the query above. It uses the same graph and filters by the given
	 * Specification.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoExsudacao.withAll", type = EntityGraphType.LOAD)
	List<MonitoracaoPavimentoExsudacao> findAll(Specification<MonitoracaoPavimentoExsudacao> espec);

	@Override
	@EntityGraph(value = "MonitoracaoPavimentoExsudacao.withAll", type = EntityGraphType.LOAD)
	Optional<MonitoracaoPavimentoExsudacao> findById(MonitoracaoPK codigo);

}
