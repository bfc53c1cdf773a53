/*
 * Finder strategy for tunnel monitorings, registered as a Spring component for TipoAtivo.TUNEIS
 * with MonitoracaoTunel as its entity. Its Specification adds an optional case-insensitive name
 * filter that reaches the tunnel name through the monitored element. Its two extra GeoJSON fields
 * give the first-year system state and the system-state status.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTunel;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.List;

import lombok.NoArgsConstructor;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class TunelFinder implements MonitoracaoFinderStrategy<MonitoracaoTunel> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.TUNEIS;
    }

    @Override
    public Class<MonitoracaoTunel> getEntityClass() {
        return MonitoracaoTunel.class;
    }

    @Override
    public Specification<MonitoracaoTunel> findAllSpecification(FindMonitoracoesDTO dto) {
        return (root, cq, cb) -> {
            List<Predicate> predicates = new ArrayList<>();

            // Only null skips the filter. An empty string gives the pattern %%, which matches
            // every tunnel whose name is not null.
            if (dto.getNomeTunel() != null) {
                // Both sides are uppercased, so "norte" matches "Túnel NORTE". Input characters
                // such as % or _ keep their LIKE meaning, because the text is concatenated
                // directly into the pattern.
                predicates.add(
                        cb.like(
                                cb.upper(root.get("elemento").get("nomeTunel")),
                                cb.literal("%" + dto.getNomeTunel().toUpperCase() + "%")
                        )
                );
            }
            // Unlike the vertical finder, this never returns null. With no predicates, cb.and over
            // an empty array is a conjunction that is always true, which also leaves the query
            // unrestricted.
            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // estadoSistemaAno1 is typed by the MonitoracaoDesempenho enum and parametroEstadoSistema
        // by TipoStatusAtendimento, and both are paired with String.class.
        return List.of(
                new GeoJsonFieldDescriptor("estadoSistemaAno1", MonitoracaoDesempenho.class, String.class),
                new GeoJsonFieldDescriptor("parametroEstadoSistema", TipoStatusAtendimento.class, String.class)
        );
    }
}
