package br.gov.torletix.sgctt.dao;

import br.gov.torletix.sgctt.beans.FormDinamico;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for FormDinamico keyed by its generated Integer id.
 */
@Repository
public class FormDinamicoDAO extends SimpleJpaRepository<FormDinamico, Integer> {

    private EntityManager em;

    public FormDinamicoDAO(EntityManager entityManager) {
        super(FormDinamico.class, entityManager);
        em = entityManager;
    }

    /**
     * Returns null when no form has that id.
     */
    @Override
    public FormDinamico getById(Integer idForm) {
        return em.find(FormDinamico.class, idForm);
    }

    /**
     * Forms of one company ordered by description. A null or empty search skips that filter.
     */
    public List<FormDinamico> findAll(Integer idEmpresa, String search) {

        StringBuilder sqlForm = new StringBuilder();
        sqlForm.append(" FROM FormDinamico frm ");
        sqlForm.append(" WHERE frm.idEmpresa = :idEmpresa ");
        if (search != null && !search.isEmpty()) {
            sqlForm.append("   AND UPPER(frm.descricao) LIKE UPPER(:search) ");
        }
        sqlForm.append(" ORDER BY frm.descricao ");

        TypedQuery<FormDinamico> qryForm = em.createQuery(sqlForm.toString(), FormDinamico.class);
        qryForm.setParameter("idEmpresa", idEmpresa);
        if (search != null && !search.isEmpty()) {
            qryForm.setParameter("search", "%" + search + "%");
        }
        return qryForm.getResultList();
    }

    /**
     * A form without id is inserted with the insert audit pair; otherwise it is updated with the
     * update pair.
     */
    public FormDinamico save(FormDinamico formulario, Integer idUsuario) {
        if (formulario.getIdForm() == null) {
            formulario.setDatHorCadastro(LocalDateTime.now());
            formulario.setIdUsuarioIns(idUsuario);
        } else {
            formulario.setDatHorAlteracao(LocalDateTime.now());
            formulario.setIdUsuarioUpd(idUsuario);
        }
        return save(formulario);
    }
}
