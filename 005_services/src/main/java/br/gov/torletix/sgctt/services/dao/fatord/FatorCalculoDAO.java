/*
 * Spring Data repository for FatorCalculo, keyed by Integer, adding one paged search by company
 * with optional year and factor-type filters.
 */
package br.gov.torletix.sgctt.services.dao.fatord;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;
import br.gov.torletix.sgctt.fatores.FatorCalculo;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface FatorCalculoDAO extends JpaRepository<FatorCalculo, Integer> {

    /**
     * The SpEL expression is evaluated in Java before the query runs, so a null or empty tipoFator
     * yields TRUE and the IN clause is skipped, and a null anoConcessao likewise matches every
     * year. For example, company 5 with year null and types [] pages every factor of company 5.
     * The count query repeats these conditions so the page totals agree with the content.
     */
    @Query(value = """
            SELECT ftc FROM FatorCalculo ftc
            WHERE ftc.idEmpresa = :idEmpresa
            AND (:anoConcessao IS NULL OR ftc.anoConcessao = :anoConcessao)
            AND (:#{#tipoFator == null || #tipoFator.isEmpty()} IS TRUE OR ftc.tipoFator IN (:tipoFator))
            """ ,
            countQuery = """
            SELECT COUNT(ftc.id) FROM FatorCalculo ftc
            WHERE ftc.idEmpresa = :idEmpresa
                  AND (:anoConcessao IS NULL OR ftc.anoConcessao = :anoConcessao)
                  AND (:#{#tipoFator == null || #tipoFator.isEmpty()} IS TRUE OR ftc.tipoFator IN (:tipoFator))
            """
    )
    Page<FatorCalculo> findByEmpresaAnoConcessaoTiposFatores(
            Integer idEmpresa,
            Integer anoConcessao,
            List<TipoFator> tipoFator,
            Pageable pageable);

}
