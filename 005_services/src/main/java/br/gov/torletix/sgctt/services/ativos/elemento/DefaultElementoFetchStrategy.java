/*
 * Fallback lookup of an Elemento by company and id through ElementoDAO.getById, filtered by the
 * TipoAtivo set on the instance; the factory creates and caches one of these for each type that
 * has no dedicated strategy bean.
 */
package br.gov.torletix.sgctt.services.ativos.elemento;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.springframework.stereotype.Component;

@Component
public class DefaultElementoFetchStrategy implements ElementoFetchStrategy {
    private final ElementoDAO elementoDAO;
    private TipoAtivo tipoAtivo;

    public DefaultElementoFetchStrategy(ElementoDAO elementoDAO) {
        this.elementoDAO = elementoDAO;
    }

    /**
     * Must run before fetchById, otherwise a null type reaches the DAO.
     */
    public void setTipoAtivo(TipoAtivo tipoAtivo) {
        this.tipoAtivo = tipoAtivo;
    }

    @Override
    public Elemento fetchById(Integer idEmpresa, Integer idElemento) {
        return elementoDAO.getById(idEmpresa, idElemento, this.tipoAtivo);
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return this.tipoAtivo;
    }
}
