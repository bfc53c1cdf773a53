/*
 * Declares factor operations for a company named by sigla: run a calculation for a concession year
 * and factor type, fetch one result by id, and page results filtered by year and a list of types.
 */
package br.gov.torletix.sgctt.services.fatores;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;
import br.gov.torletix.sgctt.fatores.dto.FatorCalculadoDTO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface FatorService {

	/**
	 * In the shown implementation, idUsuario is recorded as the creating and changing user on the
	 * rows the calculation writes.
	 */
	FatorCalculadoDTO calcularFator(final String empresa, final Integer anoConcessao, 
			final TipoFator tipoFator, final Integer idUsuario);

	FatorCalculadoDTO findById(final String empresa, final Integer idFator);
	
	Page<FatorCalculadoDTO> listarFatores(final String empresa, final Integer anoConcessao, 
			final List<TipoFator> tiposFator, final Pageable pageable);
	
}
