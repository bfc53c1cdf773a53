/*
 * Strategy registered for TipoAtivo.PAVIMENTO. fetchById delegates to the DAO's
 * findByIdWithDetailsPAV, which takes only company and id, and returns the ElementoPavimento
 * result as a plain Elemento.
 */
package br.gov.torletix.sgctt.services.ativos.elemento;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPavimento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.springframework.stereotype.Component;

@Component
public class PavimentoFetchStrategy implements ElementoFetchStrategy {
    private final ElementoDAO elementoDAO;

    public PavimentoFetchStrategy(ElementoDAO elementoDAO) {
        this.elementoDAO = elementoDAO;
    }

    @Override
    public Elemento fetchById(Integer idEmpresa, Integer idElemento) {
        ElementoPavimento elementoPAV = elementoDAO
                .findByIdWithDetailsPAV(idEmpresa, idElemento);
        return elementoPAV;
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // The factory uses this as the bean's map key, so it must be unique among strategy beans.
        return TipoAtivo.PAVIMENTO;
    }
}
