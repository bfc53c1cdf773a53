/*
 * Data access for attachment permissions, on top of SimpleJpaRepository. Permissions are keyed by
 * company, attachment and a sequence. Lists are read by attachment, by user or by area, each
 * ordered by attachment and then sequence. Saving fills a missing sequence with the next free
 * number for that attachment and a missing insert time with now, then merges.
 */
package br.gov.torletix.sgctt.dao;

import br.gov.torletix.sgctt.beans.AnexoPermissao;
import br.gov.torletix.sgctt.beans.AnexoPermissaoPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for the permissions of an attachment, numbered per company and attachment.
 */
@Repository
public class AnexoPermissaoDAO extends SimpleJpaRepository<AnexoPermissao, AnexoPermissaoPK> {

    /**
     * A separate reference to the EntityManager, needed because the superclass does not expose its
     * own.
     */
    private EntityManager em;

    public AnexoPermissaoDAO(EntityManager entityManager) {
        super(AnexoPermissao.class, entityManager);
        em = entityManager;
    }

    /**
     * Lists the permissions of one attachment in sequence order. The result is an empty list when
     * there are none.
     */
    public List<AnexoPermissao> findPermissoesAnexo(Integer idEmpresa, Integer idAnexo) {

        StringBuilder sqlPerm = new StringBuilder();
        sqlPerm.append(" FROM AnexoPermissao anp ");
        sqlPerm.append(" WHERE anp.id.idEmpresa = :idEmpresa ");
        sqlPerm.append("   AND anp.id.idAnexo = :idAnexo ");
        sqlPerm.append(" ORDER BY anp.id.sequencia ");

        TypedQuery<AnexoPermissao> qryPerm = em.createQuery(sqlPerm.toString(), AnexoPermissao.class);
        qryPerm.setParameter("idEmpresa", idEmpresa);
        qryPerm.setParameter("idAnexo", idAnexo);
        return qryPerm.getResultList();
    }

    /**
     * Permissions granted to one user in a company, with their attachment loaded.
     */
    public List<AnexoPermissao> findAnexosByUsuario(Integer idEmpresa, Integer idUsuario) {

        // The fetch join loads each permission's attachment in the same query. Because it is a
        // LEFT join, a permission with no attachment is still returned.
        StringBuilder sqlPerm = new StringBuilder();
        sqlPerm.append(" FROM AnexoPermissao anp ");
        sqlPerm.append("   LEFT JOIN FETCH anp.anexo AS anx ");
        sqlPerm.append(" WHERE anp.id.idEmpresa = :idEmpresa ");
        sqlPerm.append("   AND anp.idUsuario = :idUsuario ");
        sqlPerm.append(" ORDER BY anp.id.idAnexo, anp.id.sequencia ");

        TypedQuery<AnexoPermissao> qryPerm = em.createQuery(sqlPerm.toString(), AnexoPermissao.class);
        qryPerm.setParameter("idEmpresa", idEmpresa);
        qryPerm.setParameter("idUsuario", idUsuario);
        return qryPerm.getResultList();
    }

    /**
     * Filters by area instead of user, with the same ordering and without loading the attachment.
     */
    public List<AnexoPermissao> findPermissoesByArea(Integer idEmpresa, Integer idArea) {

        StringBuilder sqlPerm = new StringBuilder();
        sqlPerm.append(" FROM AnexoPermissao anp ");
        sqlPerm.append(" WHERE anp.id.idEmpresa = :idEmpresa ");
        sqlPerm.append("   AND anp.idArea = :idArea ");
        sqlPerm.append(" ORDER BY anp.id.idAnexo, anp.id.sequencia ");

        TypedQuery<AnexoPermissao> qryPerm = em.createQuery(sqlPerm.toString(), AnexoPermissao.class);
        qryPerm.setParameter("idEmpresa", idEmpresa);
        qryPerm.setParameter("idArea", idArea);
        return qryPerm.getResultList();
    }

    /**
     * Returns null when no permission has that key.
     */
    public AnexoPermissao getPermissaoById(Integer idEmpresa, Integer idAnexo, Integer sequencia) {
        return em.find(AnexoPermissao.class, new AnexoPermissaoPK(idEmpresa, idAnexo, sequencia));
    }

    /**
     * The next sequence within one attachment is MAX + 1, or 1 when it has no permission yet.
     */
    public Integer getNextSeq(Integer idEmpresa, Integer idAnexo) {

        // MAX over no rows yields null, which becomes 1. Gaps are not reused: with sequences 1, 2
        // and 4 present, the next one is 5.
        StringBuilder sqlMax = new StringBuilder();
        sqlMax.append(" SELECT MAX(anp.id.sequencia) ");
        sqlMax.append(" FROM AnexoPermissao anp ");
        sqlMax.append(" WHERE anp.id.idEmpresa = :idEmpresa ");
        sqlMax.append("   AND anp.id.idAnexo = :idAnexo ");

        TypedQuery<Integer> qryMax = em.createQuery(sqlMax.toString(), Integer.class);
        qryMax.setParameter("idEmpresa", idEmpresa);
        qryMax.setParameter("idAnexo", idAnexo);
        Integer lastId = qryMax.getSingleResult();

        return lastId == null ? 1 : ++lastId;
    }

    /**
     * A sequence is assigned only when missing, and the insert time only when not yet set; merge
     * returns the managed instance.
     */
    public AnexoPermissao saveAnexoPermissao(AnexoPermissao permissao) {
        // A sequence the caller already set is kept, so saving an existing permission updates it
        // in place.
        if (permissao.getId().getSequencia() == null) {
            permissao.getId().setSequencia(getNextSeq(permissao.getId().getIdEmpresa(),
                    permissao.getId().getIdAnexo()));
        }
        // Filled only when empty, so saving again keeps the original insert time.
        if (permissao.getDatHorCadastro() == null) {
            permissao.setDatHorCadastro(LocalDateTime.now());
        }
        // merge copies the state onto a managed instance and returns that instance; the object
        // passed in is not the one that ends up managed.
        return em.merge(permissao);
    }
}
