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

/**
 * Contract for users, sessions, access groups, permissions and audit records. Several lookups come
 * in overloads that differ in result type or nullability.
 */
public interface SegurancaService {
    List<Usuario> findUsuarios(String nome, Boolean ativo);

    List<UsuarioArea> findUsuariosByArea(Integer areaId);

    Usuario getUsuarioById(Integer usuarioId);

    List<Usuario> getUsuariosByIds(List<Integer> usuariosIds);

    /**
     * Returns PublicUser, while the login-or-mail lookup below returns Usuario.
     */
    PublicUser  getUsuarioByLogin(String login);

    Usuario getUsuarioByLoginOrMail(String login);

    UsuarioPerfil getExtensaoPerfilByUsuario(Integer usuarioId);

    UsuarioPerfil getUsuarioByAuth(String login, String senha);

    Boolean validaUsuario(Integer usuarioId);

    Boolean deleteEmpresasUsuario(Integer usuarioId, Integer idEmpresa) throws BusinessException;

    /**
     * The Integer overload returns a Boolean that may be null. The Usuario overload returns
     * primitive boolean and requires a non-null user.
     */
    Boolean hasPermissaoByModulo(Integer usuarioId, String modulo);

    boolean hasPermissaoByModulo(@NotNull Usuario usuario, String modulo);

    List<UsuarioEmpresa> findEmpresasByUsuario(Integer usuarioId);

    List<UsuarioSessao> findSessoesByUsuario(Integer usuarioId, Boolean ativo);

    List<UsuarioGrupo> findGrupoUsuariosByUsuario(Integer usuarioId);

    void saveGrupoUsuario(UsuarioGrupo usuarioGrupo) throws BusinessException;

    UsuarioSessao registraSessao(UsuarioSessao sessao, Integer usuarioId);

    UsuarioSessao getSessaoUsuarioByToken(String token);

    Boolean saveFalhasLogin(Integer usuarioId, Integer nroFalhas, String statusUsuario) throws BusinessException;

    void registraUltimoLogin(Usuario usuario);

    /**
     * The overload below takes the same arguments without descricao.
     */
    void registraAuditoria(Integer usuarioId, String login, Integer tenantId, TipoEventoAuditoria tipoEvento, TipoModulo modulo, String descricao);

    void registraAuditoria(Integer usuarioId, String login, Integer tenantId, TipoEventoAuditoria tipoEvento, TipoModulo modulo);

    /**
     * The parameter order is empresa then usuario, the opposite of the method name. Both are
     * Integer, so a swap compiles.
     */
    UsuarioEmpresa getUsuarioByIdAndEmpresa(Integer empresaId, Integer usuarioId);

    Page<UsuarioEmpresa> findUsuariosByEmpresa(Integer empresaId, String nome, List<String> permissoes, LocalDateTime ultimoAcesso, Boolean ativo, Pageable pageable);

    Page<Usuario> findUsuariosByEmpresasAndGrupos(FindUsuariosEmpresaDTO filters, Pageable pageable);

    UsuarioEmpresa saveUsuarioEmpresa(UsuarioEmpresa usuario) throws BusinessException;

    List<UsuarioEmpresa> saveUsuariosEmpresa(List<UsuarioEmpresa> usuarios, Integer tenantId) throws BusinessException;

    List<GrupoAcessoUsuario> findGruposAcessoUsuarios(String nome, String status);

    List<ModuloAcesso> findModulos();

    List<PermissaoAcessoGrupo> findPermissoesByGrupo(Integer grupoId);

    Set<ModuloAcesso> findPermissoesByUsuario(Integer usuarioId);

    void savePermissoes(Integer grupoId, List<PermissaoAcessoGrupo> permissoes, String motivo, Integer tenantId);

    Page<UsuarioAuditoria> findAuditoria(String login, String remoteAddr, LocalDate dataInicio, LocalDate dataFim, Integer usuarioId, List<TipoEventoAuditoria> tiposEvento, TipoModulo tipoModulo, Pageable pageable);

    UsuarioSave getUsuarioSavedById(Integer id);

    boolean isMD5OrSHA1Hash(String str);

    /**
     * Takes primitive int, so a null ID can't be passed. Other user methods take Integer.
     */
    void deleteUsuario(int usuarioId);

    Boolean deleteAreasUsuario(Integer usuarioId);

    GrupoAcessoUsuario getGrupoAcessoUsuarioById(Integer grupoId);

    GrupoAcessoUsuario saveGrupoAcessoUsuario(GrupoAcessoUsuario grupoAcesso, Integer tenantId) throws BusinessException;

    void deleteGrupoAcessoUsuario(Integer grupoAcessoId) throws BusinessException;

    Usuario validateUserByBearerToken(String bearerToken);

    boolean validateUserByRequest(String tenant);

    String transformToMD5(String string) throws BusinessException;

    String getIpExterno(HttpServletRequest request);

    /**
     * Overload without a request argument, next to the one that reads the given
     * HttpServletRequest.
     */
    String getIpExterno();

    void createSession(HttpServletRequest request, Usuario usuario, String sessionId);

    void invalidateUserSessions (Usuario usuario);

    void logoutByToken(HttpServletRequest request);

    @NotNull
    Usuario requireNonInativoUser(@NotNull Usuario user);

    @NotNull
    Usuario requireAdminUser(@NotNull Usuario user);
}
