/*
 * Reads and writes UsuarioPerfil records with JPQL strings built in StringBuilders and run through
 * the EntityManager held in em, alongside the CRUD operations inherited from SimpleJpaRepository.
 * Lookups go by user id, CPF/CNPJ, registration number, login or e-mail, and login with password,
 * and each single-record lookup returns null or an empty Optional when no row matches. save
 * depends on getExtensaoPerfilByIdUsuario to keep the stored password when the incoming one is
 * blank.
 */
package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioPerfil;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Repository;
import org.springframework.web.server.ResponseStatusException;

/**
 * Classe DAO {@linkplain UsuarioPerfil}.
 * 
 */
@Repository
public class UsuarioPerfilDAO extends SimpleJpaRepository<UsuarioPerfil, Integer> {
    
    /**
     * Same EntityManager given to the superclass, kept here because the inherited repository does
     * not expose it for the custom queries below.
     */
    private EntityManager em;
    
    /**
     * Construtor parametrizado.
     *
     * @param entityManager {@link EntityManager}
     */
    public UsuarioPerfilDAO(EntityManager entityManager) {
        // The entity class tells the inherited repository which type its findById, delete and
        // similar operations work on.
        super(UsuarioPerfil.class, entityManager);
        this.em = entityManager;
    }
    
    /**
     * Obtém a extensão dos dados de perfil do Usuario.
     *
     * @param idUsuario {@link Integer}
     * @return {@link UsuarioPerfil}
     */
    public Optional<UsuarioPerfil> getExtensaoPerfilByIdUsuario(Integer idUsuario) {
        try {
            StringBuilder sqlUsr = new StringBuilder();
            sqlUsr.append(" FROM UsuarioPerfil prf ");
            sqlUsr.append(" WHERE prf.idUsuario = :idUsuario ");
            
            Query qryUsr = this.em.createQuery(sqlUsr.toString());
            qryUsr.setParameter("idUsuario", idUsuario);
            // getSingleResult throws NoResultException when no profile has this idUsuario, caught
            // below as an empty Optional; a second matching row raises NonUniqueResultException,
            // which is not caught.
            return Optional.ofNullable((UsuarioPerfil) qryUsr.getSingleResult());
            
        } catch (NoResultException nrExc) {
            return Optional.empty();
        }
    }
    
    /**
     * Busca todos os usuários.
     * 
     */
    public List<Usuario> findAll(String search, Boolean inativos) {
        
        StringBuilder sqlUsuario = new StringBuilder();
        sqlUsuario.append(" FROM UsuarioPerfil prf ");
        sqlUsuario.append("   JOIN FETCH prf.usuario AS usr ");
        // The always-true condition lets each optional filter below begin with AND, whichever of
        // them are added.
        sqlUsuario.append(" WHERE 1=1 ");
        
        if (search != null && !search.isEmpty()) {
            // The pattern is bound with the term upper-cased and wrapped in %, so "ana" becomes
            // "%ANA%" and matches any name containing it regardless of case.
            sqlUsuario.append("  AND UPPER(usr.nome) LIKE :search ");
        }
        
        // A null or false flag hides inactive profiles; a profile whose inativo is null is treated
        // as active, the same as 0.
        if (inativos == null || !inativos) {
            sqlUsuario.append("  AND (prf.inativo IS NULL OR prf.inativo = 0) ");
        }
        
        sqlUsuario.append(" ORDER BY usr.nome ");
        
        Query qryUsuario = this.em.createQuery(sqlUsuario.toString());
        
        // This test must accept exactly the cases accepted at the LIKE clause, because binding a
        // parameter the query does not contain fails; both treat null and the empty string alike.
        if (search != null && !search.equals("")) {
            qryUsuario.setParameter("search", "%" + search.toUpperCase() + "%");
        }
        
        List<Usuario> usuarios = new ArrayList<Usuario>();
        
        List<UsuarioPerfil> usuariosPerfis = qryUsuario.getResultList();
        
        // The JOIN FETCH has already loaded each usuario, so this loop returns users in name order
        // without further queries.
        for (UsuarioPerfil perfil : usuariosPerfis) {
            usuarios.add(perfil.getUsuario());
        }
        
        return usuarios;
    }
    
    /**
     * Salva o perfil de usuário.
     * 
     * @param perfil {@link UsuarioPerfil}
     * @param idUsuario {@link Integer}
     * @return {@link UsuarioPerfil}
     */
    public UsuarioPerfil save(UsuarioPerfil perfil, Integer idUsuario) {
        // A null, empty or whitespace-only password is replaced with the stored one so that merge
        // does not overwrite it; if no stored profile exists, the request fails with HTTP 500.
        if (perfil.getSenha() == null || perfil.getSenha().trim().equals("")) {
            // Obtém a senha atual do banco de dados:
            UsuarioPerfil perfilDB = this.getExtensaoPerfilByIdUsuario(perfil.getIdUsuario()).orElseThrow(
                    () -> new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR,
                            "Não foi possível identificar o usuário."));
            perfil.setSenha(perfilDB.getSenha());
        }
        // merge returns the managed copy, and callers should use that return value rather than the
        // object they passed in.
        return this.em.merge(perfil);
    }
    
    /**
     * Obtém um perfil de usuário pelo login e senha.
     * 
     * @param userName
     * @param password
     */
    public UsuarioPerfil getByUserNameAndPassword(String userName, String password) {
        StringBuilder sqlUsuario = new StringBuilder();
        sqlUsuario.append(" FROM UsuarioPerfil prf ");
        sqlUsuario.append("   JOIN FETCH prf.usuario AS usr ");
        sqlUsuario.append(" WHERE usr.login = :login ");
        sqlUsuario.append("   AND prf.senha = :senha");
        
        Query qryUsuario = this.em.createQuery(sqlUsuario.toString());
        qryUsuario.setParameter("login", userName);
        qryUsuario.setParameter("senha", password);
        
        List<UsuarioPerfil> perfis = qryUsuario.getResultList();
        
        // Login and password must both match exactly; when several profiles match, the first row
        // returned is used, and null means no match.
        if (perfis != null && perfis.size() > 0) {
            return (UsuarioPerfil) perfis.get(0);
        }
        
        return null;
    }
    
    /**
     * Obtém um perfil de usuário pelo CPF/CNPJ ou pela matrícula.
     * 
     * @param cpfCnpj {@link String}
     * @param matricula {@link String}
     * @return {@link UsuarioPerfil}
     */
    public UsuarioPerfil getExtensaoPerfilByCpfOrMatricula(String cpfCnpj, String matricula) {
        StringBuilder sqlUsr = new StringBuilder();
        sqlUsr.append(" FROM UsuarioPerfil ");
        
        StringBuilder sqlWhere = new StringBuilder();
        // Only the criteria that are present are added: with both present they are joined by OR,
        // and with neither there is no WHERE clause, so the first profile in the whole table is
        // returned.
        if (cpfCnpj != null && !cpfCnpj.isEmpty()) {
            sqlWhere.append(" cpfCnpj = :cpfCnpj ");
        }
        
        if (matricula != null && !matricula.isEmpty()) {
            if (sqlWhere.length() > 0) {
                sqlWhere.append(" OR ");
            }
            sqlWhere.append(" nroMatricula = :matricula ");
        }
        
        if (sqlWhere.length() > 0) {
            sqlWhere.insert(0, " WHERE ");
        }
        
        // With only cpfCnpj given, the query becomes FROM UsuarioPerfil WHERE cpfCnpj = :cpfCnpj,
        // and only that parameter is bound below.
        Query qryUsr = this.em.createQuery(sqlUsr.append(sqlWhere).toString());
        
        if (cpfCnpj != null && !cpfCnpj.isEmpty()) {
            qryUsr.setParameter("cpfCnpj", cpfCnpj);
        }
        
        if (matricula != null && !matricula.isEmpty()) {
            qryUsr.setParameter("matricula", matricula);
        }
        
        try {
            return (UsuarioPerfil) qryUsr.getResultList().stream().findFirst().orElse(null);
        } catch (NoResultException nreExc) {
            return null;
        }
    }
    
    /**
     * Obtém o usuario perfil pelo CPF.
     * 
     * @param idUsuario
     * @param cpfCnpj
     * 
     * @return {@link UsuarioPerfil}
     */
    public UsuarioPerfil getUsuarioPerfilByCpf(Integer idUsuario, String cpfCnpj) {
        StringBuilder sqlUsu = new StringBuilder();
        sqlUsu.append(" FROM UsuarioPerfil ");
        sqlUsu.append(" WHERE cpfCnpj = :cpfCnpj ");
        
        // Giving a user id excludes that user, so a match means another user already has this
        // CPF/CNPJ; null or 0 disables the exclusion. More than one match raises
        // NonUniqueResultException.
        if (idUsuario != null && !idUsuario.equals(0)) {
            sqlUsu.append(" AND idUsuario <> :idUsuario ");
        }
        
        Query qryUsu = this.em.createQuery(sqlUsu.toString());
        qryUsu.setParameter("cpfCnpj", cpfCnpj);
        
        if (idUsuario != null && !idUsuario.equals(0)) {
            qryUsu.setParameter("idUsuario", idUsuario);
        }
        
        try {
            return (UsuarioPerfil) qryUsu.getSingleResult();
        } catch (NoResultException nreExc) {
            return null;
        }
    }
    
    /**
     * Obtém o perfil de usuário pelo login e senha, com o usuário carregado.
     * 
     * @param userName
     * @param password
     */
    public UsuarioPerfil getByAuthentication(String userName, String password) {
        StringBuilder sqlPerf = new StringBuilder();
        sqlPerf.append(" FROM UsuarioPerfil AS perf ");
        sqlPerf.append("   JOIN FETCH perf.usuario AS user ");
        sqlPerf.append(" WHERE user.login = :login ");
        // Both the stored password and the given one are lower-cased, so the comparison ignores
        // case; a null password throws NullPointerException at the toLowerCase call.
        sqlPerf.append("   AND LOWER(perf.senha) = :passwd ");
        
        Query qryPerf = this.em.createQuery(sqlPerf.toString());
        qryPerf.setParameter("login", userName);
        qryPerf.setParameter("passwd", password.toLowerCase());
        
        try {
            return (UsuarioPerfil) qryPerf.getSingleResult();
        } catch (NoResultException nreExc) {
            return null;
        }
    }
    
    /**
     * Obtém o perfil de usuário pelo login ou e-mail.
     * 
     * @param userName
     */
    public UsuarioPerfil getByLogin(String userName) {
        StringBuilder sqlPerf = new StringBuilder();
        sqlPerf.append(" FROM UsuarioPerfil AS perf ");
        sqlPerf.append("   JOIN FETCH perf.usuario AS user ");
        // The login must match exactly, while the e-mail is compared upper-cased on both sides; if
        // the login of one user and the e-mail of another both match, getSingleResult raises
        // NonUniqueResultException, which is not caught.
        sqlPerf.append(" WHERE user.login = :userName ");
        sqlPerf.append("   OR UPPER(user.email) = :userMail ");
        
        TypedQuery<UsuarioPerfil> qryPerf = this.em.createQuery(sqlPerf.toString(), UsuarioPerfil.class);
        qryPerf.setParameter("userName", userName);
        qryPerf.setParameter("userMail", userName.toUpperCase());
        
        try {
            return qryPerf.getSingleResult();
        } catch (NoResultException nreExc) {
            return null;
        }
        
    }
    
}
