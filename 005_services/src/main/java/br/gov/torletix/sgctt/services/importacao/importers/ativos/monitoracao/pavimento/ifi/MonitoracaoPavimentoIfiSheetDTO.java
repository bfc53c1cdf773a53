package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.pavimento.ifi;

import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoPavimentoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO for IFI pavement monitoring sheet data.
 * Extends the base pavement monitoring DTO with IFI-specific fields.
 */
@SuperBuilder
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoPavimentoIfiSheetDTO extends MonitoracaoPavimentoSheetDTO {

    /**
     * ifi is a BigDecimal so the sheet's decimals stay exact. parametroIfi holds the status of the
     * IFI maintenance parameter.
     */
    private BigDecimal ifi;
    private TipoStatusAtendimento parametroIfi;

}
