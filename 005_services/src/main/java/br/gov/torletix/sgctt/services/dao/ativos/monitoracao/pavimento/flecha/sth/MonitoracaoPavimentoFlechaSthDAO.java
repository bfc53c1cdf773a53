/*
 * Repository for MonitoracaoPavimentoFlechaSth built on MonitoracaoDAO, with MonitoracaoPK as key.
 * It answers PAVIMENTO_FLECHA_STH as its asset kind and reattaches the withAll load graph to each
 * inherited query by redeclaring it.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.flecha.sth;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFlechaSth;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;

public interface MonitoracaoPavimentoFlechaSthDAO extends MonitoracaoDAO<MonitoracaoPavimentoFlechaSth> {
	
	/**
	 * Constant kind reported to code that works through the MonitoracaoDAO type.
	 */
	@Override
	default TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO_FLECHA_STH;
	}
	
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFlechaSth.withAll", type = EntityGraphType.LOAD)
	Page<MonitoracaoPavimentoFlechaSth> findAll(Specification<MonitoracaoPavimentoFlechaSth> espec, Pageable pageable);
	
	/**
	 * Without this redeclaration the inherited method would run without the withAll graph. All
	 * matching rows are returned in one list.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFlechaSth.withAll", type = EntityGraphType.LOAD)
	List<MonitoracaoPavimentoFlechaSth> findAll(Specification<MonitoracaoPavimentoFlechaSth> espec);
	
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFlechaSth.withAll", type = EntityGraphType.LOAD)
	Optional<MonitoracaoPavimentoFlechaSth> findById(MonitoracaoPK codigo);
}
