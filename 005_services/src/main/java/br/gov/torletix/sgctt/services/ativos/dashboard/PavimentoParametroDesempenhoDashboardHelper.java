/*
 * Declares the service contract that returns pavement performance-parameter dashboard rows for one
 * company and the requested concession years.
 */
package br.gov.torletix.sgctt.services.ativos.dashboard;

import br.gov.torletix.sgctt.core.dto.ativos.DashboardDTO;

import java.util.List;

public interface PavimentoParametroDesempenhoDashboardHelper {

	List<DashboardDTO.ParametroDesempenhoPavimentoDTO> getPavimentosDashboardData(Integer idEmpresa, Integer[] anosConcessao);
}
