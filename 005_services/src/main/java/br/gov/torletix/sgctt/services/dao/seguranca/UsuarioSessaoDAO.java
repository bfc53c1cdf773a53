package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.seguranca.UsuarioSessao;
import br.gov.torletix.sgctt.seguranca.UsuarioSessaoPK;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Classe DAO de {@link UsuarioSessao}
 *
 */
@Repository
public class UsuarioSessaoDAO extends SimpleJpaRepository<UsuarioSessao, UsuarioSessaoPK> {

    private EntityManager em;

    /**
     * Construtor parametrizado.
     *
     * @param entityManager {@link EntityManager}
     */
    public UsuarioSessaoDAO(EntityManager entityManager) {
        super(UsuarioSessao.class, entityManager);
        this.em = entityManager;
    }

    /**
     * Salva registro de sessão de usuário.
     * 
     * @param sessao {@link UsuarioSessao}
     * @param idUsuario {@link Integer}
     * @return {@link UsuarioSessao}
     */
    public UsuarioSessao saveSessao(UsuarioSessao sessao, Integer idUsuario) {
        if (sessao.getId().getSequencia() == null) {
            // Gerar da sequencia a partir do último registro.
            sessao.getId().setSequencia(this.getNextId(sessao.getId().getIdUsuario()));
        }
        return this.em.merge(sessao);
    }

    /**
     * Busca as sessões de usuários na aplicação, filtradas pelo tipo
     * (1: ativas, 0: finalizadas, nulo: todas).
     * 
     * @param tipo {@link Integer}
     * @return {@link List<UsuarioSessao>}
     */
    public List<UsuarioSessao> findUsuariosSessao(Integer tipo) {
        StringBuilder sqlUsrOn = new StringBuilder();
        sqlUsrOn.append(" FROM UsuarioSessao use ");
        sqlUsrOn.append("   LEFT JOIN FETCH use.usuario AS usr ");
        sqlUsrOn.append(" WHERE use.datHorLogin IS NOT NULL");

        if (tipo != null) {
            if (tipo.equals(1)) {
                // USUÁRIOS COM SESSÃO ATIVA
                sqlUsrOn.append(" AND use.datHorLogout IS NULL");

            }
            if (tipo.equals(0)) {
                // USUÁRIOS COM SESSÃO FINALIZADA
                sqlUsrOn.append(" AND use.datHorLogout IS NOT NULL");
            }
        }

        Query qryUsrOn = this.em.createQuery(sqlUsrOn.toString());
        return qryUsrOn.getResultList();
    }

    /**
     * Busca as sessões do usuário e as remove.
     * 
     * @param idUsuario {@link Integer}
     * @param ativas {@link Boolean}
     * @return {@link List<UsuarioSessao>}
     */
    public List<UsuarioSessao> findSessoesByUsuario(Integer idUsuario, Boolean ativas) {
        StringBuilder sqlUsrOn = new StringBuilder();
        sqlUsrOn.append(" FROM UsuarioSessao use ");
        sqlUsrOn.append("   LEFT JOIN FETCH use.usuario AS usr ");
        sqlUsrOn.append(" WHERE use.id.idUsuario = :idUsuario");
        if (ativas != null && ativas) {
            sqlUsrOn.append(" AND use.datHorLogout IS NULL ");
        }
        Query qryUsrOn = this.em.createQuery(sqlUsrOn.toString());
        qryUsrOn.setParameter("idUsuario", idUsuario);
        List<UsuarioSessao> sessoes = qryUsrOn.getResultList();

        for (UsuarioSessao usrSessao : sessoes) {
            this.em.remove(usrSessao);
        }
        return sessoes;
    }

    /**
     * Consulta sessões ativas do usuário.
     * 
     * @param idUsuario {@link Integer}
     * @return {@link List<UsuarioSessao>}
     */
    public List<UsuarioSessao> findSessoesAtivasByIdUsuario(Integer idUsuario) {
        StringBuilder sqlUsrOn = new StringBuilder();
        sqlUsrOn.append(" FROM UsuarioSessao use ");
        sqlUsrOn.append("   LEFT JOIN FETCH use.usuario AS usr ");
        sqlUsrOn.append(" WHERE use.id.idUsuario = :idUsuario");
        sqlUsrOn.append(" AND use.datHorLogout IS NULL ");

        TypedQuery<UsuarioSessao> qryUsrOn = this.em.createQuery(sqlUsrOn.toString(), UsuarioSessao.class);
        qryUsrOn.setParameter("idUsuario", idUsuario);
        return qryUsrOn.getResultList();
    }

    /**
     * Consulta todas as sessões ativas.
     * 
     * @return {@link List<UsuarioSessao>}
     */
    public List<UsuarioSessao> findSessoesAtivas() {
        StringBuilder sqlUsrOn = new StringBuilder();
        sqlUsrOn.append(" FROM UsuarioSessao use ");
        sqlUsrOn.append(" WHERE use.datHorLogout IS NULL ");

        TypedQuery<UsuarioSessao> qryUsrOn = this.em.createQuery(sqlUsrOn.toString(), UsuarioSessao.class);
        return qryUsrOn.getResultList();
    }

    /**
     * Atualiza sessão de usuário informando o horário do logout.
     * 
     * @param idUsuario {@link Integer}
     * @param sequencia {@link Integer}
     */
    public void updateLogout(Integer idUsuario, Integer sequencia) {
        UsuarioSessao sessao = this.getReferenceById(new UsuarioSessaoPK(idUsuario, sequencia));
        sessao.setDatHorLogout(new Date(System.currentTimeMillis()));
        this.em.merge(sessao);
    }

    /**
     * Busca a sessão por SessionApi.
     * 
     * @param tokenJwt {@link String}
     * @return {@link UsuarioSessao}
     */
    public Optional<UsuarioSessao> getSessaoByToken(String tokenJwt) {
        try {
            StringBuilder sqlSess = new StringBuilder();
            sqlSess.append(" FROM UsuarioSessao use ");
            sqlSess.append(" LEFT JOIN FETCH use.usuario usr ");
            sqlSess.append(" \tLEFT JOIN FETCH usr.grupos ");
            sqlSess.append(" WHERE use.sessionApi = :tokenJwt");

            TypedQuery<UsuarioSessao> qrySess = this.em.createQuery(sqlSess.toString(), UsuarioSessao.class);
            qrySess.setParameter("tokenJwt", tokenJwt);
            return Optional.of(qrySess.getSingleResult());
        } catch (NoResultException nreExc) {
            return Optional.empty();
        }
    }

    /**
     * Gera o ID para o relacionamento.
     *
     * @param idUsuario {@link Integer}
     * @return {@link Integer}
     */
    public Integer getNextId(Integer idUsuario) {
        StringBuilder sqlMax = new StringBuilder();
        sqlMax.append(" SELECT MAX(tpd.id.sequencia) ");
        sqlMax.append(" FROM UsuarioSessao tpd ");
        sqlMax.append(" WHERE tpd.id.idUsuario = :idUsuario ");

        Query qryMax = this.em.createQuery(sqlMax.toString());
        qryMax.setParameter("idUsuario", idUsuario);

        Integer lastId = null;
        try {
            lastId = (Integer) qryMax.getSingleResult();
        } catch (NoResultException nreExc) {
            lastId = null;
        }

        return lastId == null ? 1 : ++lastId;
    }

    /**
     * Remove todas as sessões do usuário.
     *
     * @param idUsuario {@link Integer}
     */
    public void deleteSessoesByUsuario(Integer idUsuario) {
        StringBuilder sqlDelGrp = new StringBuilder();
        sqlDelGrp.append(" DELETE FROM UsuarioSessao ");
        sqlDelGrp.append(" WHERE id.idUsuario = :idUsuario ");

        Query qryDelGrp = this.em.createQuery(sqlDelGrp.toString());
        qryDelGrp.setParameter("idUsuario", idUsuario);

        qryDelGrp.executeUpdate();
    }

}
