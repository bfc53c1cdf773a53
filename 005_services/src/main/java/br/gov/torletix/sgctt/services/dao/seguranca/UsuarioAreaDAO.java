package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioArea;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioAreaPK;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Classe DAO de {@link UsuarioArea}
 *
 */
public interface UsuarioAreaDAO extends JpaRepository<UsuarioArea, UsuarioAreaPK> {

    /**
     * Busca os vínculos de usuários com a área informada, com o usuário carregado, ordenados pelo
     * nome do usuário.
     *
     * @param idArea {@link Integer}
     * @return {@link List<UsuarioArea>}
     */
    @Query("SELECT uar FROM UsuarioArea uar JOIN FETCH uar.usuario usr WHERE uar.id.idArea = :idArea ORDER BY usr.nome")
    List<UsuarioArea> findUsuariosByArea(Integer idArea);
}
