/*
 * Holds one spreadsheet row of a pavement element. It adds municipality, SNV code and version,
 * lane subtype and count, pavement type, and start and end coordinates to the common element
 * fields. The importer copies these values onto the entity.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.pavimento;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimento;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class ElementoPavimentoSheetDTO extends ElementoSheetDTO {
	private String cidade;
	private String codigoSnv;
	private String versaoSnv;
	private TipoClassificacaoPista subtipoPista;
	private Integer numeroFaixas;
	/**
	 * The spreadsheet texts "Flexível" and "Rígido" map to the PAVIMENTO_FLEXIVEL and
	 * PAVIMENTO_RIGIDO constants.
	 */
	@EnumMapping({
			@EnumValueMapping(input = "Flexível", enumValue = "PAVIMENTO_FLEXIVEL"),
			@EnumValueMapping(input = "Rígido", enumValue = "PAVIMENTO_RIGIDO")
	})
	private TipoRevestimento tipoPavimento;
	private BigDecimal latitudeKmInicial;
	private BigDecimal longitudeKmInicial;
	private BigDecimal latitudeKmFinal;
	private BigDecimal longitudeKmFinal;
}
