/*
 * Reads and writes named parameters stored as RefCode rows, either per company or global when the
 * company id is null, through JPQL built at runtime on the EntityManager. getByName is the
 * single-row lookup that getValueByName, save and remove rely on. save puts values longer than 80
 * characters in extendedValue and shorter ones in value, and getValueByName reads them back in
 * that order of preference. parseRawValue turns a stored string into the type declared by a
 * TipoRefCode.
 */
package br.gov.torletix.sgctt.services.dao.core;

import br.gov.torletix.sgctt.core.beans.geral.RefCode;
import br.gov.torletix.sgctt.geral.TipoRefCode;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.NonUniqueResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class RefCodeDAO extends SimpleJpaRepository<RefCode, Integer>{
	
			/**
			 * Missing rows are logged at trace level and duplicate rows at error level; both cases
			 * make the lookup return null.
			 */
			private Logger logger = LoggerFactory.getLogger(RefCodeDAO.class);
			
			/**
			 * The same EntityManager given to the superclass, kept for the hand-built queries.
			 */
			private EntityManager em;

			public RefCodeDAO(EntityManager entityManager) {
				super(RefCode.class, entityManager);
				
				em = entityManager;
			}


			/**
			 * A null company id selects global rows with IS NULL, because comparing a column to a
			 * bound null would match nothing. There is no fallback from a company row to the
			 * global one. The result is null both when no row exists and when several match.
			 */
			public RefCode getByName(Integer idEmpresa, String refName) {
				
				StringBuilder sqlRefCode = new StringBuilder();
				sqlRefCode.append(" FROM RefCode ref ");
				sqlRefCode.append(" WHERE ref.refName = :refName");
				if(idEmpresa != null)
					sqlRefCode.append(" AND ref.idEmpresa = :idEmpresa ");
				else
					sqlRefCode.append(" AND ref.idEmpresa IS NULL ");
				
				Query qryRefCode = em.createQuery(sqlRefCode.toString());
				qryRefCode.setParameter("refName", refName);
				// The parameter is bound only when its clause was appended; setting a name absent
				// from the query makes JPA throw IllegalArgumentException.
				if(idEmpresa != null)
					qryRefCode.setParameter("idEmpresa", idEmpresa);
				
				try {
					RefCode refCodeEmp = (RefCode) qryRefCode.getSingleResult();
					
					return refCodeEmp;
				}
				catch(NoResultException nreExc) {
					logger.trace("NoResultExc {}: {}",refName, nreExc);
				}
				catch(NonUniqueResultException nurExc) {
					logger.error("NonUniqueExc {}: {}",refName, nurExc);
				}
				
				return null;
			}

			/**
			 * Busca o valor de um parâmetro pelo seu nome
			 * @param idEmpresa código da empresa
			 * @param refName nome do parâmetro
			 * @return valor do parâmetro encontrado
			 */
			public String getValueByName(Integer idEmpresa, String refName) {
				
				// An empty string counts as absent. Value wins over extendedValue: value "" with
				// extendedValue "abc" returns "abc", and both empty returns null.
				RefCode refCodeEmp = getByName(idEmpresa, refName);
				
                if (refCodeEmp != null && 
                        ((refCodeEmp.getValue() != null 
                            && !refCodeEmp.getValue().equals("")) 
                        || (refCodeEmp.getExtendedValue() != null 
                            && !refCodeEmp.getExtendedValue().equals("")) 
                        )
                    )
	            {
					
					if(refCodeEmp.getValue() != null && !refCodeEmp.getValue().equals(""))
						return refCodeEmp.getValue();
					
	                if (refCodeEmp.getExtendedValue() != null && !refCodeEmp.getExtendedValue().equals("")) 
	                    return refCodeEmp.getExtendedValue();
				}
				
				return null;
			}

			/**
			 * Salva um parâmetro na base de dados
			 * @param idEmpresa código da empresa
			 * @param refName nome do parâmetro
			 * @param refValue valor do parâmetro
			 * @return parâmetro atualizado
			 */
			public RefCode save(Integer idEmpresa, String refName, String refValue) {
				
				// Upsert: it reuses the existing row for this company and name, or builds a new
				// one. Because getByName also returns null on duplicates, duplicates lead to yet
				// another new row.
				RefCode refCodeEmp = getByName(idEmpresa, refName);
				if(refCodeEmp == null) {
					refCodeEmp = new RefCode();
					refCodeEmp.setIdEmpresa(idEmpresa);
					refCodeEmp.setRefName(refName);
				}
                // Both columns are cleared first, so a value that moves from long to short, or
                // back, leaves no stale text in the other column; a null refValue leaves both
                // null.
                refCodeEmp.setValue(null);
                refCodeEmp.setExtendedValue(null);
				if(refValue != null) {
				    // The 80 limit is inclusive for value: an 80-character string goes to value,
				    // an 81-character one to extendedValue.
				    if (refValue.length() > 80) {
						refCodeEmp.setExtendedValue(refValue);
				    }
				    else {
						refCodeEmp.setValue(refValue);
				    }
                }
                
                // merge returns the managed instance; for a new row that is a different object
                // from refCodeEmp, so callers should use the returned one.
                return em.merge(refCodeEmp);
			}

			/**
			 * Remover um parâmetro da base de dados
			 * @param idEmpresa código da empresa
			 * @param refName nome do parâmetro
			 */
			public void remove(Integer idEmpresa, String refName) {
				// Does nothing when the parameter is missing or duplicated, since getByName
				// returns null in both cases.
				RefCode refCode = getByName(idEmpresa, refName);
				if(refCode != null) {
					em.remove(refCode);
				}
			}

			/**
			 * Pesquisar uma lista de referências de uma empresa
			 * @param idEmpresa empresa
			 * @param pattern padrão de busca por nome da referência
			 * @return lista de referências
			 */
			public List<RefCode> findRefCodes(Integer idEmpresa, String pattern) {
				// "WHERE 1 = 1" lets each optional filter begin with AND. A null company id
				// applies no company filter, so rows of every company and global rows all come
				// back. The pattern is a case-insensitive prefix match: "mail" becomes "MAIL%".
				StringBuilder sqlRefCode = new StringBuilder();
				sqlRefCode.append(" FROM RefCode ref ");
				sqlRefCode.append(" WHERE 1 = 1 ");
				if(idEmpresa != null)
					sqlRefCode.append("   AND ref.idEmpresa = :idEmpresa ");
				if(pattern != null && !pattern.isEmpty()) 
					sqlRefCode.append("   AND UPPER(ref.refName) LIKE :pattern ");
				
				Query qryRefCode = em.createQuery(sqlRefCode.toString());
				if(idEmpresa != null)
					qryRefCode.setParameter("idEmpresa", idEmpresa);
				if(pattern != null && !pattern.isEmpty()) 
					qryRefCode.setParameter("pattern", pattern.toUpperCase() + "%");
				
				return qryRefCode.getResultList();
			}


			/**
			 * Pesquisar uma lista de parâmetros base do sistema
			 * @param pattern padrão de busca por nome da referência
			 * @return lista de referências de base
			 */
			public List<RefCode> findBaseRefCodes(String pattern) {
				// Same prefix matching as findRefCodes, restricted to global rows.
				StringBuilder sqlRefCode = new StringBuilder();
				sqlRefCode.append(" FROM RefCode ref ");
				sqlRefCode.append(" WHERE ref.idEmpresa IS NULL ");
				if(pattern != null && !pattern.isEmpty()) 
					sqlRefCode.append("   AND UPPER(ref.refName) LIKE :pattern ");
				
				Query qryRefCode = em.createQuery(sqlRefCode.toString());
				if(pattern != null && !pattern.isEmpty()) 
					qryRefCode.setParameter("pattern", pattern.toUpperCase() + "%");
				
				return qryRefCode.getResultList();
			}	
				
	        /**
	         * A null or whitespace-only rawValue returns the type's default value. Trimming is
	         * used only for that test, so " 5" for an Integer type fails in Integer.valueOf and
	         * ends in the conversion error.
	         */
	        public Object parseRawValue(TipoRefCode refCode, String rawValue)
	        {
				if(rawValue != null && !rawValue.trim().equals(""))
				{
					try
					{
						if(refCode.getClassType() == String.class)
						{
							return rawValue;
						}
						else if(refCode.getClassType() == Integer.class) 
						{
							return Integer.valueOf(rawValue);
						}
						else if(refCode.getClassType() == Boolean.class) 
						{
							// Boolean.valueOf never throws: only "true", in any letter case, gives
							// true, and "yes" or "1" give false.
							return Boolean.valueOf(rawValue);
						}
						else if(refCode.getClassType() == Double.class) 
						{
							return Double.valueOf(rawValue);
						}
						else if(refCode.getClassType() == Float.class) 
						{
							return Float.valueOf(rawValue);
						}
						else
						{
							throw new RuntimeException("Tipo de dados inesperado: " + refCode.getClassType().getName());
						}
					}
					catch(Exception exc)
					{
						// The catch also receives the unexpected-type exception thrown just above,
						// so every failure reaches the caller with this message, and the original
						// exception is not attached.
						throw new RuntimeException(String.format("Ocorreu um erro ao converter o parâmetro '%s' para o valor '%s'.", refCode.getRefName(), rawValue));
					}
				}
				else
				{
					return refCode.getDefaultValue();
				}
			}


			/**
			 * Buscar um parâmetro pelo seu nome
			 * @param refName Nome do parâmetro
			 * @return Parâmetro encontrado
			 */
			public RefCode findByRefName(String refName) {
				// It has no company filter, so a name stored for more than one company, or for a
				// company and globally, raises NonUniqueResultException and returns null.
				try {
					StringBuilder query = new StringBuilder();
					query.append("FROM RefCode ref ");
					query.append(" WHERE ref.refName = :refName ");

					Query qryRefCode = em.createQuery(query.toString());
					qryRefCode.setParameter("refName", refName);
					
					return (RefCode) qryRefCode.getSingleResult();
				}			
				catch(NoResultException nreExc) {
					logger.trace("NoResultExc {}: {}",refName, nreExc);
				}
				catch(NonUniqueResultException nurExc) {
					logger.error("NonUniqueExc {}: {}",refName, nurExc);
				}
				
				return null;
			}

			/**
			 * Returns matching rows of every company and global rows alike; several rows may share
			 * a name.
			 */
			public List<RefCode> findByRefNames(List<String> refNames) {
				try {
					StringBuilder query = new StringBuilder();
					query.append(" FROM RefCode ref ");
					query.append(" WHERE ref.refName IN :refNames ");

					TypedQuery<RefCode> qryRefCode = em.createQuery(query.toString(), RefCode.class);
					qryRefCode.setParameter("refNames", refNames);
					
					return qryRefCode.getResultList();
				}			
				catch(NoResultException nreExc) {
					logger.trace("NoResultExc {}: {}",refNames, nreExc);
				}
				
				return null;
			}

			
}
