/*
 * Pairs a stored audit entry with decoded old and new values of caller-chosen types. The static
 * factory copies the entity's fields, including the raw old and new strings, then appends the two
 * typed values. A caller that parses the raw strings for a given audit type can return both forms
 * in one object.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.auditoria;

import br.gov.torletix.sgctt.pleitos.auditoria.PleitoAuditoria;
import br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria;

import java.time.LocalDateTime;

/**
 * A and N are separate type parameters, so the old and new values may differ in type, for example
 * A as String and N as Integer.
 */
public record PleitoAuditoriaDTO<A, N>(Integer id,
                                       Integer idPleito,
                                       Integer idEmpresa,
                                       Integer idPleitoLog,
                                       LocalDateTime dataAuditoria,
                                       Integer idUsuario,
                                       String valorAntigoRaw,
                                       String valorNovoRaw,
                                       TipoPleitoAuditoria tipo,
                                       A valorAntigo,
                                       N valorNovo) {

    /**
     * Copies each entity getter in component order; the typed values are stored as given and never
     * compared with the raw strings, so they may be null.
     */
    public static <A, N> PleitoAuditoriaDTO<A, N> fromEntity(PleitoAuditoria auditoria, A valorAntigo, N valorNovo) {
        return new PleitoAuditoriaDTO<>(
                auditoria.getId(),
                auditoria.getIdPleito(),
                auditoria.getIdEmpresa(),
                auditoria.getIdPleitoLog(),
                auditoria.getDataAuditoria(),
                auditoria.getIdUsuario(),
                auditoria.getValorAntigo(),
                auditoria.getValorNovo(),
                auditoria.getTipo(),
                valorAntigo,
                valorNovo
        );
    }

}
