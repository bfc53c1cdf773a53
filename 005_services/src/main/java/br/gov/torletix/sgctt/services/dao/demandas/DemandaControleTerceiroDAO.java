/*
 * Spring Data repository for the DemandaControleTerceiro entries of a demand, keyed by
 * DemandaControleTerceiroPK.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaControleTerceiro;
import br.gov.torletix.sgctt.demandas.DemandaControleTerceiroPK;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DemandaControleTerceiroDAO extends JpaRepository<DemandaControleTerceiro, DemandaControleTerceiroPK> {

  /**
   * Pages every entry of one demand in one company, ordered by sequence. Spring Data derives the
   * total count because no countQuery is given.
   */
  @SuppressWarnings({"SpringDataMethodInconsistencyInspection", "SpringDataQueryInspection"})
  @Query("""
    FROM DemandaControleTerceiro dct 
    WHERE dct.id.idEmpresa = :idEmpresa
        AND dct.id.idDemanda = :idDemanda
        ORDER BY dct.id.sequencia
""")
  Page<DemandaControleTerceiro> findAllByDemandaId(
          int idEmpresa,
          int idDemanda,
          Pageable pageable
  );

}
