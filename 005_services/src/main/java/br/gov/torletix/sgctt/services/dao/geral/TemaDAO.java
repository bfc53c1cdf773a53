/*
 * Repository class built on SimpleJpaRepository that adds its own query-based getById and a theme
 * list filtered by text and company. The WHERE clause is assembled only from the filters given.
 */
package br.gov.torletix.sgctt.services.dao.geral;

import br.gov.torletix.sgctt.beans.Tema;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class TemaDAO extends SimpleJpaRepository<Tema, Integer> {

    private EntityManager em;

    public TemaDAO(EntityManager entityManager) {
        super(Tema.class, entityManager);

        em = entityManager;
    }

    /**
     * Runs a real query instead of returning a lazy reference, and turns NoResultException into
     * null, so callers must check for null.
     */
    @Override
    public Tema getById(final Integer idTema) {
        final StringBuilder sqlUnd = new StringBuilder();
        sqlUnd.append(" FROM Tema tema ");
        sqlUnd.append(" WHERE id = :idTema ");

        final Query qryUnd = em.createQuery(sqlUnd.toString());
        qryUnd.setParameter("idTema", idTema);

        try{
            return (Tema) qryUnd.getSingleResult();
        } catch (NoResultException nreExc) {
            return null;
        }
    }

    public List<Tema> findAll(String search, Integer idEmpresa) {
        final StringBuilder sqlTema = new StringBuilder();
        sqlTema.append(" FROM Tema tema ");
        // LEFT fetch keeps themes that have no parent.
        sqlTema.append("   LEFT JOIN FETCH tema.temaPai AS pai ");

        final StringBuilder sqlWhere = new StringBuilder();
        // A whitespace-only search counts as no search.
        if (search != null && !search.trim().equals("")) {
            sqlWhere.append(" UPPER(tema.descricao) LIKE :search ");
        }

        if (idEmpresa != null) {
            if (sqlWhere.length() > 0) {
                sqlWhere.append(" AND ");
            }
            sqlWhere.append(" tema.idEmpresa = :idEmpresa ");
        }

        // WHERE is added only when a condition exists. For search "agua" and idEmpresa 3 the
        // clause reads UPPER(tema.descricao) LIKE :search AND tema.idEmpresa = :idEmpresa.
        if (sqlWhere.length() > 0) {
            sqlTema.append(" WHERE ").append(sqlWhere);
        }

        sqlTema.append(" ORDER BY tema.descricao ");

        final Query qryTema = em.createQuery(sqlTema.toString());

        // These tests must mirror those that added the placeholders, since JPA rejects setting a
        // parameter absent from the query. The value is not trimmed, so " agua" binds "% AGUA%".
        if (search != null && !search.trim().equals("")) {
            qryTema.setParameter("search", "%" + search.toUpperCase() + "%");
        }
        if (idEmpresa != null) {
            qryTema.setParameter("idEmpresa", idEmpresa);
        }

        return qryTema.getResultList();
    }

}
