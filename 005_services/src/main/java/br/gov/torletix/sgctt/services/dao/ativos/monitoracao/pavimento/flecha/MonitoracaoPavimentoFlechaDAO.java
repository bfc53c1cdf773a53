/*
 * Data access for MonitoracaoPavimentoFlecha entities through the MonitoracaoDAO base, keyed by
 * MonitoracaoPK. Apart from naming its asset kind, it only overrides the paged, list and by-id
 * lookups to apply the withAll entity graph.
 */
package br.gov.torletix.sgctt.services.dao.ativos.monitoracao.pavimento.flecha;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPavimentoFlecha;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.EntityGraph.EntityGraphType;

public interface MonitoracaoPavimentoFlechaDAO extends MonitoracaoDAO<MonitoracaoPavimentoFlecha> {

	@Override
	default TipoAtivo getTipoAtivo() {
		return TipoAtivo.PAVIMENTO_FLECHA;
	}

	/**
	 * Spring Data builds the query from the Specification and Pageable. The annotation adds the
	 * withAll graph as a load hint.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFlecha.withAll", type = EntityGraphType.LOAD)
	Page<MonitoracaoPavimentoFlecha> findAll(Specification<MonitoracaoPavimentoFlecha> espec, Pageable pageable);

	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFlecha.withAll", type = EntityGraphType.LOAD)
	List<MonitoracaoPavimentoFlecha> findAll(Specification<MonitoracaoPavimentoFlecha> espec);

	/**
	 * Returns an empty Optional when no row has the given key. A found entity carries the graph's
	 * attributes.
	 */
	@Override
	@EntityGraph(value = "MonitoracaoPavimentoFlecha.withAll", type = EntityGraphType.LOAD)
	Optional<MonitoracaoPavimentoFlecha> findById(MonitoracaoPK codigo);

}
