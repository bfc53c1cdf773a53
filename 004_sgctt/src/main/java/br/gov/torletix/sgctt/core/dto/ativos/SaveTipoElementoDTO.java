/*
 * Validated input for a TipoElemento; apply overwrites each entity field from the record,
 * converting the TipoAtivo enum to its sigla.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

import br.gov.torletix.sgctt.ativos.TipoElemento;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import lombok.Builder;

@Builder
public record SaveTipoElementoDTO(
	@Size(max = 20, message = "Sigla deve ter no máximo 20 caracteres")
	String sigla,
	
	@NotBlank(message = "Descrição é obrigatória")
	@Size(max = 255, message = "Descrição deve ter no máximo 255 caracteres")
	String descricao,
	
	@NotNull(message = "Tipo de ativo é obrigatório")
	TipoAtivo tipoAtivo,
	
	Integer idTipoElementoPai,
	
	Integer codigoTipo
) {
	/**
	 * Every field is copied, so a null sigla, parent id or codigoTipo clears the value held by the
	 * entity.
	 */
	public void apply(TipoElemento entity) {
		entity.setSigla(sigla);
		entity.setDescricao(descricao);
		// Throws NullPointerException if tipoAtivo is null, which @NotNull prevents only once
		// validation has run.
		entity.setTipoAtivo(tipoAtivo.getSigla());
		entity.setIdTipoElementoPai(idTipoElementoPai);
		entity.setCodigoTipo(codigoTipo);
	}
}
