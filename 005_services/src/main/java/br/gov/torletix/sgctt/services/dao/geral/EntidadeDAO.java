/*
 * Persists and queries Entidade records together with their SetorEntidade sectors and the
 * SetorEntidadeResponsavel people attached to each sector. It uses one EntityManager, adding JPQL
 * lookups on top of the inherited SimpleJpaRepository operations. The save methods stamp the
 * creation or change time and user before merging, and saveResponsavel also numbers a new
 * responsible within its sector through getNextSequencia. The paginated queries run a page query
 * and a separate count query with the same filter, and pass client-chosen sort properties through
 * atributoOrdenacao before they go into ORDER BY. updateEntidadeAtual and updateEntidadeEmpresa
 * move references from one entidade to another with bulk updates.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.core.dto.licencas.EntidadeResponsaveisDTO;
import br.gov.torletix.sgctt.geral.Entidade;
import br.gov.torletix.sgctt.geral.SetorEntidade;
import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavel;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.metamodel.Attribute;
import jakarta.persistence.metamodel.ManagedType;
import jakarta.persistence.metamodel.PluralAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.Type;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class EntidadeDAO extends SimpleJpaRepository<Entidade, Integer> 
{
    /**
     * The same EntityManager given to the superclass, so the JPQL queries here share a persistence
     * context with the inherited repository methods.
     */
    private EntityManager 	em;
    
    public EntidadeDAO(EntityManager entityManager) 
    {
        super(Entidade.class, entityManager);
        this.em = entityManager;
    }

    /**
     * Checks a dotted sort path against the JPA metamodel one segment at a time and returns it
     * unchanged, so only real attribute paths reach the ORDER BY text. Each segment moves into the
     * attribute's type, or into the element type for a collection. Once a segment lands on a
     * non-managed type, any further segment throws, and getAttribute itself throws
     * IllegalArgumentException for an unknown name.
     */
    private String atributoOrdenacao(Class<?> classe, String propriedade)
    {
        ManagedType<?> tipo = em.getMetamodel().managedType(classe);
        // The -1 limit keeps trailing empty segments, so a path such as "nome." is checked and
        // rejected instead of being cut down to "nome".
        for (String parte : propriedade.split("\\.", -1))
        {
            if (tipo == null)
                throw new IllegalArgumentException("Propriedade de ordenação inválida: " + propriedade);
            Attribute<?, ?> atributo = tipo.getAttribute(parte);
            Type<?> tipoAtributo = atributo instanceof PluralAttribute
                    ? ((PluralAttribute<?, ?, ?>) atributo).getElementType()
                    : ((SingularAttribute<?, ?>) atributo).getType();
            tipo = tipoAtributo instanceof ManagedType ? (ManagedType<?>) tipoAtributo : null;
        }
        return propriedade;
    }
    
    /**
     * Fills the insert audit fields when the id is null and the update fields otherwise, then
     * merges. Callers must use the returned instance, because merge returns the managed copy
     * rather than the argument.
     */
    public Entidade save (Entidade entidade, Integer idUsuario)
    {
		LocalDateTime datHorAtual = LocalDateTime.now();
		
		if (entidade.getId() == null) 
		{
			entidade.setDatHorCadastro(datHorAtual);
			entidade.setIdUsuarioIns(idUsuario);
		}
		else
		{
			entidade.setDatHorAlteracao(datHorAtual);
			entidade.setIdUsuarioUpd(idUsuario);
		}

		Entidade entt = em.merge(entidade);
		// Flushing sends the SQL at once, so constraint errors surface inside this call and a
		// generated id is present on the returned entity.
		em.flush();
		
    	return entt;
    }

    /**
     * em.remove accepts only managed instances, so the argument must belong to the current
     * persistence context; unlike EntidadeEmpresaDAO.delete, nothing is merged or flushed here.
     */
    @Override
	public void delete (Entidade entidade)
    {
    	em.remove(entidade);
    }

	/**
	 * Matches names exactly against the given set with IN; names that match no row simply add
	 * nothing to the list.
	 */
	public List<Entidade> findAllByDescricao(Set<String> descricoes)
	{
		final String jpql = "SELECT ent FROM Entidade ent\n"
				+ "WHERE ent.nome IN :descricoes\n";

		final TypedQuery<Entidade> query = em.createQuery(jpql, Entidade.class);
		query.setParameter("descricoes", descricoes);
		return query.getResultList();
	}

    /**
     * Overrides the inherited lookup so that a missing id gives null, where getSingleResult alone
     * would throw NoResultException.
     */
    @Override
    public Entidade getById (Integer idEntidade)
    {
        StringBuilder	sqlPod = new StringBuilder();
        
        sqlPod.append(" FROM Entidade ent ");
        sqlPod.append(" WHERE ent.id = :idEntidade ");
        
        Query	qryPod = em.createQuery(sqlPod.toString());
        qryPod.setParameter("idEntidade", idEntidade);
		
		try 
		{
			return (Entidade) qryPod.getSingleResult();
		}
        catch (NoResultException nreExc)
        {
        	return null;
        }
    }


	/**
	 * Loads the entidade with its setores and each sector's responsaveis in one query. The LEFT
	 * joins keep an entidade that has no sectors, and an absent id gives an empty Optional.
	 */
	public Optional<Entidade> getByIdAndFetchAll(final Integer idEntidade) {

		final StringBuilder jpql = new StringBuilder();
		jpql.append("SELECT ent FROM Entidade ent ");
		jpql.append("LEFT JOIN FETCH ent.setores setor ");
		jpql.append("LEFT JOIN FETCH setor.responsaveis ");
		jpql.append("WHERE ent.id = :idEntidade ");

		final TypedQuery<Entidade> query = em.createQuery(jpql.toString(), Entidade.class);
		query.setParameter("idEntidade", idEntidade);

		try {
			return Optional.of(query.getSingleResult());
		} catch (final NoResultException e) {
			return Optional.empty();
		}

	}

    /**
     * Returns null when no entidade has exactly this name. Only NoResultException is caught, so
     * several rows with the same name let NonUniqueResultException propagate.
     */
    public Entidade getByNome (final String nome)
    {
        StringBuilder	sqlEmp = new StringBuilder();
        
        sqlEmp.append(" FROM Entidade ent ");
        sqlEmp.append(" WHERE ent.nome = :nome ");
        
        Query	qryEmp = em.createQuery(sqlEmp.toString());
        qryEmp.setParameter("nome", nome);
		
		try 
		{
			return (Entidade) qryEmp.getSingleResult();
		}
        catch (NoResultException nreExc)
        {
        	return null;
        }
    }

    /**
     * Lists entidades by name, or all of them when searchContent is null or empty. A true
     * exactSearch binds the uppercased text with no wildcards, while false or null wraps it, so
     * "abc" becomes "%ABC%" and matches any name containing it. LIKE still reads any % or _ in the
     * user's text as wildcards.
     */
    public List<Entidade>	findAll (String searchContent, Boolean exactSearch)
    {
        StringBuilder sqlFind = new StringBuilder();

        sqlFind.append(" FROM Entidade ent ");

        if (searchContent != null && !searchContent.isEmpty())
        	sqlFind.append(" WHERE UPPER(ent.nome) LIKE :search ");

        sqlFind.append(" ORDER BY ent.nome ");
        
        Query qryEntidades = em.createQuery(sqlFind.toString());
        
        // Must mirror the condition above, because :search may only be bound when the WHERE clause
        // declaring it was appended.
        if (searchContent != null && !searchContent.isEmpty())
        {
        	if (exactSearch != null && exactSearch == true)
        		qryEntidades.setParameter("search", searchContent.toUpperCase());
        	else
        		qryEntidades.setParameter("search", "%" + searchContent.toUpperCase() + "%");
        }
        
        return qryEntidades.getResultList();
    }

	/**
	 * Returns one page of entidades with their sectors and responsaveis fetched. The page query
	 * applies the optional name filter, the sort and the offset. A second COUNT query with the
	 * same filter but no joins gives the total, so the total counts entidades, not joined rows.
	 */
	@SuppressWarnings("unchecked")
	public Page<Entidade> findAllPaginated(final String search, final Pageable pageable) {

		final StringBuilder sqlEntidade = new StringBuilder();
		final boolean hasSearch = search != null && !search.isBlank();
		sqlEntidade.append(" SELECT entidade FROM Entidade entidade ");
		sqlEntidade.append(" LEFT JOIN FETCH entidade.setores set");
		sqlEntidade.append(" LEFT JOIN FETCH set.responsaveis ");

		if (hasSearch) {
			sqlEntidade.append(" WHERE UPPER(entidade.nome) LIKE :search ");
		}

		// Each sort order becomes "entidade.<property> ASC" or "DESC", joined by commas;
		// atributoOrdenacao throws before the query is built when a property is not an attribute
		// path of Entidade.
		if (pageable.getSort().isSorted()) {
			final String orderBy = pageable.getSort().stream()
					.map(order -> "entidade." + atributoOrdenacao(Entidade.class, order.getProperty()) + " " + order.getDirection().name())
					.collect(Collectors.joining(", "));
			sqlEntidade.append("ORDER BY ").append(orderBy);
		}

		final TypedQuery<Entidade> qryEntidade = em.createQuery(sqlEntidade.toString(), Entidade.class);

		if (hasSearch) {
			qryEntidade.setParameter("search", "%" + search.toUpperCase() + "%");
		}

		// The offset is the page number times the page size, so page 2 of size 10 starts at row
		// 20; it is narrowed to int for setFirstResult.
		qryEntidade.setFirstResult((int) pageable.getOffset());
		qryEntidade.setMaxResults(pageable.getPageSize());

		final List<Entidade> pages = qryEntidade.getResultList();

		final StringBuilder sqlCount = new StringBuilder();
		sqlCount.append(" SELECT COUNT(entidade) FROM Entidade entidade ");
		// Uses the same blank test and pattern as the page query, so the count covers exactly the
		// filtered set.
		if (search != null && !search.isBlank())
			sqlCount.append(" WHERE UPPER(entidade.nome) LIKE :search ");

		final TypedQuery<Long> qryCount = em.createQuery(sqlCount.toString(), Long.class);

		if (search != null && !search.isBlank())
			qryCount.setParameter("search", "%" + search.toUpperCase() + "%");

		final Long total = qryCount.getSingleResult();

		return new PageImpl<>(pages, pageable, total);
	}

	/**
	 * Sectors of one entidade ordered by sigla; an unknown id gives an empty list.
	 */
	public List<SetorEntidade> findSetores(Integer idEntidade)
	{
        StringBuilder sqlSetor = new StringBuilder();
        
        sqlSetor.append(" FROM SetorEntidade ste ");
        sqlSetor.append(" WHERE ste.idEntidade = :idEntidade ");
        sqlSetor.append(" ORDER BY ste.sigla ");

        Query	qrySetor = em.createQuery(sqlSetor.toString());
        qrySetor.setParameter("idEntidade", idEntidade);
        
		return qrySetor.getResultList();
	}

	/**
	 * The search text is only trimmed and uppercased, with no % added, so it matches a descricao
	 * or sigla equal to it unless the caller includes wildcards. Without a search, every sector is
	 * listed, ordered by entidade id and then by sigla.
	 */
	public List<SetorEntidade> findAllSetores(String search)
	{
        StringBuilder sqlSetor = new StringBuilder();
        
        sqlSetor.append(" FROM SetorEntidade ste ");
        
        if (search != null && !search.isEmpty())
        {
            sqlSetor.append(" WHERE UPPER(ste.descricao) LIKE :search ");
            sqlSetor.append("    OR UPPER(ste.sigla) LIKE :search ");
        }
        
        sqlSetor.append(" ORDER BY ste.idEntidade, ste.sigla ");

        TypedQuery<SetorEntidade>	qrySetor = em.createQuery(sqlSetor.toString(), SetorEntidade.class);
        
        if (search != null && !search.isEmpty())
            qrySetor.setParameter("search", search.trim().toUpperCase());
        
		return qrySetor.getResultList();
	}

	public SetorEntidade getSetorById(Integer idSetor)
	{
        StringBuilder sqlSet = new StringBuilder();
        
        sqlSet.append(" FROM SetorEntidade ste ");
        sqlSet.append(" WHERE ste.id = :idSetor ");
        
        Query	qrySet = em.createQuery(sqlSet.toString());
        qrySet.setParameter("idSetor", idSetor);
		
		try 
		{
			return (SetorEntidade) qrySet.getSingleResult();
		}
        catch (NoResultException nreExc)
        {
        	return null;
        }
	}

	/**
	 * Looks up one responsible by the composite key of sector id and sequence, returning null when
	 * absent.
	 */
	public SetorEntidadeResponsavel getResponsavelById(Integer idSetor, Integer sequencia)
	{
        StringBuilder sqlSet = new StringBuilder();
        
        sqlSet.append(" FROM SetorEntidadeResponsavel ste ");
        sqlSet.append(" WHERE ste.id.idSetor = :idSetor ");
        sqlSet.append(" AND ste.id.sequencia = :sequencia ");
        
        Query	qrySet = em.createQuery(sqlSet.toString());
        qrySet.setParameter("idSetor", idSetor);
        qrySet.setParameter("sequencia", sequencia);
		
		try 
		{
			return (SetorEntidadeResponsavel) qrySet.getSingleResult();
		}
        catch (NoResultException nreExc)
        {
        	return null;
        }
	}

	/**
	 * Same audit stamping as save, but with no flush, so the SQL is sent at the next flush or
	 * commit.
	 */
	public SetorEntidade saveSetor (SetorEntidade setor, Integer idUsuario)
	{
		LocalDateTime datHorAtual = LocalDateTime.now();
		
		if (setor.getId() == null) 
		{
			setor.setDatHorCadastro(datHorAtual);
			setor.setIdUsuarioIns(idUsuario);
		}
		else
		{
			setor.setDatHorAlteracao(datHorAtual);
			setor.setIdUsuarioUpd(idUsuario);
		}

		return em.merge(setor);
	}

    public void deleteSetor (SetorEntidade setor)
    {
    	em.remove(setor);
    }

    /**
     * Pages the (sector, responsible) pairs of one entidade, each turned into an
     * EntidadeResponsaveisDTO by the constructor expression. The inner joins leave out sectors
     * with no responsible, and the optional search matches responsible names as an uppercase
     * substring.
     */
    @SuppressWarnings("unchecked")
	public Page<EntidadeResponsaveisDTO>	findEntidadeResponsaveisById (Integer idEntidade, String search, Pageable pageable)
    {
        StringBuilder sqlCond = new StringBuilder();
        sqlCond.append(" SELECT new br.gov.torletix.sgctt.core.dto.licencas.EntidadeResponsaveisDTO(setores, responsaveis) ");
        sqlCond.append(" FROM Entidade ent ");
        sqlCond.append(" JOIN ent.setores setores ");
        sqlCond.append("    JOIN setores.responsaveis responsaveis ");
        sqlCond.append("    WHERE setores.entidade.id = :idEntidade ");
        if (search != null && !search.isBlank())
        	sqlCond.append(" AND (UPPER(responsaveis.nome) LIKE :search) ");

        // Sort properties are checked against SetorEntidadeResponsavel and prefixed with the
        // responsaveis alias, so a property that exists only on the sector is rejected.
        if (pageable.getSort().isSorted())
        {
            final String orderBy = pageable.getSort()
                                            .stream()
                                            .map(order -> "responsaveis." + atributoOrdenacao(SetorEntidadeResponsavel.class, order.getProperty()) + " " + order.getDirection().name())
                                            .collect(Collectors.joining(", "));
            sqlCond.append("ORDER BY ").append(orderBy);
        }

        final TypedQuery<EntidadeResponsaveisDTO> qryCond = em.createQuery(sqlCond.toString(), EntidadeResponsaveisDTO.class);
        qryCond.setParameter("idEntidade", idEntidade);

        if (search != null && !search.isBlank())
        	qryCond.setParameter("search", "%" + search.toUpperCase() + "%");

        qryCond.setFirstResult((int)pageable.getOffset());
        qryCond.setMaxResults(pageable.getPageSize());

        final List<EntidadeResponsaveisDTO> pages = qryCond.getResultList();

        // The count repeats the page query's joins and filter and counts responsaveis, so the
        // total equals the number of DTO rows across all pages.
        StringBuilder sqlCount = new StringBuilder();

        sqlCount.append(" SELECT COUNT(responsaveis) ");
        sqlCount.append(" FROM Entidade ent ");
        sqlCount.append(" JOIN ent.setores setores ");
        sqlCount.append("    JOIN setores.responsaveis responsaveis ");
        sqlCount.append("    WHERE setores.entidade.id = :idEntidade ");
        if (search != null && !search.isBlank())
        	sqlCount.append(" AND (UPPER(responsaveis.nome) LIKE :search) ");

        final TypedQuery<Long> qryCount = em.createQuery(sqlCount.toString(), Long.class);
        qryCount.setParameter("idEntidade", idEntidade);

        if (search != null && !search.isBlank())
        	qryCount.setParameter("search", "%" + search.toUpperCase() + "%");

        final Long total = qryCount.getSingleResult();

        return new PageImpl<>(pages, pageable, total);
    }
	
    public void deleteResponsavel (SetorEntidadeResponsavel responsavel)
    {
    	em.remove(responsavel);
    }

    /**
     * Stamps the insert fields for a new key. For an existing key, it also backfills missing
     * creation stamps before setting the update ones.
     */
    public SetorEntidadeResponsavel saveResponsavel (SetorEntidadeResponsavel responsavel, Integer idUsuario)
	{
		LocalDateTime datHorAtual = LocalDateTime.now();
		
		if (responsavel.getId()== null) 
		{
			responsavel.setDatHorCadastro(datHorAtual);
			responsavel.setIdUsuarioIns(idUsuario);
		}
		else
		{
			if (responsavel.getDatHorCadastro() == null)
			{
				responsavel.setDatHorCadastro(datHorAtual);
				responsavel.setIdUsuarioIns(idUsuario);
			}
			
			responsavel.setDatHorAlteracao(datHorAtual);
			responsavel.setIdUsuarioUpd(idUsuario);
		}

		// A key without a sequence gets the next number in its sector; for example, existing
		// sequences 1, 2 and 5 give 6.
		if (responsavel.getId().getSequencia() == null)
			responsavel.getId().setSequencia(getNextSequencia(responsavel.getId().getIdSetor()));
		
		return em.merge(responsavel);
	}

    /**
     * Returns one more than the highest sequence in the sector, or 1 when the sector has none. MAX
     * over no rows yields a single null rather than no result, so the null check handles the empty
     * sector.
     */
    public Integer getNextSequencia (Integer idSetor)
    {
        StringBuilder sqlMax = new StringBuilder();
        
        sqlMax.append(" SELECT MAX(seq.id.sequencia)");
        sqlMax.append(" FROM SetorEntidadeResponsavel seq ");
        sqlMax.append(" WHERE seq.id.idSetor = :idSetor ");
        
        Query	qryMax = em.createQuery(sqlMax.toString());
        qryMax.setParameter("idSetor", idSetor);
        
    	Integer	lastArq = null;
    	
		try 
		{
			lastArq = (Integer) qryMax.getSingleResult();
		}
		catch (NoResultException nreExc)
		{
			lastArq = null;
		}

		if (lastArq == null)
			return 1;
		else
			return ++lastArq;
    }

	/**
	 * Responsibles of an entidade with their sector fetched, narrowed to one sector when idSetor
	 * is given, ordered by name.
	 */
	public List<SetorEntidadeResponsavel> findResponsaveis(Integer idEntidade, Integer idSetor)
	{
        StringBuilder sqlEntidade = new StringBuilder();
        
        sqlEntidade.append(" FROM SetorEntidadeResponsavel ent ");
        sqlEntidade.append(" LEFT JOIN FETCH ent.setor ");
        sqlEntidade.append(" WHERE ent.idEntidade = :idEntidade ");

        if (idSetor != null)
        	sqlEntidade.append("   AND ent.id.idSetor = :idSetor ");

        sqlEntidade.append(" ORDER BY ent.nome ");
        
        Query	qryEntidades = em.createQuery(sqlEntidade.toString());
        qryEntidades.setParameter("idEntidade", idEntidade);

        if (idSetor != null)
        	qryEntidades.setParameter("idSetor", idSetor);
        
        return qryEntidades.getResultList();
	}

	/**
	 * Same selection as findResponsaveis, but with no sector filter and no ordering.
	 */
	public List<SetorEntidadeResponsavel> findResponsaveisByEntidade(Integer idEntidade)
	{
        StringBuilder sqlResponsavel = new StringBuilder();
        
        sqlResponsavel.append(" FROM SetorEntidadeResponsavel ugr ");
        sqlResponsavel.append("   LEFT JOIN FETCH ugr.setor AS str ");
        sqlResponsavel.append(" WHERE ugr.idEntidade = :idEntidade ");

        Query qryResponsavel = em.createQuery(sqlResponsavel.toString());
        qryResponsavel.setParameter("idEntidade", idEntidade);
        
        return qryResponsavel.getResultList();
	}

	/**
	 * Repoints every reference listed in defs from idEntidadeAtual to idEntidadeSubstituir,
	 * running one bulk JPQL update per entity and returning the summed row count; for example, 3
	 * setores and 2 licencas give 5. Bulk updates bypass the persistence context, so entities
	 * already loaded keep the old id until they are reloaded. Most entries use idEntidade, while
	 * Licenca and Condicionante name their field differently; an entity left out of the table
	 * keeps pointing at the old id.
	 */
	public int updateEntidadeAtual (Integer idEntidadeAtual, Integer idEntidadeSubstituir)
	{
		/*
		 * 		classe: Nome da entidade JPA
		 * 		campo: atributo que referencia a entidade
		 */
		String[][]	defs =
		{
			{"SetorEntidade",				"idEntidade"},
			{"RegistroInformacao",			"idEntidade"},
			{"RegistroReuniao",				"idEntidade"},
			{"ObrigacaoContratual",			"idEntidade"},
			{"Notificacao",					"idEntidade"},
			{"ModeloNumeracao",				"idEntidade"},
			{"Licenca",						"idOrgaoEmissor"},
			{"Correspondencia",				"idEntidade"},
			{"ModeloMinuta",				"idEntidade"},
			{"Condicionante",				"idOrgao"},
			{"SetorEntidadeResponsavel",	"idEntidade"},
		};
		
		int	rowsUpd = 0;
		
		for (String[] def : defs)
		{
	        // The field name fills both the SET and the WHERE, so each row moves from the old id
	        // to the new one within the same attribute.
	        Query 	qryUpdate = em.createQuery(String.format(" UPDATE %s SET %s = :idSubstituir WHERE %s = :idAtual ", def[0], def[1], def[1]));
	        qryUpdate.setParameter("idSubstituir", idEntidadeSubstituir);
	        qryUpdate.setParameter("idAtual", idEntidadeAtual);

	        rowsUpd += qryUpdate.executeUpdate();
		}
		
		return rowsUpd;
	}


	/**
	 * Moves one empresa's links from the old entidade to the new one by rewriting the idEntidade
	 * part of the EntidadeEmpresa composite key, then flushes. The returned count tells how many
	 * links moved.
	 */
	public int updateEntidadeEmpresa (Integer idEntidadeAtual, Integer idEntidadeSubstituir, Integer idEmpresa)
	{
	    StringBuilder sqlUpd = new StringBuilder();
	    
	    sqlUpd.append(" UPDATE EntidadeEmpresa SET ");
	    sqlUpd.append("    id.idEntidade = :idEntidadeSubstituir ");
	    sqlUpd.append(" WHERE id.idEntidade = :idEntidadeAtual ");
	    sqlUpd.append(" AND id.idEmpresa = :idEmpresa ");
	    
	    Query	qryUpd = em.createQuery(sqlUpd.toString());
	    qryUpd.setParameter("idEntidadeSubstituir", idEntidadeSubstituir);
	    qryUpd.setParameter("idEntidadeAtual", idEntidadeAtual);
	    qryUpd.setParameter("idEmpresa", idEmpresa);

	    int	rowsUpd = qryUpd.executeUpdate();
	    
		em.flush();
	    
	    return rowsUpd;
	}
}
