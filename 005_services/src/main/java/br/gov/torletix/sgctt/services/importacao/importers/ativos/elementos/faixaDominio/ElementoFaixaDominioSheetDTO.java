package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.faixaDominio;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * DTO para mapeamento da planilha de Faixa de Domínio.
 *
 * Campos específicos de faixa de domínio:
 * - Largura da Faixa de Domínio
 * - Largura da Faixa Não Edificável
 *
 * @see ElementoSheetDTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class ElementoFaixaDominioSheetDTO extends ElementoSheetDTO {
    /**
     * Largura da faixa de domínio.
     */
    private BigDecimal larguraFaixaDominio;

    /**
     * Largura da faixa não edificável.
     */
    private BigDecimal larguraFaixaNaoEdificavel;
}
