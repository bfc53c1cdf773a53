/*
 * Spring Data repository for demand areas keyed by an Integer id, with a lookup by id and a paged,
 * name-ordered search within one company.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaArea;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DemandaAreaDAO extends JpaRepository<DemandaArea, Integer> {

  @Query("FROM DemandaArea dem WHERE dem.id = :idDemandaArea")
  Optional<DemandaArea> getById(int idDemandaArea);

  /**
   * A null or empty search matches every area of the company; otherwise descricao must contain it,
   * ignoring case.
   */
  @Query("""
    FROM DemandaArea dem
    WHERE dem.idEmpresa = :idEmpresa
        AND (:search IS NULL OR CAST(:search AS STRING) = '' OR UPPER(dem.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)))
    ORDER BY dem.descricao
""")
  Page<DemandaArea> findAll(
    Integer idEmpresa,
    String search,
    Pageable pageable
  );

}
