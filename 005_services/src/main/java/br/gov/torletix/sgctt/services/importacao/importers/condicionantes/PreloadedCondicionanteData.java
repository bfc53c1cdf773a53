/*
 * Bundles four lookup maps, keyed by number or by name, for condicionantes, licenses, statuses and
 * characters, so that row values can be resolved from memory by key.
 */
package br.gov.torletix.sgctt.services.importacao.importers.condicionantes;

import br.gov.torletix.sgctt.licencas.CaraterCondicionante;
import br.gov.torletix.sgctt.licencas.Condicionante;
import br.gov.torletix.sgctt.licencas.Licenca;
import br.gov.torletix.sgctt.licencas.StatusCondicionante;

import java.util.Map;

public record PreloadedCondicionanteData(
        Map<String, Condicionante> condicionantesPorNumero,
        Map<String, Licenca> licencasPorNumero,
        Map<String, StatusCondicionante> statusCondicionantePorNome,
        Map<String, CaraterCondicionante> caraterCondicionantePorNome) {}
