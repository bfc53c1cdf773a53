/*
 * Declares the security contract: user lookup and persistence, per-empresa membership, user
 * groups, access groups and module permissions, login failures, sessions found by JWT token, audit
 * records, and request helpers for the client IP, session creation and logout. Users appear in
 * several shapes, including Usuario, PublicUser, UsuarioPerfil, UsuarioEmpresa and UsuarioSave, so
 * each method's return type decides which fields a caller gets. Permission checks take a module
 * name as a String. requireNonInativoUser and requireAdminUser are annotated to take and return
 * non-null users.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.GrupoAcessoUsuario;
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioArea;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioPerfil;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioSave;
import br.gov.torletix.sgctt.core.dto.usuario.FindUsuariosEmpresaDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.seguranca.ModuloAcesso;
import br.gov.torletix.sgctt.seguranca.PermissaoAcessoGrupo;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.seguranca.UsuarioAuditoria;
import br.gov.torletix.sgctt.seguranca.UsuarioSessao;

import jakarta.servlet.http.HttpServletRequest;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface SegurancaService {
    /**
     * The Boolean inativos flag is boxed, so null is a distinct third value at the type level.
     */
    List<Usuario> findUsuarios(String search, Boolean inativos);

    List<UsuarioArea> findUsuariosByArea(Integer idArea);

    Usuario getUsuarioById(Integer idUsuario);

    List<Usuario> getUsuariosByIds(List<Integer> idsUsuario);

    /**
     * Returns the reduced PublicUser type, while getUsuarioByLoginOrMail returns the full Usuario.
     */
    PublicUser  getUsuarioByLogin(String nomeLogin);

    Usuario getUsuarioByLoginOrMail(String nomeLogin);

    UsuarioPerfil getExtensaoPerfilByUsuario(Integer idUsuario);

    /**
     * Takes a user name and password and returns a UsuarioPerfil rather than a Usuario.
     */
    UsuarioPerfil getUsuarioByAuth(String userName, String password);

    Boolean validaUsuario(Integer idUsuario);

    Boolean deleteEmpresasUsuario(Integer idUsuario, Integer idEmpresa) throws BusinessException;

    /**
     * This overload returns a boxed Boolean, while the Usuario overload below returns a primitive
     * boolean and declares its argument non-null.
     */
    Boolean hasPermissaoByModulo(Integer idUsuario, String nomeModulo);

    boolean hasPermissaoByModulo(@NotNull Usuario usuario, String nomeModulo);

    List<UsuarioEmpresa> findEmpresasByUsuario(Integer idUsuario);

    List<UsuarioSessao> findSessoesByUsuario(Integer idUsuario, Boolean ativas);

    List<UsuarioGrupo> findGrupoUsuariosByUsuario(Integer idUsuario);

    void saveGrupoUsuario(UsuarioGrupo grupo) throws BusinessException;

    UsuarioSessao registraSessao(UsuarioSessao sessao, Integer idUsuario);

    UsuarioSessao getSessaoUsuarioByToken(String tokenJwt);

    /**
     * Takes the failure count as an argument, so the caller supplies the number to store, together
     * with the IP.
     */
    Boolean saveFalhasLogin(Integer idUsuario, Integer contagem, String ipExterno) throws BusinessException;

    void registraUltimoLogin(Usuario usuario);

    /**
     * The overload below takes the same arguments without ipAcesso.
     */
    void registraAuditoria(Integer idEmpresa, String evento, Integer idUsuario, TipoEventoAuditoria tipoEvento, TipoModulo modulo, String ipAcesso);

    void registraAuditoria(Integer idEmpresa, String evento, Integer idUsuario, TipoEventoAuditoria tipoEvento, TipoModulo modulo);

    /**
     * The parameter order is usuario then empresa, as in the method name. Both are
     * Integer, so a swap compiles.
     */
    UsuarioEmpresa getUsuarioByIdAndEmpresa(Integer idUsuario, Integer idEmpresa);

    /**
     * Groups are filtered by a list of Strings, and lastUpdate is a LocalDateTime, not a LocalDate
     * as in findAuditoria.
     */
    Page<UsuarioEmpresa> findUsuariosByEmpresa(Integer idEmpresa, String search, List<String> gruposUsuarios, LocalDateTime lastUpdate, Boolean inativos, Pageable pageable);

    Page<Usuario> findUsuariosByEmpresasAndGrupos(FindUsuariosEmpresaDTO dto, Pageable pageable);

    UsuarioEmpresa saveUsuarioEmpresa(UsuarioEmpresa usuarioEmpresa) throws BusinessException;

    List<UsuarioEmpresa> saveUsuariosEmpresa(List<UsuarioEmpresa> usuariosEmpresa, Integer idUsuario) throws BusinessException;

    /**
     * Modules are passed as a single String, not a list.
     */
    List<GrupoAcessoUsuario> findGruposAcessoUsuarios(String pesquisa, String modulos);

    List<ModuloAcesso> findModulos();

    List<PermissaoAcessoGrupo> findPermissoesByGrupo(Integer idGrupoUsuario);

    /**
     * Returns a Set, so a module appears at most once, while findPermissoesByGrupo returns a List.
     */
    Set<ModuloAcesso> findPermissoesByUsuario(Integer idUsuario);

    /**
     * Takes the module as a String and the acting user last.
     */
    void savePermissoes(Integer idGrupoUsuario, List<PermissaoAcessoGrupo> permissoes, String modulo, Integer idUsuario);

    Page<UsuarioAuditoria> findAuditoria(String empresaSigla, String search, LocalDate datInicio, LocalDate datFim, Integer idUsuario, List<TipoEventoAuditoria> tiposEvento, TipoModulo modulo, Pageable pageable);

    UsuarioSave getUsuarioSavedById(Integer idUsuario);

    boolean isMD5OrSHA1Hash(String value);

    /**
     * Takes a primitive int, unlike the other user-id methods, which take Integer.
     */
    void deleteUsuario(int idUsuario);

    Boolean deleteAreasUsuario(Integer idUsuario);

    GrupoAcessoUsuario getGrupoAcessoUsuarioById(Integer idGrupoUsuario);

    GrupoAcessoUsuario saveGrupoAcessoUsuario(GrupoAcessoUsuario grupoUsuario, Integer idUsuario) throws BusinessException;

    void deleteGrupoAcessoUsuario(Integer idGrupoUsuario) throws BusinessException;

    Usuario validateUserByBearerToken(String token);

    /**
     * Despite the name, it takes a token String rather than a request, and returns a boolean
     * instead of the Usuario that validateUserByBearerToken returns.
     */
    boolean validateUserByRequest(String token);

    String transformToMD5(String content) throws BusinessException;

    String getIpExterno(HttpServletRequest request);

    /**
     * This overload takes no request argument.
     */
    String getIpExterno();

    /**
     * Takes the request, the user and the access token.
     */
    void createSession(HttpServletRequest request, Usuario user, String accessToken);

    void invalidateUserSessions (Usuario user);

    void logoutByToken(HttpServletRequest request);

    /**
     * Both require methods are annotated to take and return a non-null Usuario.
     */
    @NotNull
    Usuario requireNonInativoUser(@NotNull Usuario user);

    @NotNull
    Usuario requireAdminUser(@NotNull Usuario user);
}
