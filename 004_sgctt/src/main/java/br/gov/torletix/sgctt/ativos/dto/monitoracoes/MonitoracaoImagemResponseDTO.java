/*
 * Immutable record holding an attachment id, uuid, name and extension, plus its
 * MonitoracaoImagemPK key.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.MonitoracaoImagemPK;

public record MonitoracaoImagemResponseDTO( Integer idAnexo, String uuid, String nome, String extensao, MonitoracaoImagemPK id ) { }
