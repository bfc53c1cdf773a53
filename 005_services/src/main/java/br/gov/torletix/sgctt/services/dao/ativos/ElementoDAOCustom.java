/*
 * Custom repository fragment, mixed into ElementoDAO, that looks up the highest code version for
 * many base patterns in one call.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import java.util.Collection;
import java.util.Map;

public interface ElementoDAOCustom {

	Map<String, Integer> findCodigoMaxVersions(Integer idEmpresa, TipoAtivo tipoAtivo, Collection<String> basePatterns);

}
