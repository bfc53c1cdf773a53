/*
 * Strategy registered for TipoAtivo.OBRA_ARTE_CORRENTE. Unlike the generic path, it calls
 * getByIdWithMaterial with the type passed explicitly, and types the result as ElementoDrenagem
 * before returning it as Elemento.
 */
package br.gov.torletix.sgctt.services.ativos.elemento;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoDrenagem;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.services.dao.ativos.ElementoDAO;

import org.springframework.stereotype.Component;

@Component
public class ObraArteCorrenteFetchStrategy implements ElementoFetchStrategy {
    private final ElementoDAO elementoDAO;

    public ObraArteCorrenteFetchStrategy(ElementoDAO elementoDAO) {
        this.elementoDAO = elementoDAO;
    }

    @Override
    public Elemento fetchById(Integer idEmpresa, Integer idElemento) {
        // Keep this type in step with getTipoAtivo, which is the key the factory registers this
        // strategy under.
        ElementoDrenagem elementoDrenagem = elementoDAO
                .getByIdWithMaterial(idEmpresa, idElemento, TipoAtivo.OBRA_ARTE_CORRENTE);
        return elementoDrenagem;
    }

    @Override
    public TipoAtivo getTipoAtivo() {
        return TipoAtivo.OBRA_ARTE_CORRENTE;
    }
}
