package br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.sinalizacao;

import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoSheetDTO;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * DTO base para monitorações de sinalização.
 * <p>
 * Estende {@link MonitoracaoSheetDTO}.
 *
 */
@NoArgsConstructor
@Getter
@SuperBuilder
@ToString
@EqualsAndHashCode(callSuper = true)
public class MonitoracaoSinalizacaoSheetDTO extends MonitoracaoSheetDTO {
}
