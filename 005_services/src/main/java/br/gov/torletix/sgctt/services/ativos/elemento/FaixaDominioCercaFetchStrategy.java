/*
 * Strategy registered for TipoAtivo.FAIXA_DOMINIO_CERCA. It loads the Elemento through the DAO's
 * findByIdWithDetailsFDC, which takes no type argument, and returns the ElementoFaixaDominioCerca
 * result as a plain Elemento.
 */
package br.gov.torletix.sgctt.services.ativos.elemento;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.springframework.stereotype.Component;

@Component
public class FaixaDominioCercaFetchStrategy implements ElementoFetchStrategy {
    private final ElementoDAO elementoDAO;

    public FaixaDominioCercaFetchStrategy(ElementoDAO elementoDAO) {
        this.elementoDAO = elementoDAO;
    }

    @Override
    public Elemento fetchById(Integer idEmpresa, Integer idElemento) {
        ElementoFaixaDominioCerca elementoFDC = elementoDAO
                .findByIdWithDetailsFDC(idEmpresa, idElemento);
        return elementoFDC;
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        // This constant is the factory's map key for this bean, so no other strategy bean may
        // return it.
        return TipoAtivo.FAIXA_DOMINIO_CERCA;
    }
}
