/*
 * Holds one parsed row of the STH IFI sheet, adding five IFI fields to the base pavement DTO.
 * Lombok generates the accessors, both constructors, a builder that covers the parent's fields,
 * and an equality check that includes them.
 */
package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.ifi.sth;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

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
public class MonitoracaoPavimentoIfiSthSheetDTO extends MonitoracaoPavimentoSheetDTO {

    private BigDecimal ifi;
    private TipoStatusAtendimento parametroIfi;
    private String classificacaoIfi;
    /**
     * Holds the IFI values of the previous inspection years. These may be null here; the
     * importer's validate requires ifiAno1 from concession year 2 and ifiAno2 from year 3.
     */
    private BigDecimal ifiAno1;
    private BigDecimal ifiAno2;

}
