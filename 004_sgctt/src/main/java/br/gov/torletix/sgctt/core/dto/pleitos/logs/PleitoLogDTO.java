/*
 * Read model for one pleito log. fromEntity copies each field of a PleitoLog, including its user
 * and pleito entities, into the record, along with an optional list of audit DTOs. The
 * one-argument form delegates with null audits, and the compact constructor turns that null into
 * an empty list, so auditorias is never null.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.logs;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.pleitos.auditoria.PleitoAuditoriaDTO;
import br.gov.torletix.sgctt.pleitos.Pleito;
import br.gov.torletix.sgctt.pleitos.PleitoLog;
import br.gov.torletix.sgctt.pleitos.PleitoLogTipo;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

public record PleitoLogDTO(
    Integer id,
    Integer idEmpresa,
    Integer idPleito,
    PleitoLogTipo tipo,
    String descricao,
    LocalDateTime dataHoraCadastro,
    Integer idUsuarioCadastro,
    Usuario usuarioCadastro,
    Pleito pleito,
    List<PleitoAuditoriaDTO<?, ?>> auditorias
) {

    public PleitoLogDTO {
        // Null becomes an immutable empty list, so a caller that adds to it gets
        // UnsupportedOperationException. A non-null list is stored as the same reference.
        if (auditorias == null) {
            auditorias = Collections.emptyList();
        }
    }

    public static PleitoLogDTO fromEntity(PleitoLog pleitoLog, List<PleitoAuditoriaDTO<?, ?>> auditorias) {
        return new PleitoLogDTO(
            pleitoLog.getId(),
            pleitoLog.getIdEmpresa(),
            pleitoLog.getIdPleito(),
            pleitoLog.getTipo(),
            pleitoLog.getDescricao(),
            pleitoLog.getDataHoraCadastro(),
            pleitoLog.getIdUsuarioCadastro(),
            pleitoLog.getUsuarioCadastro(),
            pleitoLog.getPleito(),
            auditorias
        );
    }

    public static PleitoLogDTO fromEntity(PleitoLog pleitoLog) {
        return PleitoLogDTO.fromEntity(pleitoLog, null);
    }

}
