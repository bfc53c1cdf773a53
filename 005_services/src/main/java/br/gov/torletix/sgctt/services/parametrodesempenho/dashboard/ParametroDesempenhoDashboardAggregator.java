/*
 * Counts distinct monitored elements by performance-dashboard group.
 * aggregateDistinctElementosByGrupos looks up the DAO for the resolved field's asset type in
 * MonitoracaoDAORegistry and loads rows through the Specification from buildSpecification. For
 * each row it reads the configured numeric value with the resolved accessor, converts it with
 * toBigDecimal and tests it against every group's conditions. Counting happens in memory with sets
 * of element ids, so several rows for one element count once.
 */
package br.gov.torletix.sgctt.services.parametrodesempenho.dashboard;

import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.geral.parametrodesempenho.ParametroDesempenhoDashboardGrupo;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAO;
import br.gov.torletix.sgctt.services.dao.ativos.monitoracao.MonitoracaoDAORegistry;

import jakarta.persistence.criteria.Predicate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ParametroDesempenhoDashboardAggregator {

    private final MonitoracaoDAORegistry monitoracaoDAORegistry;

    @SuppressWarnings("unchecked")
    public ParametroDesempenhoDashboardAggregateResult aggregateDistinctElementosByGrupos(
            Integer idEmpresa,
            List<Integer> anosConcessao,
            ParametroDesempenhoDashboardResolvedField resolvedField,
            List<ParametroDesempenhoDashboardGrupo> grupos,
            Integer idRodovia
    ) {
        // Missing years or a null group list short-circuit to an all-zero result with no group
        // counts, before any DAO lookup or query.
        if (anosConcessao == null || anosConcessao.isEmpty() || grupos == null) {
            return new ParametroDesempenhoDashboardAggregateResult(0L, List.of(), 0L);
        }

        // The cast is unchecked. An absent DAO for the asset type becomes a validation error that
        // names its sigla.
        MonitoracaoDAO<Monitoracao> dao = (MonitoracaoDAO<Monitoracao>) monitoracaoDAORegistry.getMonitoracaoDAO(resolvedField.tipoAtivo())
                .orElseThrow(() -> new ErrorCodeException(
                        ErrorCode.VALIDATION_ERROR,
                        "%error%",
                        "Não foi encontrado DAO para o tipo ativo '%s'.".formatted(resolvedField.tipoAtivo().getSigla())
                ));

        Specification<Monitoracao> spec = buildSpecification(idEmpresa, resolvedField, anosConcessao, idRodovia);
        List<Monitoracao> entities = dao.findAll(spec);

        Set<Integer> totalElements = new HashSet<>();
        Set<Integer> nullElements = new HashSet<>();
        List<Set<Integer>> groupSets = new ArrayList<>(grupos.size());
        for (int i = 0; i < grupos.size(); i++) {
            groupSets.add(new HashSet<>());
        }

        // Example: take rows (element 7, value 5), (element 7, null) and (element 9, value 20),
        // with one group whose condition accepts 5 but not 20. The result is total 2, group counts
        // [1] and nulls 1, because element 7 lands in both the null set and the group.
        for (Monitoracao entity : entities) {
            Integer idElemento = entity.getIdElemento();
            // Rows without an element id are left out of every count, including the total.
            if (idElemento == null) {
                continue;
            }
            totalElements.add(idElemento);

            Number rawValue = resolvedField.invokeGetter(entity);
            if (rawValue == null) {
                nullElements.add(idElemento);
                continue;
            }

            BigDecimal fieldValue = toBigDecimal(rawValue);
            for (int i = 0; i < grupos.size(); i++) {
                ParametroDesempenhoDashboardGrupo grupo = grupos.get(i);
                boolean allMatch = true;
                // Conditions inside a group are ANDed, and the check stops at the first failure.
                // Groups are tested independently, so one element can count in several groups or
                // in none.
                for (var condicao : grupo.condicoes()) {
                    if (!condicao.operator().test(fieldValue, condicao.value())) {
                        allMatch = false;
                        break;
                    }
                }
                if (allMatch) {
                    groupSets.get(i).add(idElemento);
                }
            }
        }

        List<Long> groupCounts = groupSets.stream()
                .map(set -> (long) set.size())
                .toList();

        return new ParametroDesempenhoDashboardAggregateResult(
                totalElements.size(),
                groupCounts,
                nullElements.size()
        );
    }

    /**
     * Filters by company, asset-type sigla and concession years, and by highway when one is given.
     * All predicates are ANDed.
     */
    private <T extends Monitoracao> Specification<T> buildSpecification(
            Integer idEmpresa,
            ParametroDesempenhoDashboardResolvedField resolvedField,
            List<Integer> anosConcessao,
            Integer idRodovia
    ) {
        return (root, query, cb) -> {
            List<Predicate> predicates = new ArrayList<>();

            predicates.add(cb.equal(root.get("id").get("idEmpresa"), idEmpresa));
            predicates.add(cb.equal(root.get("tipoAtivo"), resolvedField.tipoAtivo().getSigla()));
            predicates.add(root.get("anoConcessao").in(anosConcessao));
            if (idRodovia != null) {
                predicates.add(cb.equal(root.get("idRodovia"), idRodovia));
            }

            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }

    /**
     * Integral types go through longValue. Float and Double go through BigDecimal.valueOf(double),
     * which uses the double's shortest decimal string, so 0.1d stays 0.1, while 0.1f is widened
     * first and becomes 0.10000000149011612. Any other Number type is parsed from toString.
     */
    private BigDecimal toBigDecimal(Number value) {
        if (value instanceof BigDecimal bd) {
            return bd;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return BigDecimal.valueOf(value.longValue());
        }
        if (value instanceof Float || value instanceof Double) {
            return BigDecimal.valueOf(value.doubleValue());
        }
        return new BigDecimal(value.toString());
    }
}
