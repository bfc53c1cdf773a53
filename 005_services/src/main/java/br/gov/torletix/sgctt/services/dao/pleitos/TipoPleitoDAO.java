/*
 * Spring repository for TipoPleito that adds audited saving, a null-returning lookup by id and a
 * description search with selectable ordering. Its queries are built as JPQL text on the
 * EntityManager that is shared with the SimpleJpaRepository superclass.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.pleitos.TipoPleito;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class TipoPleitoDAO extends SimpleJpaRepository<TipoPleito, Integer> {

    private EntityManager em;

    public TipoPleitoDAO(EntityManager entityManager) {
        super(TipoPleito.class, entityManager);
        this.em = entityManager;
    }

    /**
     * New and existing records are told apart by a null id, unlike the check on datHorCadastro
     * used for TipoCaracteristica. On insert, the creation time and user are set, and on update,
     * the alteration time and user. The merged instance returned is the managed one.
     */
    public TipoPleito save(TipoPleito tipoPleito, Integer idUsuario) {
        if (tipoPleito.getId() == null) {
            tipoPleito.setDatHorCadastro(LocalDateTime.now());
            tipoPleito.setIdUsuarioIns(idUsuario);
        } else {
            tipoPleito.setDatHorAlteracao(LocalDateTime.now());
            tipoPleito.setIdUsuarioUpd(idUsuario);
        }

        return em.merge(tipoPleito);
    }

    /**
     * Overrides the inherited delete with a plain remove, so the argument must already be managed
     * in this persistence context.
     */
    @Override
    public void delete(TipoPleito tipoPleito) {

        em.remove(tipoPleito);

    }

    /**
     * Overrides the inherited getById so that a missing id gives null, not a lazy reference or an
     * exception. Callers must check for null.
     */
    @Override
    public TipoPleito getById(Integer idTipoPleito) {
        StringBuilder sqlTipo = new StringBuilder();
        sqlTipo.append(" FROM TipoPleito cid ");
        sqlTipo.append(" WHERE id = :idTipoPleito ");

        Query qryTipo = em.createQuery(sqlTipo.toString());
        qryTipo.setParameter("idTipoPleito", idTipoPleito);

        TipoPleito tipoPleito = null;

        try {
            tipoPleito = (TipoPleito) qryTipo.getSingleResult();

        } catch (NoResultException nreExc) {
            tipoPleito = null;
        }

        return tipoPleito;
    }

    /**
     * A null orderNumero counts as false, which sorts by description. Only Boolean.TRUE sorts by
     * the ordem column.
     */
    public List<TipoPleito> findAll(String search, Boolean orderNumero) {

        StringBuilder sqlTipoPleito = new StringBuilder();
        
        sqlTipoPleito.append(" FROM TipoPleito tpp ");

        // Blank or whitespace-only text adds no WHERE clause, so every row is returned. The trim
        // test is repeated where the parameter is bound, so the clause and the parameter always
        // appear together.
        if (search != null && !search.trim().equals("")) {
            sqlTipoPleito.append(" WHERE UPPER(tpp.descricao) LIKE :search ");
        }
        if (orderNumero != null && orderNumero) {
            sqlTipoPleito.append(" ORDER BY tpp.ordem ");
        } else {
            sqlTipoPleito.append(" ORDER BY tpp.descricao ");
        }

        Query qryTipoPleitos = em.createQuery(sqlTipoPleito.toString());

        if (search != null && !search.trim().equals("")) {
            qryTipoPleitos.setParameter("search", "%" + search.trim().toUpperCase() + "%");
        }

        return qryTipoPleitos.getResultList();
    }
}
