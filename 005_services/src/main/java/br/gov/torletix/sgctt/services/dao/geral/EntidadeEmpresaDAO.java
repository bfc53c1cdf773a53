/*
 * Persists and queries the EntidadeEmpresa links between an entidade and an empresa, keyed by a
 * composite id of idEntidade and idEmpresa. save stamps creation data only once and flushes, and
 * delete reattaches a detached link before removing it. The finders list the links of one entidade
 * or of one or more empresas, fetching the other side of each link. The two search methods return
 * null instead of a list when no search text is given, and they cap their results.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.geral.EntidadeEmpresa;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class EntidadeEmpresaDAO extends SimpleJpaRepository<EntidadeEmpresa, Integer>
{
	private EntityManager em;

	public EntidadeEmpresaDAO(EntityManager entityManager)
	{
		super(EntidadeEmpresa.class, entityManager);
		this.em = entityManager;
	}
	
	/**
	 * Creation stamps are set only while datHorCadastro is still null, so saving an existing link
	 * keeps its first insert data and records no change stamp. The flush sends the SQL within this
	 * call.
	 */
	public EntidadeEmpresa	save (EntidadeEmpresa entidade, Integer idUsuario)
	{
		LocalDateTime	datHorAtual = LocalDateTime.now();
		
		if (entidade.getDatHorCadastro() == null)
		{
			entidade.setDatHorCadastro(datHorAtual);
			entidade.setIdUsuarioIns(idUsuario);
		}
		
		EntidadeEmpresa	entep = em.merge(entidade);
		em.flush();
		
		return entep;
	}

	@Override
	public void delete (EntidadeEmpresa entidade)
	{
		// remove accepts only managed instances, so a detached link is merged first and the
		// managed copy is removed.
		em.remove(em.contains(entidade) ? entidade : em.merge(entidade));
		em.flush();
	}

	/**
	 * Both parts of the composite key are required; the method returns null when the pair has no
	 * link.
	 */
	public EntidadeEmpresa	getById (Integer idEntidade, Integer idEmpresa)
	{
        StringBuilder sqlEntidade = new StringBuilder();
        
        sqlEntidade.append(" FROM EntidadeEmpresa ent ");
        sqlEntidade.append(" WHERE id.idEntidade = :idEntidade ");
        sqlEntidade.append("   AND id.idEmpresa = :idEmpresa ");
        
        Query qryEntidade = em.createQuery(sqlEntidade.toString());
        qryEntidade.setParameter("idEntidade", idEntidade);
        qryEntidade.setParameter("idEmpresa", idEmpresa);
        
        try
        {
            return (EntidadeEmpresa) qryEntidade.getSingleResult();
        }
        catch (NoResultException nreExc)
        {
            return null;
        }
	}

    /**
     * Links of one entidade with their empresa fetched, in no set order.
     */
    public List<EntidadeEmpresa>	findAll (Integer idEntidade)
    {
        StringBuilder sqlEntidade = new StringBuilder();
        
        sqlEntidade.append(" FROM EntidadeEmpresa ent ");
        sqlEntidade.append("   LEFT JOIN FETCH ent.empresa AS emp ");
        sqlEntidade.append(" WHERE ent.id.idEntidade = :idEntidade ");

        Query	qryEntidades = em.createQuery(sqlEntidade.toString());
        qryEntidades.setParameter("idEntidade", idEntidade);
        
        return qryEntidades.getResultList();
    }

	/**
	 * Links of one empresa with the entidade fetched, ordered by entidade name and optionally
	 * filtered by an uppercase substring of that name.
	 */
	public List<EntidadeEmpresa> findByEmpresa(Integer idEmpresa, String search)
	{
		StringBuilder sqlEntidade = new StringBuilder();
	        
		sqlEntidade.append(" FROM EntidadeEmpresa ene ");
		sqlEntidade.append("   LEFT JOIN FETCH ene.entidade AS etd ");
		sqlEntidade.append(" WHERE ene.id.idEmpresa = :idEmpresa ");
        
		if (search != null && !search.isEmpty())
			sqlEntidade.append(" AND UPPER(etd.nome) LIKE :search ");
        
		sqlEntidade.append(" ORDER BY etd.nome ");

		Query	qryEntidades = em.createQuery(sqlEntidade.toString());
		qryEntidades.setParameter("idEmpresa", idEmpresa);
        
		if (search != null && !search.isEmpty())
			qryEntidades.setParameter("search", "%" + search.toUpperCase() + "%");


		return qryEntidades.getResultList();
	}

	
    /**
     * Returns null, not an empty list, when searchTxt is null or empty. The name match is
     * case-insensitive through LOWER on both sides and is wrapped in %. Sorting happens only when
     * sorted is true, and at most 500 links come back.
     */
    public List<EntidadeEmpresa> searchByEmpresa(Integer idEmpresa, String searchTxt, Boolean sorted) 
    {
    	if (searchTxt != null && ! searchTxt.isEmpty())
    	{
	        StringBuilder sql = new StringBuilder();
	        sql.append("SELECT ee FROM EntidadeEmpresa ee ");
	        sql.append("INNER JOIN FETCH ee.entidade e ");
	        sql.append("WHERE ee.id.idEmpresa = :idEmpresa ");
	        sql.append("  AND LOWER(e.nome) LIKE LOWER(:searchTxt) ");
	        
	        if (sorted != null && sorted)
	        {
	        	sql.append(" ORDER BY e.nome ASC ");
	        }
	        
	        TypedQuery<EntidadeEmpresa> query = em.createQuery(sql.toString(), EntidadeEmpresa.class);
	        query.setParameter("idEmpresa", idEmpresa);
	        query.setParameter("searchTxt", "%" + searchTxt + "%");
	        query.setMaxResults(500);
	        
	        return query.getResultList();
    	}
    	
    	return null;
    }
    
    /**
     * Works like searchByEmpresa over several empresas. A null or empty list drops the empresa
     * filter so every empresa is searched, and results are always ordered by name and capped at
     * 300.
     */
    public List<EntidadeEmpresa> searchByEmpresas(List<Integer> empresas, String searchTxt)
    {
    	if (searchTxt != null && ! searchTxt.isEmpty())
    	{
	        StringBuilder sql = new StringBuilder();
	        sql.append("SELECT ee FROM EntidadeEmpresa ee ");
	        sql.append("INNER JOIN FETCH ee.entidade e ");
	        sql.append("WHERE LOWER(e.nome) LIKE LOWER(:searchTxt) ");
	        
	        if (empresas != null && !empresas.isEmpty())
	        {
	        	sql.append("  AND ee.id.idEmpresa IN (:empresas) ");
	        }
	        
	        sql.append(" ORDER BY e.nome ASC ");
	        
	        TypedQuery<EntidadeEmpresa> query = em.createQuery(sql.toString(), EntidadeEmpresa.class);
	        query.setParameter("searchTxt", "%" + searchTxt + "%");
	        
	        if (empresas != null && !empresas.isEmpty())
	        {
		        query.setParameter("empresas", empresas);
	        }
	        
	        query.setMaxResults(300);
	        
	        return query.getResultList();
    	}
    	
    	return null;
    }
}
