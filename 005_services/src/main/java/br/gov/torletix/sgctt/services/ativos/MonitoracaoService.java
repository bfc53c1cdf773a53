/*
 * Contract for exporting the monitoracoes that match a filter to a CSV file, and for summarising
 * them by situacao and desempenho for one company and asset type.
 */
package br.gov.torletix.sgctt.services.ativos;

import br.gov.torletix.sgctt.ativos.dto.monitoracoes.ResumoMonitoracaoDTO;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;

import jakarta.validation.Valid;

import java.io.File;
import java.util.List;

public interface MonitoracaoService {
    File exportMonitoracoesToCsv(String empresa, TipoAtivo tipoAtivo, @Valid FindMonitoracoesDTO dto, Usuario usuario);

	List<ResumoMonitoracaoDTO> findResumoMonitoracoesBySituacaoAndDesempenho(String empresa, TipoAtivo tipoAtivo,
																			 String tipoRetorno);
}
