/*
 * Result of field resolution: the asset type, the trimmed field name and a reflective accessor.
 * invokeGetter applies the accessor and may return null.
 */
package br.gov.torletix.sgctt.services.parametrodesempenho.dashboard;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;

import java.util.function.Function;

public record ParametroDesempenhoDashboardResolvedField(
        TipoAtivo tipoAtivo,
        String fieldName,
        Function<Monitoracao, Number> accessor
) {
    public Number invokeGetter(Monitoracao entity) {
        return accessor.apply(entity);
    }
}
