package br.gov.torletix.sgctt.dao;

import br.gov.torletix.sgctt.beans.AnexoHistorico;
import br.gov.torletix.sgctt.beans.AnexoHistoricoPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for the history entries of an attachment, numbered per company and attachment.
 */
@Repository
public class AnexoHistoricoDAO extends SimpleJpaRepository<AnexoHistorico, AnexoHistoricoPK> {

    private EntityManager em;

    public AnexoHistoricoDAO(EntityManager entityManager) {
        super(AnexoHistorico.class, entityManager);
        em = entityManager;
    }

    /**
     * Entries of one attachment, oldest first.
     */
    public List<AnexoHistorico> findAllByAnexo(Integer idEmpresa, Integer idAnexo) {

        StringBuilder sqlHist = new StringBuilder();
        sqlHist.append(" FROM AnexoHistorico anh ");
        sqlHist.append(" WHERE anh.id.idEmpresa = :idEmpresa ");
        sqlHist.append("   AND anh.id.idAnexo = :idAnexo ");
        sqlHist.append(" ORDER BY anh.id.sequencia ");

        TypedQuery<AnexoHistorico> qryHist = em.createQuery(sqlHist.toString(), AnexoHistorico.class);
        qryHist.setParameter("idEmpresa", idEmpresa);
        qryHist.setParameter("idAnexo", idAnexo);
        return qryHist.getResultList();
    }

    /**
     * The next sequence within one attachment is MAX + 1, or 1 when it has no history yet.
     */
    public Integer getNextSeq(Integer idEmpresa, Integer idAnexo) {

        StringBuilder sqlMax = new StringBuilder();
        sqlMax.append(" SELECT MAX(anh.id.sequencia) ");
        sqlMax.append(" FROM AnexoHistorico anh ");
        sqlMax.append(" WHERE anh.id.idEmpresa = :idEmpresa ");
        sqlMax.append("   AND anh.id.idAnexo = :idAnexo ");

        TypedQuery<Integer> qryMax = em.createQuery(sqlMax.toString(), Integer.class);
        qryMax.setParameter("idEmpresa", idEmpresa);
        qryMax.setParameter("idAnexo", idAnexo);
        Integer lastId = qryMax.getSingleResult();

        return lastId == null ? 1 : ++lastId;
    }

    /**
     * Records the entry at the current time for the given user. A sequence is assigned only when
     * missing.
     */
    public AnexoHistorico save(AnexoHistorico historico, Integer idUsuario) {
        if (historico.getId().getSequencia() == null) {
            historico.getId().setSequencia(getNextSeq(historico.getId().getIdEmpresa(),
                    historico.getId().getIdAnexo()));
        }
        historico.setIdUsuario(idUsuario);
        historico.setDatHorHistorico(LocalDateTime.now());
        return em.merge(historico);
    }
}
