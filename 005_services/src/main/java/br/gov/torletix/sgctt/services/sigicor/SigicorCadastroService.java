package br.gov.torletix.sgctt.services.sigicor;

import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraDetalheDTO;
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.SigicorDashboardDTO;
import br.gov.torletix.sgctt.geral.ObraAcompanhamento;
import br.gov.torletix.sgctt.geral.ObraEvento;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Read access to SIGICOR works: dashboard counts, single records by id, paged lists, and
 * per-rodovia detail rows.
 */
public interface SigicorCadastroService {

	/**
	 * Monta o dashboard SIGICOR: acompanhamentos por tipo de obra e por rodovia, e eventos por status e por rodovia.
	 */
	SigicorDashboardDTO getDashboard(int idEmpresa, Integer anoConcessao);

	/**
	 * The implementation throws ErrorCodeException when no acompanhamento has this id.
	 */
	ObraAcompanhamento getObraAcompanhamentoById(Integer id);

	Page<ObraAcompanhamento> findObraAcompanhamentos(Pageable pageable);

	/**
	 * The implementation throws ErrorCodeException when no evento has this id.
	 */
	ObraEvento getObraEventoById(Integer id);

	Page<ObraEvento> findObraEventos(Pageable pageable);

	/**
	 * Retorna acompanhamentos de obras para a rodovia informada. Se tiposObra for vazio ou null, retorna todos; senão filtra por esses IDs.
	 */
	List<ObraDetalheDTO> getDetalheAcompanhamentosPorRodovia(Integer idRodovia, List<Integer> tiposObra, Integer anoConcessao);

	/**
	 * Retorna eventos de obras para a rodovia informada. Se statusEvento for vazio ou null, retorna todos; senão filtra por esses códigos.
	 */
	List<ObraDetalheDTO> getDetalheEventosPorRodovia(Integer idRodovia, List<Integer> statusEvento, Integer anoConcessao);

	/**
	 * Retorna acompanhamentos de obras para a rodovia filtrando por descrição(ões) do tipo de obra. Se tiposObraDescricao for vazio ou null, retorna todos.
	 */
	List<ObraDetalheDTO> getDetalheAcompanhamentosPorRodoviaPorDescricao(Integer idRodovia, List<String> tiposObraDescricao, Integer anoConcessao);

	/**
	 * Retorna eventos de obras para a rodovia filtrando por nome(s) do status. Se statusEventoNomes for vazio ou null, retorna todos.
	 */
	List<ObraDetalheDTO> getDetalheEventosPorRodoviaPorStatusNome(Integer idRodovia, List<String> statusEventoNomes, Integer anoConcessao);
}
