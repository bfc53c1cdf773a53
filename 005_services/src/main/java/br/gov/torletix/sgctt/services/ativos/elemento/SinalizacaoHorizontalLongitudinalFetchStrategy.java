/*
 * Strategy registered for TipoAtivo.SINALIZACAO_HORIZONTAL_LONGITUDINAL, which the factory returns
 * instead of the generic getById fallback. fetchById delegates to the DAO's findByIdWithDetailsSHL
 * with company and id only.
 */
package br.gov.torletix.sgctt.services.ativos.elemento;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.springframework.stereotype.Component;

@Component
public class SinalizacaoHorizontalLongitudinalFetchStrategy implements ElementoFetchStrategy {

    private final ElementoDAO elementoDAO;

    public SinalizacaoHorizontalLongitudinalFetchStrategy(ElementoDAO elementoDAO) {
        this.elementoDAO = elementoDAO;
    }

    @Override
    public Elemento fetchById(Integer idEmpresa, Integer idElemento) {
        return elementoDAO.findByIdWithDetailsSHL(idEmpresa, idElemento);
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // Factory map key for this bean; it must be unique among strategy beans.
        return TipoAtivo.SINALIZACAO_HORIZONTAL_LONGITUDINAL;
    }
}
