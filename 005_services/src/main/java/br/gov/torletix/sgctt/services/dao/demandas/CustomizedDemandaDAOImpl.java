/*
 * Implements the hand-written demand operations directly on the injected EntityManager. save and
 * merge stamp the creation or alteration audit fields before passing the entity to JPA.
 * getNextProtocolo reads the highest protocol under the current date prefix and increments its
 * numeric suffix. saveArea and saveResponsavelArea run bulk JPQL updates followed by a flush.
 * findAll builds its JPQL text clause by clause, then binds only the parameters whose clauses were
 * appended.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.Demanda;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

public class CustomizedDemandaDAOImpl implements CustomizedDemandaDAO {

  @PersistenceContext
  private EntityManager em;

  @Override
  public Demanda save(Demanda demanda, Integer idUsuario) {
    // A null idDemanda marks a new demand, so the creation time and inserting user are set;
    // otherwise the alteration pair is set. getId() must not be null, or this line throws
    // NullPointerException.
    if (demanda.getId().getIdDemanda() == null){
      demanda.setDatHorCadastro(LocalDateTime.now());
      demanda.setIdUsuarioIns(idUsuario);
    } else {
      demanda.setDatHorAlteracao(LocalDateTime.now());
      demanda.setIdUsuarioUpd(idUsuario);
    }
    // persist makes the passed instance itself managed, which is why the same reference is
    // returned.
    em.persist(demanda);
    return demanda;
  }

  @Override
  public Demanda merge(Demanda demanda, Integer idUsuario) {
    if (demanda.getId().getIdDemanda() == null){
      demanda.setDatHorCadastro(LocalDateTime.now());
      demanda.setIdUsuarioIns(idUsuario);
    } else {
      demanda.setDatHorAlteracao(LocalDateTime.now());
      demanda.setIdUsuarioUpd(idUsuario);
    }
    // merge returns a managed copy, so callers must keep the returned object; later changes to the
    // argument are not tracked.
    return em.merge(demanda);
  }

  @Override
  public String getNextProtocolo(Integer idEmpresa, String formato) {
    Date sysDate = new Date(System.currentTimeMillis());
    // Hyphens and zeros are removed from formato, and what remains is the SimpleDateFormat pattern
    // that renders the current date as the prefix dataFmt.
    var sdfData = new SimpleDateFormat(formato.replace("-","").replace("0",""));
    String dataFmt = sdfData.format(sysDate);
    // With D as dataFmt, the bounds D-000 and D-999 limit the lookup, by string comparison, to
    // suffixes 001 through 999 under the current prefix.
    String seqBase1 = dataFmt + "-000";
    String seqBase2 = dataFmt + "-999";

    String sql = """
    SELECT MAX(dem.nroProtocolo) FROM Demanda dem WHERE dem.id.idEmpresa = :idEmpresa
    AND dem.nroProtocolo LIKE :protoBaseDatas AND dem.nroProtocolo > :seqBase1
    AND dem.nroProtocolo <= :seqBase2
""";
    Query query = em.createQuery(sql);
    query.setParameter("idEmpresa", idEmpresa);
    query.setParameter("protoBaseDatas", dataFmt + "%");
    query.setParameter("seqBase1", seqBase1);
    query.setParameter("seqBase2", seqBase2);
    String lastId = (String) query.getSingleResult();
    // MAX over no rows gives null. In that case seqBase1 with its last 0 replaced by 1 gives
    // D-001.
    if (lastId == null)
      return seqBase1.substring(0, seqBase1.length() - 1) + "1";
    else {
      // The digits after the last hyphen are parsed and incremented. For example, a stored D-041
      // gives 42, and %03d pads it so D-042 is returned.
      int nextId = Integer.parseInt(lastId.substring(lastId.lastIndexOf('-') + 1))+1;
      return dataFmt + "-" + String.format("%03d", nextId);
    }
  }

  @Override
  public int saveArea(Integer idEmpresa, Integer idDemanda, Integer idAreaEmpresa) {
    // This bulk update matches every row of this demand in this company, whatever the other key
    // fields are. It bypasses the persistence context, so entities already loaded keep their old
    // values.
    Query qryResp = em.createQuery("""
    UPDATE Demanda SET idAreaEmpresa = :idAreaEmpresa, idResponsavelArea = :idRespArea
    WHERE id.idEmpresa = :idEmpresa
    AND id.idDemanda = :idDemanda
""");
    qryResp.setParameter("idAreaEmpresa", idAreaEmpresa);
    // Setting a new area always clears the responsible; saveResponsavelArea sets the responsible
    // on its own.
    qryResp.setParameter("idRespArea", null);
    qryResp.setParameter("idEmpresa", idEmpresa);
    qryResp.setParameter("idDemanda", idDemanda);
    int rowsUpd = qryResp.executeUpdate();
    // The returned count is 0 when no row matches the key.
    em.flush();
    return rowsUpd;
  }

  @Override
  public int saveResponsavelArea(Integer idEmpresa, Integer idDemanda, Integer idResponsavelArea) {
    Query qryResp = em.createQuery("""
    UPDATE Demanda SET idResponsavelArea = :idResponsavelArea
    WHERE id.idEmpresa = :idEmpresa
    AND id.idDemanda = :idDemanda
""");
    qryResp.setParameter("idResponsavelArea", idResponsavelArea);
    qryResp.setParameter("idEmpresa", idEmpresa);
    qryResp.setParameter("idDemanda", idDemanda);
    int rowsUpd = qryResp.executeUpdate();
    em.flush();
    return rowsUpd;
  }

  @Override
  public List<Demanda> findAll(
          List<Integer> idEmpresa,
          String search,
          Integer idUsuario,
          Date datInicial,
          Date datFinal,
          List<Character> statusCodes,
          String orderFields,
          List<Integer> areasDemanda,
          List<Integer> objetivos,
          List<Integer> status,
          List<Integer> tipos,
          List<Integer> cidades,
          List<Integer> rodovias,
          Integer trecho,
          String usuario,
          Integer grupo,
          Integer publica
  ) {
    // The text starts at FROM with no SELECT, so dem is the result. Left fetch joins load each
    // association in the same query and keep demands whose association is absent.
    var sqlDemanda = new StringBuilder();
    sqlDemanda.append(" FROM Demanda dem ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.area AS area ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.tipo AS tipo ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.cidade AS cdd ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.rodovia AS rdv ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.trecho AS trc ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.statusInfo AS stat ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.objetivo AS obj ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.areaEmpresa AS areaEmpresa ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.usuario AS usd ");
    sqlDemanda.append("   LEFT JOIN FETCH dem.responsavelArea AS usr ");
    // The company filter is always present, and idEmpresa is bound unconditionally below.
    sqlDemanda.append(" WHERE dem.id.idEmpresa IN (:idEmpresa) ");

    // Each optional clause is appended only when its argument is set, and the binding block
    // repeats the same tests. A new filter therefore needs both a clause here and a matching
    // setParameter.
    if (search != null && !search.trim().equals("")) {
      sqlDemanda.append(" AND (");
      // All five columns share one :search pattern. It is bound uppercased and wrapped in %
      // wildcards, which gives a case-insensitive substring match.
      sqlDemanda.append("     UPPER(dem.titulo) LIKE :search ");
      sqlDemanda.append("  OR UPPER(obj.descricao) LIKE :search ");
      sqlDemanda.append("  OR UPPER(dem.nroProtocolo) LIKE :search ");
      sqlDemanda.append("  OR UPPER(area.descricao) LIKE :search ");
      sqlDemanda.append("  OR UPPER(areaEmpresa.descricao) LIKE :search ");
      sqlDemanda.append("  ) ");
    }

    if (cidades != null && !cidades.isEmpty()) {
      sqlDemanda.append(" AND dem.idCidade IN (:cidades) ");
    }

    if (rodovias != null && !rodovias.isEmpty()) {
      sqlDemanda.append(" AND dem.idRodovia IN (:rodovias) ");
    }

    if (trecho != null) {
      sqlDemanda.append(" AND dem.idTrecho = (:trecho) ");
    }

    if (idUsuario != null) {
      sqlDemanda.append(" AND ( ");
      sqlDemanda.append("    dem.idUsuarioDemanda = :idUsuario ");
      sqlDemanda.append(" OR dem.idResponsavelArea = :idUsuario ");
      sqlDemanda.append(" ) ");
    }

    // The range applies only when both dates are given, and BETWEEN includes both ends.
    if (datInicial != null && datFinal != null) {
      sqlDemanda.append(" AND dem.datHorSolicitacao BETWEEN :datInicial AND :datFinal ");
    }

    if (areasDemanda != null && !areasDemanda.isEmpty()) {
      sqlDemanda.append(" AND dem.idAreaDemanda IN (:areas) ");
    }

    if (publica != null) {
      sqlDemanda.append(" AND dem.demandaPublica = :publica ");
    }

    if (objetivos != null && !objetivos.isEmpty()) {
      sqlDemanda.append(" AND dem.idObjetivo IN (:objetivos) ");
    }

    if (status != null && !status.isEmpty()) {
      sqlDemanda.append(" AND dem.status IN (:status) ");
    }

    if (tipos != null && !tipos.isEmpty()) {
      sqlDemanda.append(" AND dem.idTipo IN (:tipos) ");
    }

    if (grupo != null) {
      sqlDemanda.append(" AND obj.grupo = (:grupo) ");
    }

    // statusCodes filters on the code of the joined statusInfo, while status filters dem.status
    // directly.
    if (statusCodes != null && !statusCodes.isEmpty())
      sqlDemanda.append(" AND stat.status IN (:statusCodes) ");

    if (usuario != null && !usuario.trim().isEmpty()) {
      sqlDemanda.append(" AND ( ");
      sqlDemanda.append("    UPPER(usd.login) LIKE :usuario ");
      sqlDemanda.append(" OR UPPER(usd.nome) LIKE :usuario ");
      sqlDemanda.append(" OR UPPER(usd.email) LIKE :usuario ");
      sqlDemanda.append(" OR UPPER(usr.login) LIKE :usuario ");
      sqlDemanda.append(" OR UPPER(usr.nome) LIKE :usuario ");
      sqlDemanda.append(" OR UPPER(usr.email) LIKE :usuario ");
      sqlDemanda.append(" ) ");
    }

    // Order columns cannot be bound as parameters, so each comma-separated entry is checked before
    // it is pasted into the query text.
    if (orderFields != null && !orderFields.isEmpty()) {
      String[] orderCols = orderFields.split(",");
      sqlDemanda.append("ORDER BY ");

      int iFld = 0;
      for (String orderCol : orderCols) {
        // only plain (dotted) field names with an optional direction are accepted in the query text
        if (!orderCol.matches("\\s*[\\w.]+(\\s+(?i:ASC|DESC))?\\s*")) {
          // For example, "dem.titulo DESC, dem.id.idDemanda" passes entry by entry, while an entry
          // containing parentheses, quotes or semicolons throws here before any query runs.
          throw new IllegalArgumentException("Invalid order field: " + orderCol);
        }
        if (iFld++ > 0) {
          sqlDemanda.append(",");
        }
        sqlDemanda.append(orderCol);
      }
    } else {
      sqlDemanda.append(" ORDER BY dem.datHorSolicitacao ");
    }

    // No versao condition is applied, so every stored version that matches the filters is
    // returned.
    TypedQuery<Demanda> qryDemandas = em.createQuery(sqlDemanda.toString(), Demanda.class);
    qryDemandas.setParameter("idEmpresa", idEmpresa);
    if (search != null && !search.trim().isEmpty())
      qryDemandas.setParameter("search", "%" + search.toUpperCase() + "%");
    if (areasDemanda != null && !areasDemanda.isEmpty())
      qryDemandas.setParameter("areas", areasDemanda);
    if (objetivos != null && !objetivos.isEmpty())
      qryDemandas.setParameter("objetivos", objetivos);
    if (status != null && !status.isEmpty())
      qryDemandas.setParameter("status", status);
    if (publica != null)
      qryDemandas.setParameter("publica", publica);
    if (tipos != null && !tipos.isEmpty())
      qryDemandas.setParameter("tipos", tipos);
    if (idUsuario != null)
      qryDemandas.setParameter("idUsuario", idUsuario);
    if (datInicial != null && datFinal != null) {
      qryDemandas.setParameter("datInicial", datInicial);
      qryDemandas.setParameter("datFinal", datFinal);
    }
    if (statusCodes != null && statusCodes.size() > 0) 
      qryDemandas.setParameter("statusCodes", statusCodes);
    if (cidades != null && !cidades.isEmpty())
      qryDemandas.setParameter("cidades", cidades);
    if (rodovias != null && !rodovias.isEmpty())
      qryDemandas.setParameter("rodovias", rodovias);
    if (trecho != null)
      qryDemandas.setParameter("trecho", trecho);
    if (grupo != null)
      qryDemandas.setParameter("grupo", grupo);
    if (usuario != null && !usuario.trim().isEmpty()) {
      qryDemandas.setParameter("usuario", "%" + usuario.trim().toUpperCase() + "%");
    }

    // The whole list is returned with no paging, unlike the paged findAll in DemandaDAO.
    return qryDemandas.getResultList();
  }
}
