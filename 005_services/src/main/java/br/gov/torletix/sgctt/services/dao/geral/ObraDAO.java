/*
 * Spring Data JPA repository for Obra entities, with company-scoped listing, lookup by idSigicor
 * and counting by status.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.Obra;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ObraDAO extends JpaRepository<Obra, Integer> {

    @Query("SELECT o FROM Obra o WHERE o.idEmpresa = :idEmpresa")
    List<Obra> findAllByEmpresa(@Param("idEmpresa") Integer idEmpresa);

    /**
     * Derived query whose name must match the idEmpresa and idSigicor properties; it returns empty
     * when no row matches.
     */
    Optional<Obra> findByIdEmpresaAndIdSigicor(Integer idEmpresa, Integer idSigicor);

    /**
     * Returns 0 when no obra of that company has the status.
     */
    @Query("SELECT COUNT(o) FROM Obra o WHERE o.idEmpresa = :idEmpresa AND o.status = :status")
    long countByEmpresaAndStatus(@Param("idEmpresa") Integer idEmpresa, @Param("status") Character status);

}
