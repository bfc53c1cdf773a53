package br.gov.torletix.sgctt.core.dto.ativos;

import br.gov.torletix.sgctt.ativos.MonitoracaoRelatorio;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracaoRelatorio;

import jakarta.validation.constraints.NotNull;

import lombok.Builder;

/**
 * DTO para criação e edição de MonitoracaoRelatorio.
 */
@Builder
public record SaveMonitoracaoRelatorioDTO(
	@NotNull(message = "Tipo do relatório é obrigatório")
	TipoMonitoracaoRelatorio tipo,
	
	@NotNull(message = "Tipo do ativo é obrigatório")
	TipoAtivo tipoAtivo,
	
	@NotNull(message = "Ano de concessão é obrigatório")
	Integer anoConcessao
) {

	/**
	 * Aplica os valores deste DTO a uma entidade existente.
	 */
	public void apply(MonitoracaoRelatorio entity) {
		// Overwrites all three fields without checks. A DTO made through the builder is not
		// validated, so nulls can reach the entity.
		entity.setTipo(tipo);
		entity.setTipoAtivo(tipoAtivo);
		entity.setAnoConcessao(anoConcessao);
	}
}
