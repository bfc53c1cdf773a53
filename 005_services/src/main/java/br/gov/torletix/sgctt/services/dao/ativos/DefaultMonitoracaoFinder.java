/*
 * Registers the generic Monitoracao entity as a finder strategy tied to no asset type: supports()
 * returns null, and findAllSpecification returns null for any DTO, so it supplies no type key and
 * no criteria. Its DAO arrives through the Lombok-generated constructor.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.DefaultMonitoracaoDAO;

import lombok.RequiredArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DefaultMonitoracaoFinder implements MonitoracaoFinderStrategy<Monitoracao> {

    private final DefaultMonitoracaoDAO monitoracaoDAO;

    @Override
    public TipoAtivo supports() {
        return null;
    }

    @Override
    public Class<Monitoracao> getEntityClass() {
        return Monitoracao.class;
    }

    @Override
    public Specification<Monitoracao> findAllSpecification(FindMonitoracoesDTO dto) {
        return null;
    }

}
