package br.gov.torletix.sgctt.services.dao.seguranca;

import br.gov.torletix.sgctt.seguranca.ModuloAcesso;
import br.gov.torletix.sgctt.seguranca.PermissaoAcessoGrupo;
import br.gov.torletix.sgctt.seguranca.PermissaoAcessoGrupoPK;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * Classe DAO de {@link PermissaoAcessoGrupo}
 *
 */
public interface PermissaoAcessoGrupoDAO extends JpaRepository<PermissaoAcessoGrupo, PermissaoAcessoGrupoPK> {

    /**
     * Busca as permissões concedidas ao grupo de usuário, com o módulo de cada uma.
     *
     * @param idGrupoUsuario {@link Integer}
     * @return {@link List<PermissaoAcessoGrupo>}
     */
    @Query("SELECT pag FROM PermissaoAcessoGrupo pag JOIN FETCH pag.modulo mdl WHERE pag.id.idGrupoUsuario = :idGrupoUsuario ORDER BY mdl.id")
    List<PermissaoAcessoGrupo> findPermissoesByGrupo(Integer idGrupoUsuario);

    /**
     * Busca os módulos permitidos ao usuário através dos grupos a que ele pertence.
     *
     * @param idUsuario {@link Integer}
     * @return {@link Set<ModuloAcesso>}
     */
    @Query("""
            SELECT DISTINCT pag.modulo FROM PermissaoAcessoGrupo pag, UsuarioGrupo ugr
            WHERE ugr.id.idGrupoUsuario = pag.id.idGrupoUsuario AND ugr.id.idUsuario = :idUsuario
        """)
    Set<ModuloAcesso> findPermissoesByUsuario(Integer idUsuario);

    /**
     * Busca os identificadores dos módulos já permitidos ao grupo.
     *
     * @param idGrupoUsuario {@link Integer}
     * @return {@link Set<Integer>}
     */
    @Query("SELECT pag.id.idModulo FROM PermissaoAcessoGrupo pag WHERE pag.id.idGrupoUsuario = :idGrupoUsuario")
    Set<Integer> findModuloIdsByGrupo(Integer idGrupoUsuario);

    /**
     * Remove as permissões do grupo no tipo de módulo informado (tp_modulo); um tipo nulo ou vazio
     * remove todas as permissões do grupo.
     *
     * @param idGrupoUsuario {@link Integer}
     * @param modulo {@link String}
     */
    @Modifying
    @Query("""
            DELETE FROM PermissaoAcessoGrupo pag
            WHERE pag.id.idGrupoUsuario = :idGrupoUsuario
              AND (:modulo IS NULL OR :modulo = ''
                   OR pag.id.idModulo IN (SELECT mdl.id FROM ModuloAcesso mdl WHERE mdl.modulo = :modulo))
        """)
    void deleteByGrupoAndModulo(Integer idGrupoUsuario, String modulo);
}
