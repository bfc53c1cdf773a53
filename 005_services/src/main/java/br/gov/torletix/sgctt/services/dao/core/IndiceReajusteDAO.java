package br.gov.torletix.sgctt.services.dao.core;

import br.gov.torletix.sgctt.core.beans.geral.IndiceReajuste;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class IndiceReajusteDAO extends SimpleJpaRepository<IndiceReajuste, Integer>{
	private EntityManager em;

	public IndiceReajusteDAO(EntityManager entityManager) {
		super(IndiceReajuste.class, entityManager);
		
		// Kept for the custom queries below, since the parent's entity manager is not reachable
		// from here.
		em = entityManager;
	}
	
	/**
	 * Salva um índice de reajuste
	 * @param indice índice a ser salvo
	 * @return índice criado ou atualizado
	 */
	public IndiceReajuste save(IndiceReajuste indice, Integer idUsuario) {
		// A null creation time marks a new record; otherwise only the update audit fields change.
		if(indice.getDatHorCadastro() == null)  {
			indice.setDatHorCadastro(LocalDateTime.now());
			indice.setIdUsuarioIns(idUsuario);
		}
		else {
			indice.setDatHorAlteracao(LocalDateTime.now());
			indice.setIdUsuarioUpd(idUsuario);
		}
		
		// merge returns the managed copy, so callers must use the returned instance rather than
		// the argument.
		return em.merge(indice);
	}
	
	/**
	 * Excluir um índice do banco de dados
	 * @param indice índice a ser excluído
	 */
	public void deleteIndiceReajuste(IndiceReajuste indice) {
		// remove accepts only a managed instance; a detached one makes JPA throw
		// IllegalArgumentException.
		em.remove(indice);
	}
	
	/**
	 * Pesquisa de índices de reajuste
	 * @param searchContent conteúdo pesquisa
	 * @param idEmpresa código da empresa
	 * @return lista de índices de reajuste pesquisados
	 */
	public List<IndiceReajuste> findAll(String searchContent, Integer idEmpresa) {
		StringBuilder sqlIndice = new StringBuilder();
		sqlIndice.append(" FROM IndiceReajuste crc ");
		sqlIndice.append("   LEFT JOIN FETCH crc.revisao AS rvs ");
		sqlIndice.append(" WHERE crc.idEmpresa = :idEmpresa ");
		// The search clause and its parameter must be added under the same condition, or the query
		// fails on an unbound parameter.
		if(searchContent != null && !searchContent.isEmpty())
			sqlIndice.append(" AND UPPER(crc.descricao) LIKE :search ");

		Query qryIndice = em.createQuery(sqlIndice.toString());
		
		if(searchContent != null && !searchContent.isEmpty())
			qryIndice.setParameter("search", "%" + searchContent.toUpperCase() + "%");
		qryIndice.setParameter("idEmpresa", idEmpresa);
		
		return qryIndice.getResultList();
	}
	
	/**
	 * Pesquisa índice de reajuste por id
	 * @param idIndice código do índice de reajuste
	 * @return índice de reajuste encontrado
	 */
	@Override
	public IndiceReajuste getById(Integer idIndice) {
		
		// Replaces the inherited lazy reference with a fetch query. Returns null when absent and
		// does not filter by company.
		StringBuilder sqlIndice = new StringBuilder();
		sqlIndice.append(" FROM IndiceReajuste crc ");
		sqlIndice.append("   LEFT JOIN FETCH crc.revisao AS revisao ");
		sqlIndice.append(" WHERE crc.id = :idIndice ");

		Query qryIndice = em.createQuery(sqlIndice.toString());
		qryIndice.setParameter("idIndice", idIndice);
		
		try {
			return (IndiceReajuste) qryIndice.getSingleResult();
		}
		catch(NoResultException nreExc) {
			return null;
		}
	}

}
