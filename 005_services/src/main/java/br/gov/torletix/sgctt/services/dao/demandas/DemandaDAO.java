/*
 * Main demand repository. Spring Data supplies CRUD and the annotated JPQL queries, and the
 * CustomizedDemandaDAO methods are served by CustomizedDemandaDAOImpl through the Impl suffix
 * convention. Demand rows are versioned by id.versao, and versaoAtual names the current version.
 * getById and the paged findAll read that current version. findAllById, getLastVersao and
 * updateVersaoAtual work across all versions of one demand.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.Demanda;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface DemandaDAO extends JpaRepository<Demanda, Integer>, CustomizedDemandaDAO {

  /**
   * The parameter order is idDemanda then idEmpresa, the reverse of most methods here. A null
   * versao selects the row whose version equals versaoAtual; otherwise that exact version is
   * returned. tipo.arquivos and trecho.trechoGrupo are fetched as well.
   */
  @SuppressWarnings({"SpringDataMethodInconsistencyInspection", "SpringDataQueryInspection"})
  @Query("""
    FROM Demanda dem
        LEFT JOIN FETCH dem.area AS area
        LEFT JOIN FETCH dem.areaEmpresa AS aemp
        LEFT JOIN FETCH dem.tipo AS tipo
             LEFT JOIN FETCH tipo.arquivos
        LEFT JOIN FETCH dem.objetivo AS obj
        LEFT JOIN FETCH dem.statusInfo AS stat
        LEFT JOIN FETCH dem.usuario AS usr
        LEFT JOIN FETCH dem.cidade AS cid
        LEFT JOIN FETCH dem.responsavelArea AS resp
        LEFT JOIN FETCH dem.trecho AS tre
            LEFT JOIN FETCH tre.trechoGrupo
    WHERE dem.id.idDemanda = :idDemanda
        AND dem.id.idEmpresa = :idEmpresa
    AND (
            CASE WHEN :versao IS NULL THEN
                (dem.id.versao = dem.versaoAtual)
            ELSE
                (dem.id.versao = :versao)
            END
            )
""")
Optional<Demanda> getById(
    int idDemanda,
    int idEmpresa,
    @Nullable Integer versao
);

  /**
   * Paged counterpart of the custom findAll with the same filters, limited to current versions and
   * ordered by the Pageable's sort. The query text is fixed, so every filter is written as
   * "argument absent OR condition". List arguments are tested for null or empty through SpEL
   * expressions, because the IN clause cannot express an empty filter. The dates pass through a
   * string-to-timestamp cast, and the range applies only when both are non-null. usuario matches
   * the opener or the responsible by login, name or email.
   */
  @SuppressWarnings({"SpringDataMethodInconsistencyInspection", "SpringDataQueryInspection"})
  @Query("""
    FROM Demanda dem
        LEFT JOIN FETCH dem.area AS area
        LEFT JOIN FETCH dem.tipo AS tipo
            LEFT JOIN FETCH tipo.arquivos
        LEFT JOIN FETCH dem.objetivo AS obj
        LEFT JOIN FETCH dem.statusInfo AS stat
        LEFT JOIN FETCH dem.usuario AS usr
        LEFT JOIN FETCH dem.cidade AS cid
        LEFT JOIN FETCH dem.rodovia AS rdv
        LEFT JOIN FETCH dem.responsavelArea AS resp
        LEFT JOIN FETCH dem.areaEmpresa AS areaEmpresa
        LEFT JOIN FETCH dem.trecho AS tre
            LEFT JOIN FETCH tre.trechoGrupo
    WHERE dem.id.idEmpresa IN (:idEmpresa)
    AND dem.id.versao = dem.versaoAtual
    AND (:search IS NULL OR UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) = '' OR (
        UPPER(dem.titulo) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) 
        OR UPPER(obj.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) 
        OR UPPER(dem.nroProtocolo) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) 
        OR UPPER(area.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) 
        OR UPPER(areaEmpresa.descricao) LIKE UPPER(CAST(CONCAT('%', :search, '%') AS STRING)) 
    ))
    AND (:#{#cidades == null || #cidades.isEmpty()} IS TRUE OR dem.idCidade IN (:cidades))
    AND (:#{#rodovias == null || #rodovias.isEmpty()} IS TRUE OR dem.idRodovia IN (:rodovias))
    AND (:trecho IS NULL OR dem.idTrecho = :trecho)
    AND (:idUsuario IS NULL OR (
        dem.idUsuarioDemanda = :idUsuario
        OR dem.idResponsavelArea = :idUsuario
    ))
    AND ((CAST(CAST(:datInicial AS STRING) AS TIMESTAMP) IS NULL OR CAST(CAST(:datFinal AS STRING) AS TIMESTAMP) IS NULL) OR dem.datHorSolicitacao BETWEEN CAST(CAST(:datInicial AS STRING) AS TIMESTAMP) AND CAST(CAST(:datFinal AS STRING) AS TIMESTAMP))
    AND (:#{#areasDemanda == null || #areasDemanda.isEmpty()} IS TRUE OR dem.idAreaDemanda IN (:areasDemanda))
    AND (:publica IS NULL OR dem.demandaPublica = :publica)
    AND (:#{#objetivos == null || #objetivos.isEmpty()} IS TRUE OR dem.idObjetivo IN (:objetivos))
    AND (:#{#status == null || #status.isEmpty()} IS TRUE OR dem.status IN (:status))
    AND (:#{#tipos == null || #tipos.isEmpty()} IS TRUE OR dem.idTipo IN (:tipos))
    AND (:grupo IS NULL OR obj.grupo = :grupo)
    AND (:#{#statusCodes == null || #statusCodes.isEmpty()} IS TRUE OR stat.status IN (:statusCodes))
    AND (:usuario IS NULL OR UPPER(CAST(CONCAT('%', :usuario, '%') AS STRING)) = '' OR (
        UPPER(usr.login) LIKE UPPER(CAST(CONCAT('%', :usuario, '%') AS STRING))
        OR UPPER(usr.nome) LIKE UPPER(CAST(CONCAT('%', :usuario, '%') AS STRING))
        OR UPPER(usr.email) LIKE UPPER(CAST(CONCAT('%', :usuario, '%') AS STRING))
        OR UPPER(resp.login) LIKE UPPER(CAST(CONCAT('%', :usuario, '%') AS STRING))
        OR UPPER(resp.nome) LIKE UPPER(CAST(CONCAT('%', :usuario, '%') AS STRING))
        OR UPPER(resp.email) LIKE UPPER(CAST(CONCAT('%', :usuario, '%') AS STRING))
    ))
""")
  @NotNull
  Page<Demanda> findAll(
          List<Integer> idEmpresa,
          String search,
          Integer idUsuario,
          Date datInicial,
          Date datFinal,
          List<Character> statusCodes,
          List<Integer> areasDemanda,
          List<Integer> objetivos,
          List<Integer> status,
          List<Integer> tipos,
          List<Integer> cidades,
          List<Integer> rodovias,
          Integer trecho,
          String usuario,
          Integer grupo,
          Integer publica,
          @NotNull Pageable pageable
  );

  /**
   * Returns every stored version of one demand, newest first. The name overloads JpaRepository's
   * findAllById, which takes an Iterable of ids.
   */
  @SuppressWarnings({"SpringDataMethodInconsistencyInspection", "SpringDataQueryInspection"})
  @Query("""
    FROM Demanda dem
    WHERE dem.id.idDemanda = :idDemanda
        AND dem.id.idEmpresa = :idEmpresa
    ORDER BY dem.id.versao DESC
""")
  List<Demanda> findAllById(
          int idDemanda,
          int idEmpresa
  );

  /**
   * Highest stored version for the demand, or 0 when it has none, so the result is never null.
   */
  @Query("""
    SELECT COALESCE(MAX(dem.id.versao), 0)
    FROM Demanda dem
    WHERE dem.id.idEmpresa = :idEmpresa
        AND dem.id.idDemanda = :idDemanda
""")
  Integer getLastVersao(
          Integer idEmpresa, 
          Integer idDemanda
  );

  /**
   * Returns every row for the city, including versions that are not current.
   */
  @SuppressWarnings("SpringDataQueryInspection")
  @Query("FROM Demanda dem WHERE dem.idCidade = :idCidade")
  List<Demanda> findAllDemandasByCidade(
          Integer idCidade
  );

  @SuppressWarnings({"SpringDataModifyingQueryInspection", "SpringDataQueryInspection"})
  @Modifying
  @Query("""
    UPDATE Demanda dem SET dem.versaoAtual = :versaoAtual
    WHERE dem.id.idEmpresa = :idEmpresa
    AND dem.id.idDemanda = :idDemanda
""")
  void updateVersaoAtual(
          Integer versaoAtual, 
          Integer idEmpresa, 
          Integer idDemanda
  );
}
