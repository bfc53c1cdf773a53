/*
 * Contract for loading one Elemento by company and id, with each implementation reporting the
 * TipoAtivo it serves.
 */
package br.gov.torletix.sgctt.services.ativos.elemento;

import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

public interface ElementoFetchStrategy {
    Elemento fetchById(Integer idEmpresa, Integer idElemento);
    TipoAtivo getTipoAtivo();
}
