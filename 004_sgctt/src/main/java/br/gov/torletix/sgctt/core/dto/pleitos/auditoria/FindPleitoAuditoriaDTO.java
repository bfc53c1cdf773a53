/*
 * Holds audit search filters: lists of claim, company and user ids, a zone-less local date-time
 * range, and a list of audit types. None carries a constraint annotation, so any field may arrive
 * null and callers must handle that.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.auditoria;

import br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria;

import java.time.LocalDateTime;
import java.util.List;

public record FindPleitoAuditoriaDTO(List<Integer> idPleito,
                                     List<Integer> idEmpresa,
                                     LocalDateTime dataInicial,
                                     LocalDateTime dataFinal,
                                     List<Integer> idUsuario,
                                     List<TipoPleitoAuditoria> tipo) {
}
