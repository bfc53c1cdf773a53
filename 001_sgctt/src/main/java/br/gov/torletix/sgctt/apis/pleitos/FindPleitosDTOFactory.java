/*
 * Copies a pleito search filter, optionally replacing its status list with a single status. Every
 * other filter field is carried over unchanged from the source.
 */
package br.gov.torletix.sgctt.apis.pleitos;

import br.gov.torletix.sgctt.core.dto.pleitos.FindPleitosDTO;

import java.util.List;

public final class FindPleitosDTOFactory {

	/**
	 * The private constructor keeps the class static-only.
	 */
	private FindPleitosDTOFactory() {
	}

	/**
	 * src must not be null. A null idStatus keeps the source status list; idStatus 3 gives a
	 * status filter of exactly [3], held in an unmodifiable List.of list.
	 */
	public static FindPleitosDTO copyWithStatus(FindPleitosDTO src, Integer idStatus) {
		
		FindPleitosDTO.FindPleitosDTOBuilder builder = 
				FindPleitosDTO.builder()
				.nroPleito(src.getNroPleito())
				.idsEmpresa(src.getIdsEmpresa())
				.idsEnquadramento(src.getIdsEnquadramento())
				.idsAssunto(src.getIdsAssunto())
				.idsStatusPleito( idStatus!=null ? List.of(idStatus) : src.getIdsStatusPleito())
				.idsTipoPleito(src.getIdsTipoPleito())
				.idsPrioridade(src.getIdsPrioridade())
				.search(src.getSearch())
				.fase(src.getFase())
				.datInicial(src.getDatInicial())
				.datFinal(src.getDatFinal())
				.nivelAgencia(src.getNivelAgencia())
				.tipoCaracteristica(src.getTipoCaracteristica())
				.statusExecucaoCarac(src.getStatusExecucaoCarac())
				.indPleitoAprovado(src.getIndPleitoAprovado())
				.idTecnicoPrimeiraAnalise(src.getIdTecnicoPrimeiraAnalise())
				.idAreaResponsavel(src.getIdAreaResponsavel())
				.idsAreaCoordenacao(src.getIdsAreaCoordenacao());
		
		return builder.build();
	}


}
