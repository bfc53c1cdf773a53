/*
 * Supplies the search strategy for drainage monitoring records, keyed to
 * TipoAtivo.OBRA_ARTE_CORRENTE and the MonitoracaoDrenagem entity. findAllSpecification turns the
 * optional fields of a FindMonitoracoesDTO into predicates joined with AND, and
 * getGeoJsonExtraFields lists one extra property for GeoJSON output.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoDrenagem;
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO;
import br.gov.torletix.sgctt.core.dto.ativos.GeoJsonFieldDescriptor;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;

@Component
public class DrenagemFinder implements MonitoracaoFinderStrategy<MonitoracaoDrenagem> {

    @Override
    public TipoAtivo supports() {
        return TipoAtivo.OBRA_ARTE_CORRENTE;
    }

    @Override
    public Class<MonitoracaoDrenagem> getEntityClass() {
        return MonitoracaoDrenagem.class;
    }

    @Override
    public Specification<MonitoracaoDrenagem> findAllSpecification(FindMonitoracoesDTO dto) {

        return (root, cq, cb) -> {

            // Each set DTO field adds one predicate; null or blank fields are skipped rather than
            // matched against null.
            List<Predicate> predicates = new ArrayList<>();

            if (dto.getSigla() != null && !dto.getSigla().isBlank()) {
                // Both sides are upper-cased and wrapped in %, so sigla "ab" becomes "%AB%" and
                // matches a stored "xAbY".
                String siglaPattern = "%" + dto.getSigla().toUpperCase() + "%";
                predicates.add(cb.like(cb.upper(root.get("sigla")), siglaPattern));
            }

            if (dto.getClassificacao() != null) {
                // Enum filters, here and in the three below, compare the column with the enum's
                // code, not the enum itself.
                predicates.add(cb.equal(root.get("classificacaoDrenagem"), dto.getClassificacao().getCode()));
            }

            if (dto.getParametro() != null) {
                predicates.add(cb.equal(root.get("parametroOac"), dto.getParametro().getCode()));
            }

            if (dto.getParametroAmpliacaoCapacidade() != null) {
                predicates.add(cb.equal(root.get("parametroAmpliacaoCapacidade"), dto.getParametroAmpliacaoCapacidade().getCode()));
            }

            if (dto.getParametroSegmentosContinuos() != null) {
                predicates.add(cb.equal(root.get("parametroSegmentosContinuos"), dto.getParametroSegmentosContinuos().getCode()));
            }

            // With no filters the lambda yields null, which Spring Data treats as no restriction,
            // so every drainage record matches.
            if (predicates.isEmpty()) return null;
            return cb.and(predicates.toArray(new Predicate[0]));
        };
    }

    @Override
    public List<GeoJsonFieldDescriptor> getGeoJsonExtraFields() {
        // Describes parametroOac with the TipoStatusAtendimento and String classes.
        return List.of(
            new GeoJsonFieldDescriptor("parametroOac", TipoStatusAtendimento.class, String.class)
        );
    }

}
