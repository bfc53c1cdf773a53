/*
 * Validates a performance parameter's dashboard configuration and resolves its source field for
 * each asset type the parameter covers. resolveOrThrow checks the config shape, trims the field
 * name, picks the asset types through resolveParametroTipoAtivos and hands each pair to the field
 * resolver. validateOrThrow runs the same path and drops the result. Failures raised here are
 * ErrorCodeExceptions with VALIDATION_ERROR.
 */
package br.gov.torletix.sgctt.services.parametrodesempenho.dashboard;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;
import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardCondicao;
import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardConfig;
import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardGrupo;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;

import java.util.Comparator;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ParametroDesempenhoDashboardConfigValidator {

    private final ParametroDesempenhoDashboardFieldResolver fieldResolver;

    /**
     * Resolver failures, such as a missing or non-numeric field, also throw here, so validation
     * covers whether the field exists and not only the config's shape.
     */
    public void validateOrThrow(ParametroDesempenho parametro, ParametroDesempenhoDashboardConfig config) {
        resolveOrThrow(parametro, config);
    }

    public List<ParametroDesempenhoDashboardResolvedField> resolveOrThrow(
            ParametroDesempenho parametro,
            ParametroDesempenhoDashboardConfig config
    ) {
        // A null config means there is nothing to resolve and returns an empty list, even when
        // parametro is null, because that check comes after this one.
        if (config == null) {
            return List.of();
        }
        if (parametro == null) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Parâmetro de desempenho não informado.");
        }

        validateConfigShape(config);

        // Trimming cannot fail here because validateConfigShape has already rejected a null or
        // blank field.
        String fieldName = config.field().trim();

        // Returns one resolved field per asset type, in the order resolveParametroTipoAtivos
        // gives. A failure for any type aborts the whole call.
        return resolveParametroTipoAtivos(parametro).stream()
                .map(tipoAtivo -> fieldResolver.resolve(tipoAtivo, fieldName))
                .toList();
    }

    /**
     * Checks run in this order and throw on the first problem: the field, then non-empty groups,
     * then for each group a label and at least one condition, and for each condition an operator
     * and a value.
     */
    private void validateConfigShape(ParametroDesempenhoDashboardConfig config) {
        if (config.field() == null || config.field().isBlank()) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "sources.field não foi informado no limites.");
        }

        if (config.grupos() == null || config.grupos().isEmpty()) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "limites deve possuir ao menos um grupo.");
        }

        for (ParametroDesempenhoDashboardGrupo grupo : config.grupos()) {
            if (grupo == null) {
                throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "limites possui grupo nulo.");
            }
            if (grupo.label() == null || grupo.label().isBlank()) {
                throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Todo grupo do limites deve possuir label.");
            }
            if (grupo.condicoes() == null || grupo.condicoes().isEmpty()) {
                throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Todo grupo do limites deve possuir ao menos uma condição.");
            }

            for (ParametroDesempenhoDashboardCondicao condicao : grupo.condicoes()) {
                if (condicao == null) {
                    throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "limites possui condição nula.");
                }
                if (condicao.operator() == null) {
                    throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Toda condição do limites deve possuir operator.");
                }
                if (condicao.value() == null) {
                    throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Toda condição do limites deve possuir value.");
                }
            }
        }
    }

    private List<TipoAtivo> resolveParametroTipoAtivos(ParametroDesempenho parametro) {
        // A direct tipoAtivo takes precedence; grupoAtivo is used only when tipoAtivo is null.
        if (parametro.getTipoAtivo() != null) {
            return List.of(parametro.getTipoAtivo());
        }
        if (parametro.getGrupoAtivo() != null) {
            // Sorting by sigla keeps the order of the resolved list stable whatever the group's
            // iteration order is.
            return parametro.getGrupoAtivo().getTiposAtivos().stream()
                    .sorted(Comparator.comparing(TipoAtivo::getSigla))
                    .toList();
        }
        throw new ErrorCodeException(
                ErrorCode.VALIDATION_ERROR,
                "%error%",
                "limites exige que o parâmetro de desempenho possua tipoAtivo ou grupoAtivo."
        );
    }
}
