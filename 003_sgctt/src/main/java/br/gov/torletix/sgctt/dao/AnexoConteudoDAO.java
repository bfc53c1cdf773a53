/*
 * Data access for attachment content, built on SimpleJpaRepository for the standard CRUD methods.
 * Its own methods go straight to the EntityManager: a find by the two-part key, a JPQL list
 * filtered on both key parts, and a bulk JPQL update that changes only the observation.
 */
package br.gov.torletix.sgctt.dao;

import br.gov.torletix.sgctt.beans.AnexoConteudo;
import br.gov.torletix.sgctt.beans.AnexoConteudoPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for AnexoConteudo, keyed like its Anexo by company id and attachment id.
 */
@Repository
public class AnexoConteudoDAO extends SimpleJpaRepository<AnexoConteudo, AnexoConteudoPK> {

    /**
     * Kept here because the EntityManager given to the superclass is not reachable from this
     * subclass.
     */
    private EntityManager em;

    public AnexoConteudoDAO(EntityManager entityManager) {
        super(AnexoConteudo.class, entityManager);
        em = entityManager;
    }

    /**
     * Returns null when the attachment has no content row.
     */
    public AnexoConteudo getById(Integer idEmpresa, Integer idAnexo) {
        return em.find(AnexoConteudo.class, new AnexoConteudoPK(idEmpresa, idAnexo));
    }

    /**
     * Filters on both key parts and returns an empty list when nothing matches.
     */
    public List<AnexoConteudo> findAllByAnexo(Integer idEmpresa, Integer idAnexo) {

        StringBuilder sqlCont = new StringBuilder();
        sqlCont.append(" FROM AnexoConteudo anc ");
        sqlCont.append(" WHERE anc.id.idEmpresa = :idEmpresa ");
        sqlCont.append("   AND anc.id.idAnexo = :idAnexo ");

        TypedQuery<AnexoConteudo> qryCont = em.createQuery(sqlCont.toString(), AnexoConteudo.class);
        qryCont.setParameter("idEmpresa", idEmpresa);
        qryCont.setParameter("idAnexo", idAnexo);
        return qryCont.getResultList();
    }

    /**
     * Bulk update of the observation only; returns the number of rows updated, 0 when the key is
     * absent.
     */
    public Integer updateObservacao(Integer idEmpresa, Integer idAnexo, String observacao) {

        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE AnexoConteudo SET ");
        sqlUpd.append("   observacao = :observacao ");
        sqlUpd.append(" WHERE id.idEmpresa = :idEmpresa ");
        sqlUpd.append("   AND id.idAnexo = :idAnexo ");

        // The bulk update runs outside the persistence context. Any AnexoConteudo already loaded
        // in the same context keeps its old observation until it is reloaded.
        Query qryUpd = em.createQuery(sqlUpd.toString());
        qryUpd.setParameter("observacao", observacao);
        qryUpd.setParameter("idEmpresa", idEmpresa);
        qryUpd.setParameter("idAnexo", idAnexo);

        // JPA's executeUpdate needs an active transaction; without one it throws.
        return qryUpd.executeUpdate();
    }
}
