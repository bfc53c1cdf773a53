/*
 * Calls to the remote service: auth authenticates, each listar method takes a JWT token, a
 * concessionaire id and paging values and returns one page of SigicorObra, and each listarTodas
 * method takes only the token and returns its list's items as one flat list.
 */
package br.gov.torletix.sgctt.sigicor.service;

import br.gov.torletix.sgctt.sigicor.dto.entities.SigicorObra;
import br.gov.torletix.sgctt.sigicor.dto.response.SigicorAuthResponse;
import br.gov.torletix.sgctt.sigicor.dto.response.SigicorPageResponse;

import java.util.List;

public interface SigicorService {

    SigicorAuthResponse auth();

    SigicorPageResponse<SigicorObra> listarConfigObras(String jwtToken, Integer concessionariaId, Integer page, Integer pageSize);

    SigicorPageResponse<SigicorObra> listarAcompanhamentoObras(String jwtToken, Integer concessionariaId, Integer page, Integer pageSize);

    List<SigicorObra> listarTodasConfigObras(String jwtToken);

    List<SigicorObra> listarTodasAcompanhamentoObras(String jwtToken);
}
