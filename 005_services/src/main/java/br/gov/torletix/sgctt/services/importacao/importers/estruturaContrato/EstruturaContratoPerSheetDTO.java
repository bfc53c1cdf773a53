/*
 * Holds one sheet row as the importer reads it: volume, item number, description, parent item and
 * obligation answer stay raw text, while dates and periodicity arrive already parsed.
 */
package br.gov.torletix.sgctt.services.importacao.importers.estruturaContrato;

import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumMapping;
import br.gov.torletix.sgctt.core.annotations.importacao.mapper.EnumValueMapping;
import br.gov.torletix.sgctt.obrigacoes.TipoPeriodicidade;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EstruturaContratoPerSheetDTO {

    private String volume;
    private String nroItem;
    private String descricao;
    private String itemPai;
    private String obrigacaoContratual;
    private LocalDate dataInicial;
    private LocalDate dataFinal;
    /**
     * Sheet text Anual, Semestral, Trimestral or Mensal maps to the TipoPeriodicidade constant of
     * the same name in upper case.
     */
    @EnumMapping({
            @EnumValueMapping(input = "Anual", enumValue = "ANUAL"),
            @EnumValueMapping(input = "Semestral", enumValue = "SEMESTRAL"),
            @EnumValueMapping(input = "Trimestral", enumValue = "TRIMESTRAL"),
            @EnumValueMapping(input = "Mensal", enumValue = "MENSAL")
    })
    private TipoPeriodicidade periodicidade;
}
