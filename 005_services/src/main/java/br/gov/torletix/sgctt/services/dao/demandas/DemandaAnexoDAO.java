/*
 * Spring Data repository for demand attachments, keyed by the composite DemandaAnexoPK. Each query
 * fetch-joins the attachment and its demand, so both can be read without further loads. The two
 * paged queries pair the fetch query with an explicit count query that computes page totals
 * without the joins.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.DemandaAnexo;
import br.gov.torletix.sgctt.demandas.DemandaAnexoPK;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DemandaAnexoDAO extends JpaRepository<DemandaAnexo, DemandaAnexoPK> {

  /**
   * Selects one attachment by company, demand and sequence. A null versao resolves to the demand's
   * versaoAtual; otherwise that exact version is required. The Optional is empty when nothing
   * matches.
   */
  @Query("""
    FROM DemandaAnexo anx
    LEFT JOIN FETCH anx.anexo
    LEFT JOIN FETCH anx.demanda dem
    WHERE anx.id.idEmpresa = :idEmpresa
        AND anx.id.idDemanda = :idDemanda
        AND anx.id.sequencia = :seqAnexo
        AND CASE WHEN :versao IS NULL THEN (anx.id.versao = dem.versaoAtual) ELSE (anx.id.versao = :versao) END
""")
  Optional<DemandaAnexo> findById(
          int idEmpresa,
          int idDemanda,
          int seqAnexo,
          @Nullable Integer versao
  );

  /**
   * Lists every attachment of the demand, across all versions, ordered by sequence.
   */
  @Query(value = """
    FROM DemandaAnexo dem
    LEFT JOIN FETCH dem.demanda
    LEFT JOIN FETCH dem.anexo
    WHERE dem.id.idEmpresa = :idEmpresa
        AND dem.id.idDemanda = :idDemanda
    ORDER BY dem.id.sequencia
""",
    countQuery = "SELECT COUNT(dem.id.sequencia) " +
            "FROM DemandaAnexo dem WHERE dem.id.idEmpresa = :idEmpresa AND dem.id.idDemanda = :idDemanda")
  Page<DemandaAnexo> findByDemandaId(
      int idEmpresa,
      int idDemanda,
      Pageable pageable
  );

  /**
   * Looks up attachments across several companies, filtered by company list and attachment-type
   * list together.
   */
  @Query(value = """
    FROM DemandaAnexo dem
    LEFT JOIN FETCH dem.demanda
    LEFT JOIN FETCH dem.anexo
    WHERE dem.id.idEmpresa IN (:empresas)
        AND dem.tipoAnexo IN (:tiposAnexo)
    ORDER BY dem.id.sequencia
""",
    countQuery = "SELECT COUNT(dem.id.sequencia) " +
            "FROM DemandaAnexo dem WHERE dem.id.idEmpresa IN (:empresas) AND dem.tipoAnexo IN (:tiposAnexo)")
  Page<DemandaAnexo> findAllByTipo(
          List<Integer> empresas,
          List<String> tiposAnexo,
          Pageable pageable
  );

}
