package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;

import java.util.List;

import org.springframework.data.jpa.domain.Specification;

/**
 * MonitoracaoFinderFactory collects every bean implementing this. Only one may exist per
 * TipoAtivo, and a bean whose supports() returns null is ignored.
 */
public interface MonitoracaoFinderStrategy<T extends Monitoracao> {

    /**
     * O TipoAtivo associado a esta estrategia.
     */
    TipoAtivo supports();

    /**
     * A {@link Class} do tipo desta monitoração.
     *
     * @return a classe do objeto.
     */
    Class<T> getEntityClass();

    /**
     * Retorna uma {@link Specification} para busca de {@link Monitoracao} paginada.
     *
     * @param findFiltro os filtros.
     * @return a especificação.
     */
    Specification<T> findAllSpecification(final FindMonitoracoesDTO findFiltro);

    /**
     * Campos extras para incluir nas properties do GeoJSON.
     */
    default List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // Each name must be an entity attribute. When points are clustered, these values are read
        // with MIN.
        return List.of();
    }

}
