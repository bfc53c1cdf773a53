/*
 * Repository for MonitoracaoPavimentoFwdSth on top of MonitoracaoDAO, keyed by MonitoracaoPK. It
 * reports PAVIMENTO_FWD_STH as its asset kind and redeclares the inherited finders only to bind
 * each to the withAll entity graph in LOAD mode.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.fwd.sth;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFwdSth;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;

public interface MonitoracaoPavimentoFwdSthDAO extends MonitoracaoDAO<MonitoracaoPavimentoFwdSth> {
	
	@Override
	default TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO_FWD_STH;
	}
	
	/**
	 * The graph name is a plain string, so renaming the entity's named graph means changing all
	 * three annotations here.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFwdSth.withAll", type = EntityGraphType.LOAD)
	Page<MonitoracaoPavimentoFwdSth> findAll(Specification<MonitoracaoPavimentoFwdSth> espec, Pageable pageable);
	
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFwdSth.withAll", type = EntityGraphType.LOAD)
	List<MonitoracaoPavimentoFwdSth> findAll(Specification<MonitoracaoPavimentoFwdSth> espec);
	
	/**
	 * Found entities arrive with the graph's attributes loaded. A missing key yields an empty
	 * Optional.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFwdSth.withAll", type = EntityGraphType.LOAD)
	Optional<MonitoracaoPavimentoFwdSth> findById(MonitoracaoPK codigo);
}
