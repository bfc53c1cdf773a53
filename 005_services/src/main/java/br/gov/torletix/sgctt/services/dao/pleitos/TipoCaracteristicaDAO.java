/*
 * Spring repository for TipoCaracteristica records, with one company's rows read through
 * hand-built JPQL queries that also fetch the company association in the same query. The save
 * method sets insert or update audit fields before merging. The delete method removes the instance
 * through the shared EntityManager. The same EntityManager given to the SimpleJpaRepository
 * superclass is also kept in a field, so the inherited methods and the custom ones work on one
 * persistence context.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.TipoCaracteristica;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class TipoCaracteristicaDAO extends SimpleJpaRepository<TipoCaracteristica, Integer> {

    private EntityManager em;

    public TipoCaracteristicaDAO(EntityManager entityManager) {
        super(TipoCaracteristica.class, entityManager);
        this.em = entityManager;
    }
    
    /**
     * A null datHorCadastro marks the record as new, so it gets the creation time and inserting
     * user. Otherwise it gets the alteration time and updating user, and its creation fields stay
     * as they are. Callers must use the returned merged instance, because the argument itself is
     * not made managed.
     */
    public TipoCaracteristica saveTipoCaracteristica(TipoCaracteristica caracteristica, Integer idUsuario){
        if (caracteristica.getDatHorCadastro() == null) {
            caracteristica.setDatHorCadastro(LocalDateTime.now());
            caracteristica.setIdUsuarioIns(idUsuario);
        } else {
            caracteristica.setDatHorAlteracao(LocalDateTime.now());
            caracteristica.setIdUsuarioUpd(idUsuario);
        }

        return em.merge(caracteristica);
    }
    
    /**
     * JPA remove only accepts a managed instance, so a detached object must be loaded or merged in
     * the current persistence context before it is passed here.
     */
    public void deleteTipoCaracteristica(TipoCaracteristica caracteristica){
        
        em.remove(caracteristica);
        
    }
    
    /**
     * The search filter is added only for non-empty text, and the parameter is bound under the
     * same test, since binding a name the query lacks would fail. Matching is case-insensitive on
     * both sides: "ab" becomes "%AB%" against UPPER(descricao).
     */
    public List<TipoCaracteristica> findAll(String searchContent, Integer idEmpresa) {
        StringBuilder sqlTipoCarac = new StringBuilder();
        sqlTipoCarac.append(" FROM TipoCaracteristica crc ");
        sqlTipoCarac.append("   LEFT JOIN FETCH crc.empresa AS empresa ");
        sqlTipoCarac.append(" WHERE crc.idEmpresa = :idEmpresa ");
        if(searchContent != null && !searchContent.isEmpty()){
            sqlTipoCarac.append(" AND UPPER(crc.descricao) LIKE :search ");
        }
        Query qryCarac = em.createQuery(sqlTipoCarac.toString());
        if(searchContent != null && !searchContent.isEmpty()){
            qryCarac.setParameter("search", "%"+searchContent.toUpperCase()+"%" );
        }
        qryCarac.setParameter("idEmpresa", idEmpresa);
        
        return qryCarac.getResultList();
    }
    
    /**
     * Both the id and the company must match, so an id from another company yields null.
     * NoResultException is turned into null, so callers test for null instead of catching.
     */
    public TipoCaracteristica getById(Integer idCaracteristica, Integer idEmpresa){
        
        StringBuilder sqlCarac = new StringBuilder();
        sqlCarac.append(" FROM TipoCaracteristica crc ");
        sqlCarac.append("   LEFT JOIN FETCH crc.empresa AS empresa ");
        sqlCarac.append(" WHERE crc.idEmpresa = :idEmpresa ");
        sqlCarac.append(" AND crc.id = :idTipo ");
        
        Query qryCarac = em.createQuery(sqlCarac.toString());
        qryCarac.setParameter("idEmpresa", idEmpresa);
        qryCarac.setParameter("idTipo", idCaracteristica);
        
        TipoCaracteristica carac = null;
        
        try{
            carac = (TipoCaracteristica) qryCarac.getSingleResult();
            
        } catch (NoResultException nreExc){
            carac = null;
        }
        
        return carac;
    }
    
    
}
