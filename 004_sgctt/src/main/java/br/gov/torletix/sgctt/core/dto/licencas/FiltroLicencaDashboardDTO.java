/*
 * Holds the dashboard filter, which is a set of company ids and a type string choosing licences,
 * conditions or both.
 */
package br.gov.torletix.sgctt.core.dto.licencas;

import br.gov.torletix.sgctt.core.enums.TipoLicencaCondicionante;

import java.util.List;

/**
 * Every helper re-parses `tipo` through `getTipoEnum()` on each call.
 */
public record FiltroLicencaDashboardDTO(
        List<Integer> idsEmpresa,
        String tipo
) {
    public TipoLicencaCondicionante getTipoEnum() {
        return TipoLicencaCondicionante.fromString(tipo);
    }

    /**
     * True for `LICENCA` or `AMBOS`; any other result, null included, gives false.
     */
    public boolean incluirLicencas() {
        TipoLicencaCondicionante tipoEnum = getTipoEnum();
        return tipoEnum == TipoLicencaCondicionante.LICENCA || tipoEnum == TipoLicencaCondicionante.AMBOS;
    }

    /**
     * True for `CONDICIONANTE` or `AMBOS`. `AMBOS` therefore enables both this and
     * `incluirLicencas()`.
     */
    public boolean incluirCondicionantes() {
        TipoLicencaCondicionante tipoEnum = getTipoEnum();
        return tipoEnum == TipoLicencaCondicionante.CONDICIONANTE || tipoEnum == TipoLicencaCondicionante.AMBOS;
    }
}
