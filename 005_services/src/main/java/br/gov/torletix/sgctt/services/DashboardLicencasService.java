/*
 * Contract of the licence dashboard service: obterQuantidades takes a filter DTO and returns the
 * dashboard's counts DTO.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.dto.licencas.DashboardLicencasDTO;
import br.gov.torletix.sgctt.core.dto.licencas.FiltroLicencaDashboardDTO;

/**
 * Serviço do dashboard de licenças.
 */
public interface DashboardLicencasService {
    DashboardLicencasDTO obterQuantidades(FiltroLicencaDashboardDTO filtro);
}
