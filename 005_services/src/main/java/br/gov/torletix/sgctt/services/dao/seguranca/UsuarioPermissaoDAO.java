package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.seguranca.AuthenticationSource;
import br.gov.torletix.sgctt.seguranca.ModuloAcesso;
import br.gov.torletix.sgctt.seguranca.UsuarioPermissao;
import br.gov.torletix.sgctt.seguranca.UsuarioPermissaoPK;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Classe DAO de {@link UsuarioPermissao}
 *
 */
public interface UsuarioPermissaoDAO extends JpaRepository<UsuarioPermissao, UsuarioPermissaoPK> {

    /**
     * Busca os módulos permitidos ao usuário.
     *
     * @param idUsuario {@link Integer}
     * @return {@link Set<ModuloAcesso>}
     */
    @Query("SELECT up.modulo FROM UsuarioPermissao up WHERE up.id.idUsuario = :idUsuario")
    Set<ModuloAcesso> findModulosByUsuario(Integer idUsuario);

    /**
     * Verifica se o usuário possui permissão para o módulo informado.
     * 
     * @param idUsuario {@link Integer}
     * @param nomeModulo {@link String}
     * @return {@link Boolean}
     */
    @Query("""
            SELECT COUNT(up) > 0 FROM UsuarioPermissao up
            JOIN up.modulo m
            WHERE up.id.idUsuario = :idUsuario AND UPPER(m.nome) = UPPER(:nomeModulo)
        """)
    boolean hasPermissao(Integer idUsuario, String nomeModulo);

    /**
     * Buscar permissoes por usuario
     * 
     * @param idUsuario
     */
    @Query("SELECT up FROM UsuarioPermissao up JOIN FETCH up.modulo WHERE up.id.idUsuario = :idUsuario")
    Set<UsuarioPermissao> findByUsuario(Integer idUsuario);

    /**
     * Buscar permissoes por usuario e fonte
     * 
     * @param idUsuario
     * @param fonte
     */
    @Query("SELECT up FROM UsuarioPermissao up JOIN FETCH up.modulo WHERE up.id.idUsuario = :idUsuario AND up.fonte = :fonte")
    Set<UsuarioPermissao> findByUsuarioAndFonte(Integer idUsuario,
            AuthenticationSource fonte);

}
