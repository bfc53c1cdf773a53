/*
 * Data access for UsuarioGrupo, the link rows between users and access groups, through the
 * inherited repository methods plus JPQL on the same EntityManager. It saves a link with default
 * audit fields, detaches one, lists links by user or by group, and bulk-deletes a user's links
 * with a row count.
 */
package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupoPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public class UsuarioGrupoDAO extends SimpleJpaRepository<UsuarioGrupo, UsuarioGrupoPK> {

    private EntityManager em;

    public UsuarioGrupoDAO(EntityManager entityManager) {
        super(UsuarioGrupo.class, entityManager);
        this.em = entityManager;
    }

    /**
     * Fills only missing audit fields: with no inserter, a link whose key has idUsuario 7 records
     * 7 as inserter. It then merges, flushes and returns the managed copy.
     */
    public UsuarioGrupo saveGrupo(UsuarioGrupo grupo) {
        if (grupo.getDatHorCadastro() == null) {
            grupo.setDatHorCadastro(LocalDateTime.now());
        }
        if (grupo.getIdUsuarioIns() == null) {
            grupo.setIdUsuarioIns(grupo.getId().getIdUsuario());
        }
        grupo = em.merge(grupo);
        em.flush();
        return grupo;
    }

    /**
     * After this, changes to the instance are no longer tracked by the persistence context and are
     * not written at flush.
     */
    public void detach(UsuarioGrupo grupo) {
        em.detach(grupo);
    }

    public List<UsuarioGrupo> findUsuarioGruposByUsuario(Integer idUsuario) {
        StringBuilder sqlUsuario = new StringBuilder();
        sqlUsuario.append(" FROM UsuarioGrupo ugr ");
        // The fetch join loads grupoAcesso with each link; the untyped Query's list is returned as
        // List<UsuarioGrupo> without a check.
        sqlUsuario.append("   LEFT JOIN FETCH ugr.grupoAcesso AS grp ");
        sqlUsuario.append(" WHERE ugr.id.idUsuario = :idUsuario ");
        Query qryUsuario = em.createQuery(sqlUsuario.toString());
        qryUsuario.setParameter("idUsuario", idUsuario);
        return qryUsuario.getResultList();
    }

    public List<UsuarioGrupo> findUsuariosByGrupo(Integer idGrupoUsuario) {
        StringBuilder sqlUsuario = new StringBuilder();
        sqlUsuario.append(" FROM UsuarioGrupo ugr ");
        sqlUsuario.append("   LEFT JOIN FETCH ugr.grupoAcesso AS grp ");
        sqlUsuario.append("   LEFT JOIN FETCH ugr.usuario AS usu ");
        sqlUsuario.append(" WHERE ugr.id.idGrupoUsuario = :idGrupoUsuario ");
        // Fetches both group and user and sorts by user name, so callers can show members without
        // further queries.
        sqlUsuario.append(" ORDER BY ugr.usuario.nome ");
        Query qryUsuario = em.createQuery(sqlUsuario.toString());
        qryUsuario.setParameter("idGrupoUsuario", idGrupoUsuario);
        return qryUsuario.getResultList();
    }

    /**
     * Removes the same rows as UsuarioDAO.deleteGruposByUsuario but returns how many were deleted,
     * 0 when the user had none.
     */
    public int deleteByUsuario(Integer userId) {
        StringBuilder sqlDelGrp = new StringBuilder();
        sqlDelGrp.append(" DELETE FROM UsuarioGrupo ugr ");
        sqlDelGrp.append(" WHERE ugr.id.idUsuario = :idUsuario ");
        Query qryDelGrp = em.createQuery(sqlDelGrp.toString());
        qryDelGrp.setParameter("idUsuario", userId);

        return qryDelGrp.executeUpdate();
    }
}
