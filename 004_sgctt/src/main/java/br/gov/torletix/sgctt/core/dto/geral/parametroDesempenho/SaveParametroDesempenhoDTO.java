/*
 * Input for creating or updating a performance parameter. Validation requires a non-blank
 * description of at most 450 characters, an order and a parameter type. apply then writes all
 * seven components onto a ParametroDesempenho entity.
 */
package br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho;

import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.geral.TipoEntrega;
import br.gov.torletix.sgctt.geral.TipoParametroDesempenho;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record SaveParametroDesempenhoDTO(
		@NotBlank(message = "Descrição do parâmetro de desempenho não informada")
		@Size(max = 450, message = "Descrição não pode exceder 450 caracteres")
		String descricao,
		@NotNull(message = "Ordem não informada")
		Integer ordem,
		Integer idItemContrato,
		@NotNull(message = "Tipo do parâmetro de desempenho não informado")
		TipoParametroDesempenho tipoParametro,
		TipoAtivo tipoAtivo,
		GrupoAtivo grupoAtivo,
		TipoEntrega tipoEntrega
) {
	/**
	 * Copies every component, nulls included, so optional values such as idItemContrato, tipoAtivo
	 * or tipoEntrega that are left out of the request clear the entity's existing values.
	 */
	public void apply(ParametroDesempenho param) {
		param.setDescricao(descricao);
		param.setOrdem(ordem);
		param.setIdItemContrato(idItemContrato);
		param.setTipoParametro(tipoParametro);
		param.setTipoAtivo(tipoAtivo);
		param.setGrupoAtivo(grupoAtivo);
		param.setTipoEntrega(tipoEntrega);
	}
}
