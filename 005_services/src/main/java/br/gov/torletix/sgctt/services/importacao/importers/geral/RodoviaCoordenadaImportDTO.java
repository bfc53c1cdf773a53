/*
 * Holds one parsed spreadsheet row of road coordinate data: the road's name, description, state
 * and class, a start and end kilometre, a direction and one latitude/longitude pair. Lombok
 * generates fluent accessors, so getters read as nome() and setters return the object itself.
 */
package br.gov.torletix.sgctt.services.importacao.importers.geral;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.core.beans.geral.TipoClasseRodovia;
import br.gov.torletix.sgctt.geral.TipoSentido;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@NoArgsConstructor
@Accessors(fluent = true)
public class RodoviaCoordenadaImportDTO {
    private String descricao;
    private String nome;
    private String uf;
    private TipoClasseRodovia classe;
    private BigDecimal kmInicial;
    private BigDecimal kmFinal;
    /**
     * Only the cell texts "Crescente" and "Decrescente" are listed here, mapped to the CRESCENTE
     * and DECRESCENTE values of TipoSentido.
     */
    @EnumMapping({
        @EnumValueMapping(input = "Crescente", enumValue = "CRESCENTE"),
        @EnumValueMapping(input = "Decrescente", enumValue = "DECRESCENTE")
    })
    private TipoSentido sentido;
    private BigDecimal latitude;
    private BigDecimal longitude;
}
