/*
 * Groups an approval id with a user id and an area id; none is validated, so each may be null.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.aprovacao;

public record CreateAprovacaoDTO(Integer idAprovacao,
                                 Integer idUsuario,
                                 Integer idArea) {

}
