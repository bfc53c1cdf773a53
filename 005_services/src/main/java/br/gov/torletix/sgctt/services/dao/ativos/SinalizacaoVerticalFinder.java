/*
 * Finder strategy for vertical signage monitorings, registered as a Spring component for
 * TipoAtivo.SINALIZACAO_VERTICAL with MonitoracaoSinalizacaoVertical as its entity. Its
 * Specification reads two optional lists from the request DTO, plate state and support state, and
 * turns each non-empty list into an IN filter. It also declares three status fields for GeoJSON
 * output.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoVertical;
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
public class SinalizacaoVerticalFinder implements MonitoracaoFinderStrategy<MonitoracaoSinalizacaoVertical> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.SINALIZACAO_VERTICAL;
    }

    @Override
    public Class<MonitoracaoSinalizacaoVertical> getEntityClass() {
        return MonitoracaoSinalizacaoVertical.class;
    }

    @Override
    public Specification<MonitoracaoSinalizacaoVertical> findAllSpecification(FindMonitoracoesDTO dto) {
        // The lambda runs when the query is built, so it reads the DTO's values at that moment
        // rather than when this method is called.
        return (root, cq, cb) -> {
            List<Predicate> predicates = new ArrayList<>();

            // A null list and an empty list are both treated as absent. An empty IN list would
            // otherwise match nothing.
            if (dto.getEstadoChapa() != null && !dto.getEstadoChapa().isEmpty()) {
                predicates.add(root.get("estadoChapa").in(dto.getEstadoChapa()));
            }
            if (dto.getEstadoSuporte() != null && !dto.getEstadoSuporte().isEmpty()) {
                predicates.add(root.get("estadoSuporte").in(dto.getEstadoSuporte()));
            }

            // Returning a null predicate leaves the query unrestricted by this Specification.
            // Example: estadoChapa [A, B] with no estadoSuporte produces only estadoChapa IN (A,
            // B), and supplying both lists requires both to match.
            if (predicates.isEmpty()) {
                return null; // Nenhum filtro aplicado
            }

            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // Three status descriptors, each TipoStatusAtendimento paired with String.class, cover the
        // plate, the support and the film compliance.
        return List.of(
                new GeoJsonFieldDescriptor("indicadorEstadoChapa", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("indicadorEstadoSuporte", TipoStatusAtendimento.class, String.class),
                new GeoJsonFieldDescriptor("parametroAtendimentoPeliculas", TipoStatusAtendimento.class, String.class)
        );
    }
}
