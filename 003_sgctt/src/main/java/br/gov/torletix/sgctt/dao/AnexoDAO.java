/*
 * Stores and queries Anexo rows, keyed by company id and attachment id, on top of the CRUD methods
 * inherited from SimpleJpaRepository. Readers look rows up by key, by node uuid or by module
 * filters. Other queries select batches for a status-driven pipeline: pending or errored rows to
 * process, rows with no status or pending status and a uuid lacking two hyphens to generate, and
 * rows marked for removal. Status and metadata change through bulk JPQL or native UPDATE
 * statements that skip the persistence context, so entities already loaded keep their old values.
 * New attachment ids and per-attachment theme sequences come from MAX plus one, and saveTema
 * relies on the latter.
 */
package br.gov.torletix.sgctt.dao;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.beans.AnexoPK;
import br.gov.torletix.sgctt.beans.TipoStatusGed;
import br.gov.torletix.sgctt.core.beans.ged.AnexoTema;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.time.LocalDate;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class AnexoDAO extends SimpleJpaRepository<Anexo, AnexoPK>{
    
    /**
     * The same EntityManager handed to the base repository, kept here so the custom queries below
     * run in the same persistence context.
     */
    private EntityManager em;
    
    public AnexoDAO(EntityManager entityManager) {
        super(Anexo.class, entityManager);
        em = entityManager;
        
    }

    /**
     * MAX over no rows gives a single null result rather than no result, so an empty company
     * starts at 1; otherwise the highest id plus one, e.g. 41 becomes 42.
     */
    public Integer getNextId(Integer idEmpresa){
        StringBuilder sqlMax = new StringBuilder();
        sqlMax.append(" SELECT MAX(id.idAnexo) ");
        sqlMax.append(" FROM Anexo plt ");
        sqlMax.append(" WHERE id.idEmpresa = :idEmpresa ");
        Query qryMax = em.createQuery(sqlMax.toString());
        qryMax.setParameter("idEmpresa", idEmpresa);

        Integer lastId = null;
        try {
            lastId = (Integer) qryMax.getSingleResult();
        } catch (NoResultException nreExc) {
            lastId = null;
        }
        return lastId == null ? 1 : ++lastId;

    }
       
   /**
    * Returns the first match for the company and uuid, or null when there is none. There is no
    * ORDER BY, so if several rows share a uuid, which one comes back is not fixed.
    */
   public Anexo getAnexoByNodeId(Integer idEmpresa, String nodeUuid) {
       
        StringBuilder sqlAnx = new StringBuilder();
        sqlAnx.append(" FROM Anexo anx ");
        sqlAnx.append(" WHERE anx.id.idEmpresa = :idEmpresa ");
        sqlAnx.append("   AND anx.uuid = :uuid ");    
        Query qryAnexo = em.createQuery(sqlAnx.toString());
        qryAnexo.setParameter("idEmpresa", idEmpresa);
        qryAnexo.setParameter("uuid", nodeUuid); 
        
        List<Anexo> anexos = qryAnexo.getResultList();
        if (anexos==null || anexos.isEmpty()) { return null; }
        
        return anexos.get(0);       
        
    }
   
   /**
    * Loads one attachment with its permissoes and temas collections fetched in the same query, so
    * they can be read without further loads; null when the key has no row.
    */
   public Anexo getById(Integer idEmpresa, Integer idAnexo) {
       
       StringBuilder sqlAnexo = new StringBuilder();
         sqlAnexo.append(" FROM Anexo anx ");
         sqlAnexo.append(" LEFT JOIN FETCH anx.permissoes perms ");
         sqlAnexo.append(" LEFT JOIN FETCH anx.temas temas ");
         sqlAnexo.append(" WHERE anx.id.idEmpresa = :idEmpresa ");
         sqlAnexo.append("   AND anx.id.idAnexo = :idAnexo ");

         Query qryAnexo = em.createQuery(sqlAnexo.toString());
         qryAnexo.setParameter("idEmpresa", idEmpresa);
         qryAnexo.setParameter("idAnexo", idAnexo);

         Anexo anexo;
        try {

            anexo = (Anexo) qryAnexo.getSingleResult();

        } catch (NoResultException nreExc) {
            anexo = null;
        }
    return anexo;
}
   
    /**
     * The query narrows rows by company ids and attachment ids as two separate sets. Only rows
     * whose company and id pair was requested are then returned.
     */
    public List<Anexo> getAllById(Collection<AnexoPK> ids){
           
        TypedQuery<Anexo> query =  em.createQuery(
                        """
	FROM Anexo anx
	LEFT JOIN FETCH anx.permissoes perms
	LEFT JOIN FETCH anx.temas temas
	WHERE anx.id.idEmpresa IN (:empresaIds)
	AND anx.id.idAnexo IN (:anexoIds)
""", Anexo.class);
        // Each set drops duplicates, so repeated companies or ids are bound only once. For keys
        // (1,10) and (2,20) the sets are {1,2} and {10,20}, which also match rows (1,20) and
        // (2,10); the filter below removes those.
        query.setParameter("empresaIds", ids.stream().map(AnexoPK::getIdEmpresa).collect(Collectors.toSet()));
        query.setParameter("anexoIds", ids.stream().map(AnexoPK::getIdAnexo).collect(Collectors.toSet()));
        return query.getResultList().stream()
                .filter(anx -> ids.stream().anyMatch(pk -> Objects.equals(pk.getIdEmpresa(), anx.getId().getIdEmpresa())
                        && Objects.equals(pk.getIdAnexo(), anx.getId().getIdAnexo())))
                .collect(Collectors.toList());
    }
   
   /**
    * merge returns the managed instance, which callers should use from here on; the argument
    * itself does not become managed.
    */
   public Anexo saveAnexo(Anexo anexo) {
       
       return em.merge(anexo);
       
    }

   /**
    * tipoModulo must be non-null because its sigla is always bound. A null moduloItem drops that
    * filter, but an empty string still filters on it.
    */
   public List<Anexo> findAnexosByModulo(Integer idEmpresa, TipoModulo tipoModulo, String moduloItem, String search, String hierarquia) {

        StringBuilder sqlAnexo = new StringBuilder();
        sqlAnexo.append(" FROM Anexo anx ");
        sqlAnexo.append(" WHERE anx.id.idEmpresa = :idEmpresa ");
        sqlAnexo.append("   AND anx.modulo = :modulo ");
        
        if (moduloItem != null) {
            sqlAnexo.append(" AND anx.itemModulo = :itemModulo ");
        }
        
        // Each optional clause is appended under the same test that later binds its parameter; the
        // two must stay paired, or the query would have an unbound or unknown parameter.
        if (search != null && !search.isEmpty()) {
            sqlAnexo.append("   AND (UPPER(anx.descricao) LIKE UPPER(:search) ");
            sqlAnexo.append("    OR UPPER(anx.categoria) LIKE UPPER(:search) ");
            sqlAnexo.append("    OR UPPER(anx.nome) LIKE UPPER(:search)) ");
        }
        
        if (hierarquia != null && !hierarquia.isEmpty()) {
            sqlAnexo.append("   AND anx.hierarquia LIKE :hierarquia ");
        }
        
        sqlAnexo.append(" ORDER BY anx.id.idAnexo ");

        Query qryAnexo = em.createQuery(sqlAnexo.toString());
        qryAnexo.setParameter("idEmpresa", idEmpresa);
        qryAnexo.setParameter("modulo", tipoModulo.getSigla());

        if (moduloItem != null) {
            qryAnexo.setParameter("itemModulo", moduloItem);
        }
        
        if (search != null && !search.isEmpty()) {
            // Wrapping in % makes a case-insensitive "contains" match on description, category or
            // name. For example, search "ata" matches a nome of "Relatorio" once both sides are
            // upper-cased.
            qryAnexo.setParameter("search", "%"+search+"%");
        }
        if (hierarquia != null && !hierarquia.isEmpty()) {
            // Bound as given, with no % added, so a caller wanting a prefix match must include the
            // wildcard, e.g. "01.02%".
            qryAnexo.setParameter("hierarquia", hierarquia);
        }
        
        return qryAnexo.getResultList();

    }
   
     /**
      * Each row is [idEmpresa, idAnexo, nome, extensao] across all companies. A null statusGed
      * leaves out the status filter.
      */
     public List<Object[]> findNomesAnexosByModulo(TipoModulo tipoModulo, Integer statusGed) {

        StringBuilder sqlAnexo = new StringBuilder();
        sqlAnexo.append(" SELECT anx.id.idEmpresa, anx.id.idAnexo, anx.nome, anx.extensao ");
        sqlAnexo.append(" FROM Anexo anx ");
        sqlAnexo.append(" WHERE anx.modulo = :modulo ");
        
        if (statusGed != null) {
            sqlAnexo.append("   AND anx.statusGed = :status");
        }
        
        sqlAnexo.append(" ORDER BY anx.id.idAnexo ");

        Query qryAnexo = em.createQuery(sqlAnexo.toString());
        qryAnexo.setParameter("modulo", tipoModulo.getSigla());

        if (statusGed != null) {
            qryAnexo.setParameter("status", statusGed);
        }
        
        return qryAnexo.getResultList();

    }
   

   /**
    * Takes rows with no status or pending status. Under SQL rules a null uuid makes NOT LIKE
    * unknown, so such rows are excluded along with any uuid containing two or more hyphens.
    */
   public List<Anexo> findAnexosGenerate() {

        StringBuilder sqlAnx = new StringBuilder();
        sqlAnx.append(" FROM Anexo anx ");
        sqlAnx.append(" WHERE (anx.statusGed IS NULL OR anx.statusGed = :statusGed) ");
        sqlAnx.append("   AND anx.uuid NOT LIKE :uuidTxt ");

        Query qryAnx = em.createQuery(sqlAnx.toString());
        qryAnx.setParameter("statusGed", TipoStatusGed.PENDENTE.getCode());
        qryAnx.setParameter("uuidTxt", "%-%-%");
        
        return qryAnx.getResultList();

    }
   
   /**
    * Each row is [company sigla, idAnexo]. A null reprocessar counts as false, and rows with a
    * null status are picked in both modes.
    */
   public List<Object[]> findAnexosProcessar(Boolean reprocessar) {

        StringBuilder sqlAnx = new StringBuilder();
        sqlAnx.append(" SELECT anx.empresa.sigla, anx.id.idAnexo ");
        sqlAnx.append(" FROM Anexo anx ");
        sqlAnx.append("   LEFT JOIN anx.empresa AS emp ");
        sqlAnx.append(" WHERE (anx.statusGed IS NULL OR anx.statusGed = :statusGed) ");
        // Oldest uploads come first, with the key as tie-breaker, so successive batches of 50
        // proceed in upload order as rows leave the selected status.
        sqlAnx.append(" ORDER BY anx.datHorUpload, anx.id.idEmpresa, anx.id.idAnexo ");

        Query qryAnx = em.createQuery(sqlAnx.toString());
        if (reprocessar != null && reprocessar) {
            qryAnx.setParameter("statusGed", TipoStatusGed.ERRO_PROCESSAMENTO.getCode());       
        } else {
            qryAnx.setParameter("statusGed", TipoStatusGed.PENDENTE.getCode());
        }
        
        qryAnx.setMaxResults(50);
        
        return qryAnx.getResultList();

    }
   
    /**
     * Maps each non-null hierarquia value to the number of the company's attachments that carry
     * it, e.g. two rows with "A" and one with "B" give {A=2, B=1}. Rows without a hierarquia are
     * excluded, so the map never has a null key.
     */
    public Map<String, Long> findHierarquias(Integer idEmpresa) {
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT anx.hierarquia, COUNT(anx) ");
            sql.append(" FROM Anexo anx ");
            sql.append(" WHERE anx.id.idEmpresa = :idEmpresa ");
            sql.append("   AND anx.hierarquia IS NOT NULL ");
            sql.append(" GROUP BY anx.hierarquia ");

            TypedQuery<Object[]> query = em.createQuery(sql.toString(), Object[].class);
            query.setParameter("idEmpresa", idEmpresa);

            List<Object[]> resultados = query.getResultList();
            Map<String, Long> countsByHierarquia = new HashMap<>();

            for (Object[] linha : resultados) {
                String hierarquia = (String) linha[0];
                Long contagem = (Long) linha[1];
                countsByHierarquia.put(hierarquia, contagem);
            }

            return countsByHierarquia;
    }
   
    /**
     * Native SQL against the table and column names. Returns the number of rows changed, 0 when
     * the key does not exist.
     */
    public int updateUuidInfo(Integer idEmpresa, Integer idAnexo, String nroUuid, Long fileSize) {
        
        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE tb_anexo SET      ");
        sqlUpd.append("   nu_uuid = :uuid    ");
        sqlUpd.append("  ,nu_tamanho_arquivo = :fcSize ");
        sqlUpd.append(" WHERE cd_empresa = :idEmp ");
        sqlUpd.append("   AND cd_anexo = :idAnexo ");
        
        Query qryUpd = em.createNativeQuery(sqlUpd.toString());
        qryUpd.setParameter("uuid", nroUuid);
        qryUpd.setParameter("fcSize", fileSize);
        qryUpd.setParameter("idEmp", idEmpresa);
        qryUpd.setParameter("idAnexo", idAnexo);
        
        return qryUpd.executeUpdate();

    } 

    /**
     * Writes the error text, error count and status exactly as passed, including nulls, also in
     * native SQL.
     */
    public int updateErroGed(Integer idEmpresa, Integer idAnexo, String erroGed, Integer nroErrosGed, Integer statusGed) {
        
        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE tb_anexo SET      ");
        sqlUpd.append("   ds_erro_ged = :erroGed      ");
        sqlUpd.append("  ,nu_erros_ged = :nroErros    ");
        sqlUpd.append("  ,tp_status_ged = :statusGed  ");
        sqlUpd.append(" WHERE cd_empresa = :idEmpresa ");
        sqlUpd.append("   AND cd_anexo = :idAnexo     ");
        
        Query qryUpd = em.createNativeQuery(sqlUpd.toString());
        qryUpd.setParameter("erroGed", erroGed);
        qryUpd.setParameter("nroErros", nroErrosGed);
        qryUpd.setParameter("statusGed", statusGed);
        qryUpd.setParameter("idEmpresa", idEmpresa);
        qryUpd.setParameter("idAnexo", idAnexo);
        
        return qryUpd.executeUpdate();

    }
   
    /**
     * The status is always set to PROCESSADO, whatever statusGed the passed entity holds. Only
     * erroGed, datHorExtracao and the key are read from it.
     */
    public Integer updateStatusGed(Anexo anexo) {
        
        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE Anexo SET       ");
        sqlUpd.append("   erroGed = :erroGed   ");
        sqlUpd.append("  ,statusGed = :statusGed  ");
        sqlUpd.append("  ,datHorExtracao = :datHorExtracao  ");
        sqlUpd.append(" WHERE id.idEmpresa = :idEmpresa ");
        sqlUpd.append("   AND id.idAnexo = :idAnexo     ");
        
        Query qryUpd = em.createQuery(sqlUpd.toString());
        qryUpd.setParameter("erroGed", anexo.getErroGed());
        qryUpd.setParameter("statusGed", TipoStatusGed.PROCESSADO.getCode());
        qryUpd.setParameter("datHorExtracao", anexo.getDatHorExtracao());
        qryUpd.setParameter("idEmpresa", anexo.getId().getIdEmpresa());
        qryUpd.setParameter("idAnexo", anexo.getId().getIdAnexo());
        
        return qryUpd.executeUpdate();

    }
    
    /**
     * Same MAX-plus-one rule as getNextId, counted per attachment, so each attachment's theme
     * sequences start at 1.
     */
    public Integer getNextSeqTema(Integer idEmpresa, Integer idAnexo){
        StringBuilder sqlMax = new StringBuilder();
        sqlMax.append(" SELECT MAX(id.sequencia) ");
        sqlMax.append(" FROM AnexoTema ant ");
        sqlMax.append(" WHERE ant.id.idEmpresa = :idEmpresa ");
        sqlMax.append("   AND ant.id.idAnexo = :idAnexo ");
        Query qryMax = em.createQuery(sqlMax.toString());
        qryMax.setParameter("idEmpresa", idEmpresa);
        qryMax.setParameter("idAnexo", idAnexo);
        Integer lastId = null;        
        try {
            lastId = (Integer) qryMax.getSingleResult();
        } catch (NoResultException nreExc) {
            lastId = null;
        }

        return lastId == null ? 1 : ++lastId;

    }

    /**
     * A sequence that is already set is kept, so merge updates that row. A null sequence is filled
     * first, making this an insert at the next free position.
     */
    public void saveTema(AnexoTema tema) {
        if (tema.getId().getSequencia() == null) 
            tema.getId().setSequencia(getNextSeqTema(tema.getId().getIdEmpresa(), 
                    tema.getId().getIdAnexo()));
        em.merge(tema);
    }

    /**
     * The join is left so themes still come back when their tema is missing; ordering is by the
     * joined tema's description.
     */
    public List<AnexoTema> findTemas(Integer idEmpresa, Integer idAnexo) {

        StringBuilder sqlAnx = new StringBuilder();
        sqlAnx.append(" FROM AnexoTema ant ");
        sqlAnx.append("   LEFT JOIN FETCH ant.tema AS tema ");
        sqlAnx.append(" WHERE ant.id.idEmpresa = :idEmpresa ");
        sqlAnx.append("   AND ant.id.idAnexo = :idAnexo ");
        sqlAnx.append(" ORDER BY tema.descricao ");

        Query qryAnx = em.createQuery(sqlAnx.toString());
        qryAnx.setParameter("idEmpresa", idEmpresa);
        qryAnx.setParameter("idAnexo", idAnexo);
        
        return qryAnx.getResultList();

    }
  
    /**
     * Bulk delete of all theme links of one attachment; returns how many were removed, 0 when it
     * had none.
     */
    public int deleteTemasByAnexo(Integer idEmpresa, Integer idAnexo) {

        StringBuilder sqlDelTem = new StringBuilder();
        sqlDelTem.append(" DELETE FROM AnexoTema ");
        sqlDelTem.append(" WHERE id.idEmpresa = :idEmpresa ");
        sqlDelTem.append("   AND id.idAnexo = :idAnexo ");
        Query qryDelTem = em.createQuery(sqlDelTem.toString());
        qryDelTem.setParameter("idEmpresa", idEmpresa);
        qryDelTem.setParameter("idAnexo", idAnexo);
        return qryDelTem.executeUpdate();

    }

    /**
     * Only non-null dates are written, and with both null no statement runs and 0 is returned.
     */
    public Integer updateResumo(LocalDate datRevisao, LocalDate datExpiracao, Anexo anexo) {
        if (datRevisao == null && datExpiracao == null) {
            return 0;
        }

        StringBuilder updAnx = new StringBuilder();
        updAnx.append(" UPDATE Anexo SET      ");
        // With both dates the clause reads "datRevisao = :datRevisao ,datExpiracao =
        // :datExpiracao". With only the expiry date it reads "datExpiracao = :datExpiracao".
        if (datRevisao != null) {
            updAnx.append("    datRevisao = :datRevisao         ");
        }
        if (datExpiracao != null) {
            // the separating comma is only needed after a preceding assignment
            updAnx.append(datRevisao != null ? "   ," : "    ").append("datExpiracao = :datExpiracao         ");
        }
        updAnx.append(" WHERE id.idEmpresa = :idEmpresa ");
        updAnx.append("   AND id.idAnexo = :idAnexo");
        Query qryAnx = em.createQuery(updAnx.toString());
        if (datRevisao != null) {
            qryAnx.setParameter("datRevisao", LocalDate.from(datRevisao));
        }
        if (datExpiracao != null) {
            qryAnx.setParameter("datExpiracao", LocalDate.from(datExpiracao));
        }
        qryAnx.setParameter("idEmpresa", anexo.getId().getIdEmpresa());
        qryAnx.setParameter("idAnexo", anexo.getId().getIdAnexo());
        int rowsUpd = qryAnx.executeUpdate();
        // Flushes the persistence context right after the bulk update, so pending changes reach
        // the database within this call.
        em.flush();
        
        return rowsUpd;
        
    }
    
    /**
     * Overwrites the five fields with the entity's current values, so a null in the entity clears
     * that column. Other columns are left as they are.
     */
    public Integer updateAnexo(Anexo anexo) {
        
        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE Anexo SET       ");
        sqlUpd.append("   descricao = :descricao ");
        sqlUpd.append("  ,hierarquia = :hierarquia ");
        sqlUpd.append("  ,categoria = :categoria ");
        sqlUpd.append("  ,versao = :versao   ");
        sqlUpd.append("  ,datHorUpload = :datHorUpload ");
        sqlUpd.append(" WHERE id.idEmpresa = :idEmpresa ");
        sqlUpd.append("   AND id.idAnexo = :idAnexo     ");
        
        Query qryUpd = em.createQuery(sqlUpd.toString());
        qryUpd.setParameter("descricao", anexo.getDescricao());
        qryUpd.setParameter("hierarquia", anexo.getHierarquia());
        qryUpd.setParameter("categoria", anexo.getCategoria());
        qryUpd.setParameter("versao", anexo.getVersao());
        qryUpd.setParameter("datHorUpload", anexo.getDatHorUpload());
        qryUpd.setParameter("idEmpresa", anexo.getId().getIdEmpresa());
        qryUpd.setParameter("idAnexo", anexo.getId().getIdAnexo());
        
        return qryUpd.executeUpdate();

    }

    /**
     * Rows marked for removal, ordered by key and capped at 1000 per call, so a caller works
     * through them in batches.
     */
    public List<Anexo> findAnexosRemover() {

        StringBuilder sqlAnx = new StringBuilder();
        sqlAnx.append(" FROM Anexo anx ");
        sqlAnx.append(" WHERE anx.statusGed = :status ");
        sqlAnx.append(" ORDER BY anx.id.idEmpresa, anx.id.idAnexo ");

        TypedQuery<Anexo> qryAnx = em.createQuery(sqlAnx.toString(), Anexo.class);
        qryAnx.setParameter("status", TipoStatusGed.REMOVER.getCode());
        
        qryAnx.setMaxResults(1000);
        
        return qryAnx.getResultList();

    }
    
    public Integer updateStatusAnexos(Integer idEmpresa, List<Integer> anexosId) {
        
        // Pending changes are written, then every managed entity is detached, so no loaded Anexo
        // keeps an old statusGed after the bulk update. Callers must re-read any entity they still
        // need.
        em.flush();
        em.clear();
        
        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE Anexo SET   ");
        sqlUpd.append("   statusGed = :status ");
        sqlUpd.append(" WHERE id.idEmpresa = :idEmpresa ");
        sqlUpd.append("   AND id.idAnexo IN (:anexosId) ");
        
        Query qryUpd = em.createQuery(sqlUpd.toString());
        qryUpd.setParameter("status", TipoStatusGed.REMOVER.getCode());
        qryUpd.setParameter("idEmpresa", idEmpresa);
        qryUpd.setParameter("anexosId", anexosId);
        
        return qryUpd.executeUpdate();

    }
    
}
