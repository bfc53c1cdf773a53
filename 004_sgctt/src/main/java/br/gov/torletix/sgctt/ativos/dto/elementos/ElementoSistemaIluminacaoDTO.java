/*
 * Extends ElementoDTO with the lighting-system attributes: who is responsible for the system, plus
 * its poles, luminaires and lamps. Lombok's @Data supplies getters, setters and toString. Setting
 * callSuper = true makes equals and hashCode include the inherited ElementoDTO fields. As a
 * result, two lighting DTOs whose own fields match but whose base data differs are unequal.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoLampada;
import br.gov.torletix.sgctt.ativos.enums.TipoModeloIluminaria;
import br.gov.torletix.sgctt.ativos.enums.TipoResponsavelSistema;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para Elemento de Sistema de Iluminação (SEI).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento de Sistema de Iluminação (SEI).")
public class ElementoSistemaIluminacaoDTO extends ElementoDTO {

	@Schema(description = "Responsável pelo sistema (CON, MUN, TER).")
	private TipoResponsavelSistema responsavelSistema;
	@Schema(description = "Identificação do município ou terceiro.")
	private String identificacaoMunicipioTerceiro;
	/**
	 * Refers to the pole material by integer ID rather than embedding the material itself.
	 */
	@Schema(description = "ID do material principal do poste.")
	private Integer idMaterialPrincipalPoste;
	/**
	 * BigDecimal keeps the decimal height exact instead of using binary floating point.
	 */
	@Schema(description = "Altura padrão do poste (metros).")
	private BigDecimal alturaPadraoPoste;
	@Schema(description = "Quantidade de postes.")
	private Integer quantidadePostes;
	@Schema(description = "Modelo da luminária (PET, RFT, BRC).")
	private TipoModeloIluminaria modeloIluminaria;
	@Schema(description = "Quantidade de luminárias.")
	private Integer quantidadeLuminarias;
	@Schema(description = "Tipo de lâmpada (SOD, MCR, LED).")
	private TipoLampada tipoLampada;
	@Schema(description = "Quantidade de lâmpadas.")
	private Integer quantidadeLampadas;

}
