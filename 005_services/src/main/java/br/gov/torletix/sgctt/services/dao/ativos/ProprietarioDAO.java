/*
 * Repository for Proprietario records, whose key pairs a company id with an owner number.
 * SimpleJpaRepository supplies the standard CRUD methods, and the extra methods run JPQL through
 * the stored EntityManager. findAllByEmpresa lists every owner of one company. getById fetches one
 * owner by both key parts. getNextId derives the next owner number inside a company from the
 * current maximum.
 */
package br.gov.torletix.sgctt.services.dao.ativos;

import br.gov.torletix.sgctt.ativos.Proprietario;
import br.gov.torletix.sgctt.ativos.ProprietarioPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class ProprietarioDAO extends SimpleJpaRepository<Proprietario, ProprietarioPK> {

	private EntityManager em;

	public ProprietarioDAO(EntityManager entityManager) {

		super(Proprietario.class, entityManager);
		// Kept so the hand-written JPQL methods below can create queries on the same persistence
		// context the base class uses.
		em = entityManager;
	}

	public List<Proprietario> findAllByEmpresa(Integer idEmpresa) {

		StringBuilder sqlProp = new StringBuilder();
		sqlProp.append(" FROM Proprietario prp ");
		sqlProp.append(" WHERE prp.id.idEmpresa = :idEmpresa ");

		Query qryProp = em.createQuery(sqlProp.toString());
		qryProp.setParameter("idEmpresa", idEmpresa);

		return qryProp.getResultList();
	}

	public Proprietario getById(Integer idEmpresa, Integer idProprietario) {

		StringBuilder sqlProp = new StringBuilder();
		sqlProp.append(" FROM Proprietario atv ");
		sqlProp.append(" WHERE id.idEmpresa = :idEmpresa ");
		sqlProp.append("   AND id.idProprietario = :idPropr ");

		Query qryProp = em.createQuery(sqlProp.toString());
		qryProp.setParameter("idEmpresa", idEmpresa);
		qryProp.setParameter("idPropr", idProprietario);

		try {

			// getSingleResult throws NoResultException on zero rows, which is turned into a null
			// return; two or more matching rows would still throw.
			return (Proprietario) qryProp.getSingleResult();
		}
		catch (NoResultException nreExc) {

			return null;
		}
	}

	public Integer getNextId(Integer idEmpresa) {

		StringBuilder seqPrp = new StringBuilder();
		seqPrp.append(" SELECT MAX(prp.id.idProprietario) ");
		seqPrp.append(" FROM Proprietario prp ");
		seqPrp.append(" WHERE prp.id.idEmpresa = :idEmpresa ");

		Query qrySeqPrp = em.createQuery(seqPrp.toString());
		qrySeqPrp.setParameter("idEmpresa", idEmpresa);

		Integer maxSeq = null;

		try {
			// MAX over zero rows yields a single null row, not NoResultException, so both the null
			// and the catch path end up as 0 below. Example: a company with no owners gets 1, and
			// one whose highest owner number is 7 gets 8.
			maxSeq = (Integer) qrySeqPrp.getSingleResult();
		}
		catch (NoResultException nreExc) {

			maxSeq = null;
		}

		if ( (maxSeq == null) || (maxSeq.equals(0)) ) maxSeq = 0;

		return (maxSeq + 1);
	}

}
