package br.gov.torletix.sgctt.dao;

import br.gov.torletix.sgctt.beans.FormDinamicoItem;
import br.gov.torletix.sgctt.beans.FormDinamicoItemPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for the fields of a FormDinamico, numbered per form.
 */
@Repository
public class FormDinamicoItemDAO extends SimpleJpaRepository<FormDinamicoItem, FormDinamicoItemPK> {

    private EntityManager em;

    public FormDinamicoItemDAO(EntityManager entityManager) {
        super(FormDinamicoItem.class, entityManager);
        em = entityManager;
    }

    /**
     * Returns null when the form has no field with that sequence.
     */
    public FormDinamicoItem getById(Integer idForm, Integer sequencia) {
        FormDinamicoItemPK id = new FormDinamicoItemPK();
        id.setIdForm(idForm);
        id.setSequencia(sequencia);
        return em.find(FormDinamicoItem.class, id);
    }

    /**
     * Fields of one form in their display order. A null or empty search skips that filter.
     */
    public List<FormDinamicoItem> findAllByForm(Integer idForm, String search) {

        StringBuilder sqlItem = new StringBuilder();
        sqlItem.append(" FROM FormDinamicoItem fri ");
        sqlItem.append(" WHERE fri.id.idForm = :idForm ");
        if (search != null && !search.isEmpty()) {
            sqlItem.append("   AND (UPPER(fri.descricao) LIKE UPPER(:search) ");
            sqlItem.append("    OR UPPER(fri.referencia) LIKE UPPER(:search)) ");
        }
        sqlItem.append(" ORDER BY fri.ordem, fri.id.sequencia ");

        TypedQuery<FormDinamicoItem> qryItem = em.createQuery(sqlItem.toString(), FormDinamicoItem.class);
        qryItem.setParameter("idForm", idForm);
        if (search != null && !search.isEmpty()) {
            qryItem.setParameter("search", "%" + search + "%");
        }
        return qryItem.getResultList();
    }

    /**
     * The next sequence within one form is MAX + 1, or 1 when the form has no field yet.
     */
    public Integer getNextSeq(Integer idForm) {

        StringBuilder sqlMax = new StringBuilder();
        sqlMax.append(" SELECT MAX(fri.id.sequencia) ");
        sqlMax.append(" FROM FormDinamicoItem fri ");
        sqlMax.append(" WHERE fri.id.idForm = :idForm ");

        TypedQuery<Integer> qryMax = em.createQuery(sqlMax.toString(), Integer.class);
        qryMax.setParameter("idForm", idForm);
        Integer lastId = qryMax.getSingleResult();

        return lastId == null ? 1 : ++lastId;
    }

    /**
     * A field without sequence gets the next one of its form and the insert audit pair; a field
     * with sequence is updated with the update pair. merge returns the managed instance.
     */
    public FormDinamicoItem save(FormDinamicoItem item, Integer idUsuario) {
        if (item.getId().getSequencia() == null) {
            item.getId().setSequencia(getNextSeq(item.getId().getIdForm()));
            item.setDatHorCadastro(LocalDateTime.now());
            item.setIdUsuarioIns(idUsuario);
        } else {
            item.setDatHorAlteracao(LocalDateTime.now());
            item.setIdUsuarioUpd(idUsuario);
        }
        return em.merge(item);
    }
}
