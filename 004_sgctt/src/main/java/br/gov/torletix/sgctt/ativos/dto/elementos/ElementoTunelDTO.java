/*
 * Extends ElementoDTO with the tunnel's name and the kind of system under evaluation; Lombok
 * supplies the accessors, and equals and hashCode also cover the inherited fields.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoSistemaAvaliado;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para Elemento de Túnel (TUN).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento de Túnel (TUN).")
public class ElementoTunelDTO extends ElementoDTO {

	@Schema(description = "Nome do túnel.")
	private String nomeTunel;
	@Schema(description = "Tipo do sistema avaliado (ELE, ELT, MEC, SEG, VEN, DRE).")
	private TipoSistemaAvaliado tipoSistemaAvaliado;
}
