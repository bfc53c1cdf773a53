/*
 * Repository for prioritization weights, supporting id lookup and a paged list per company.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.PesoPriorizacao;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface PesoPriorizacaoDAO extends JpaRepository<PesoPriorizacao, Integer> {

    @Query("FROM PesoPriorizacao psp WHERE psp.id = :idPeso")
    Optional<PesoPriorizacao> findById(int idPeso);

    /**
     * A null tipo returns every weight of the company, and a value keeps only that exact tipo.
     * Ordering comes solely from the Pageable.
     */
    @Query(value = "FROM PesoPriorizacao psp WHERE psp.idEmpresa = :idEmpresa AND (:tipo IS NULL OR psp.tipo = :tipo)")
    Page<PesoPriorizacao> findAllByEmpresaAndTipo(Integer idEmpresa, @Nullable String tipo, Pageable pageable);
}
