/*
 * Spring Data repository for MonitoracaoPavimentoDegrauPistaSth rows keyed by MonitoracaoPK,
 * extending the shared MonitoracaoDAO contract. Its three lookups are redeclared only to attach
 * the withAll entity graph, so results come back with that graph's attributes already fetched.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.degrauPista.sth;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoDegrauPistaSth;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;

public interface MonitoracaoPavimentoDegrauPistaSthDAO extends MonitoracaoDAO<MonitoracaoPavimentoDegrauPistaSth> {
	
	/**
	 * Returns the same asset kind on every call, fixed for this repository.
	 */
	@Override
	default TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO_DEGRAU_PISTA_STH;
	}
	
	/**
	 * With LOAD, attributes in the graph are fetched eagerly and the rest keep their mapped fetch
	 * type. The name must match a named graph declared on the entity.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoDegrauPistaSth.withAll", type = EntityGraphType.LOAD)
	Page<MonitoracaoPavimentoDegrauPistaSth> findAll(Specification<MonitoracaoPavimentoDegrauPistaSth> espec, Pageable pageable);
	
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoDegrauPistaSth.withAll", type = EntityGraphType.LOAD)
	List<MonitoracaoPavimentoDegrauPistaSth> findAll(Specification<MonitoracaoPavimentoDegrauPistaSth> espec);
	
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoDegrauPistaSth.withAll", type = EntityGraphType.LOAD)
	Optional<MonitoracaoPavimentoDegrauPistaSth> findById(MonitoracaoPK codigo);
}
