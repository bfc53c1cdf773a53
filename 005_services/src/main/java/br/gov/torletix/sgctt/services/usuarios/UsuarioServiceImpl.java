/*
 * Creates and updates users on behalf of an administrator caller. Each public call writes the user
 * row, its profile, its group links and its company links in one write transaction. createUsuario
 * and updateUsuario each check admin rights and login uniqueness in their own way, then hand off
 * to saveUsuarioInternal. That method fills in defaults, hashes the password, checks CPF/CNPJ
 * uniqueness and performs the writes in a fixed order. Groups and companies are replaced in full
 * on every save, each row records the logged-in user's id, and an audit entry is registered
 * against the first requested company.
 */
package br.gov.torletix.sgctt.services.usuarios;

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.TipoUsuario;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresaPK;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupoPK;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioPerfil;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioSave;
import br.gov.torletix.sgctt.core.dto.usuario.SaveUsuarioRequestDTO;
import br.gov.torletix.sgctt.core.dto.usuario.UsuarioEmpresaDTO;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioEmpresaDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioGrupoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioPerfilDAO;

import jakarta.validation.Valid;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementação do serviço de usuários — criação e atualização.
 * Garante integridades de regras de CPF/Login única e de relacionamento corretos com Empresas / Grupos.
 * Orquestra chamadas ao SegurancaService para válidações de permissão e trilha / Auditoria.
 */
@Service
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class UsuarioServiceImpl implements UsuarioService {

    private static final Logger logger = LoggerFactory.getLogger(UsuarioServiceImpl.class);

    private final SegurancaService segurancaService;
    private final UsuarioPerfilDAO usuarioPerfilDAO;
    private final UsuarioDAO usuarioDAO;
    private final UsuarioEmpresaDAO usuarioEmpresaDAO;
    private final UsuarioGrupoDAO usuarioGrupoDAO;

    /**
     * Cria um novo usuário com todas as suas associações essenciais (Perfil, Empresas, Grupos).
     * Verifica se a permissão é de Administrador, se o Login já existe e se o CPF não pertence a outro usuário.
     *
     * @return o objeto UsuarioSave inserido
     */
    @Override
    @Transactional
    public UsuarioSave createUsuario(@Valid SaveUsuarioRequestDTO create, Usuario usuarioLogado, String userIP) {
        // The admin requirement is checked before any lookup or write.
        segurancaService.requireAdminUser(usuarioLogado);

        // Validate user uniqueness
        Usuario existingUser = usuarioDAO.getByLogin(create.usuario().login());
        // Any existing user with this login blocks creation. On update, the same check instead
        // accepts a match with the user being edited.
        if (existingUser != null) {
            throw new ErrorCodeException(ErrorCode.USER_LOGIN_ALREADY_USED);
        }

        // A null id selects insert mode in saveUsuarioInternal.
        return saveUsuarioInternal(null, create, usuarioLogado.getId(), userIP);
    }

    /**
     * Atualiza um usuário existente, reconciliando os relacionamentos de Empresas/Grupos
     * com as informações enviadas e impedindo duplicidade de login com outros usuários.
     */
    @Override
    @Transactional
    public UsuarioSave updateUsuario(int idUsuario, @Valid SaveUsuarioRequestDTO update, Usuario usuarioLogado, String userIP) {
        segurancaService.requireAdminUser(usuarioLogado);

        // Existence is checked before the login lookup, so an unknown id reports USER_NOT_FOUND_ID
        // with the id placed into %id%.
        if (!usuarioDAO.existsById(idUsuario)) {
            throw new ErrorCodeException(ErrorCode.USER_NOT_FOUND_ID, "%id%", String.valueOf(idUsuario));
        }

        Usuario userByLogin = usuarioDAO.getByLogin(update.usuario().login());
        // A login owned by the same id is allowed. For example, updating user 12 with its current
        // login passes, while a login owned by user 30 fails.
        if (userByLogin != null && !userByLogin.getId().equals(idUsuario)) {
            throw new ErrorCodeException(ErrorCode.USER_LOGIN_ALREADY_USED);
        }

        return saveUsuarioInternal(idUsuario, update, usuarioLogado.getId(), userIP);
    }

    /**
     * Shared insert and update path that writes the user, profile, audit entry, groups and
     * companies in that order and returns what it wrote. A null idUsuario means insert. Otherwise
     * the id is set on the entity so the save targets that row.
     */
    private UsuarioSave saveUsuarioInternal(Integer idUsuario, SaveUsuarioRequestDTO request, Integer idUsuarioLogado, String userIP) {
        Usuario usuario = request.usuario().toEntity();
        if (idUsuario != null) usuario.setId(idUsuario);

        UsuarioPerfil perfil = request.perfil().toEntity();

        // LÓGICA DE SENHA
        if (idUsuario != null) { // UPDATE MODE
            // In update mode, a null or empty password keeps the stored one. If the stored user
            // has no profile, the password stays null or empty and reaches the hash check
            // unchanged.
            Usuario usuarioAtual = usuarioDAO.getById(idUsuario);
            // Se a senha no request for nula ou vazia, recupera a atual do banco
            if (perfil.getSenha() == null || perfil.getSenha().isEmpty()) {
                if (usuarioAtual.getPerfil() != null) {
                    perfil.setSenha(usuarioAtual.getPerfil().getSenha());
                }
            }
        } else { // INSERT MODE
            // Se não veio senha, coloca a senha padrão
            if (perfil.getSenha() == null || perfil.getSenha().isEmpty()) {
                // In insert mode, a missing password falls back to a fixed default before hashing.
                perfil.setSenha("<DEFAULT_PASSWORD>");
            }
        }

        // Transform senha para MD5
        if (!segurancaService.isMD5OrSHA1Hash(perfil.getSenha())) {
            // Values the hash check recognises are kept as given, and anything else is replaced by
            // its MD5 form. This means the stored password copied in update mode is not hashed
            // twice, provided the check recognises it.
            perfil.setSenha(segurancaService.transformToMD5(perfil.getSenha()));
        }

        // A null or empty type defaults to the ACESSO_NORMAL code. A missing administrador or
        // bloqueado flag defaults to 0.
        if (usuario.getTipo() == null || usuario.getTipo().isEmpty()) {
            usuario.setTipo(TipoUsuario.ACESSO_NORMAL.getCode());
        }

        if (perfil.getAdministrador() == null) {
            perfil.setAdministrador(0);
        }

        if (perfil.getBloqueado() == null) {
            perfil.setBloqueado(0);
        }
        // This check runs before any write, so a CPF/CNPJ conflict stops the save before this
        // method persists anything. In insert mode, the id passed is whatever the entity built
        // from the request carries.
        validateCpfIsUnique(usuario.getId(), perfil);

        logger.debug("Salvando usuário");
        // The returned entity is kept because the profile, groups and companies below need its id.
        usuario = usuarioDAO.save(usuario, idUsuarioLogado);

        // The profile is linked only after the user is saved, so it receives the saved user's id.
        perfil.setIdUsuario(usuario.getId());
        usuarioPerfilDAO.save(perfil, idUsuarioLogado);

        // Save auditoria
        Integer idEmpresaAudit = request.empresas().getFirst().idEmpresa();
        // The audit entry uses the first company in the request. List.getFirst throws
        // NoSuchElementException when empresas is empty, before any group or company is written.
        segurancaService.registraAuditoria(idEmpresaAudit,
                String.format("Incluindo/Modificando usuario %s", usuario.getNome()), idUsuarioLogado,
                TipoEventoAuditoria.EVENTO_REGRA_NEGOCIO, TipoModulo.SEGURANCA, userIP);

        // Grupos
        logger.debug("Removendo grupos de usuário anterior");
        // Groups are replaced, not merged. All existing links are deleted and each id in grupos is
        // inserted again, so an empty list leaves the user with no groups.
        usuarioDAO.deleteGruposByUsuario(usuario.getId());

        // One timestamp is shared by every group and company row written in this call.
        LocalDateTime sysDate = LocalDateTime.now();
        List<UsuarioGrupo> savedGrupos = new ArrayList<>();
        for (Integer grupoId : request.grupos()) {
            UsuarioGrupo grupo = new UsuarioGrupo();
            grupo.setId(new UsuarioGrupoPK(usuario.getId(), grupoId));
            grupo.setDatHorCadastro(sysDate);
            grupo.setIdUsuarioIns(idUsuarioLogado);
            grupo.setFonte(AuthenticationSource.DATABASE);
            logger.debug("Salvando grupo de usuário '{}'", grupoId);
            usuarioGrupoDAO.save(grupo);
            savedGrupos.add(grupo);
        }

        // Empresas
        logger.debug("Removendo empresas de usuário anterior");
        // Companies are replaced the same way. The current links are loaded and deleted, then one
        // row is inserted per entry in empresas, carrying the user, the profile and the
        // uuidAssinatura and uuidRubrica values.
        List<UsuarioEmpresa> empsUser = usuarioEmpresaDAO.findEmpresasByUsuario(usuario.getId());
        usuarioEmpresaDAO.deleteAll(empsUser);

        List<UsuarioEmpresa> savedEmpresas = new ArrayList<>();
        for (UsuarioEmpresaDTO empresaDto : request.empresas()) {
            UsuarioEmpresa empresa = new UsuarioEmpresa();
            empresa.setId(new UsuarioEmpresaPK(usuario.getId(), empresaDto.idEmpresa()));
            empresa.setUuidAssinatura(empresaDto.uuidAssinatura());
            empresa.setUuidRubrica(empresaDto.uuidRubrica());
            empresa.setDatHorCadastro(sysDate);
            empresa.setIdUsuarioIns(idUsuarioLogado);
            empresa.setUsuario(usuario);
            empresa.setPerfil(perfil);
            logger.debug("Salvando empresa de usuário");
            usuarioEmpresaDAO.save(empresa);
            savedEmpresas.add(empresa);
        }

        // The result holds the objects built in this method rather than a reload from the
        // database.
        UsuarioSave saved = new UsuarioSave();
        saved.setIdUsuario(usuario.getId());
        saved.setUsuario(usuario);
        saved.setPerfil(perfil);
        saved.setGrupos(savedGrupos);
        saved.setEmpresas(savedEmpresas);
        return saved;
    }

    /**
     * Rejects a CPF/CNPJ already held by another user, and skips the check when the value is null
     * or empty. The DAO receives the user id along with the value, and the result is checked again
     * here for an exact value match. In insert mode any match fails, while in update mode a match
     * on the same user id passes. For example, user 12 keeping its own CPF passes, but user 12
     * taking user 30's CPF fails.
     */
    private void validateCpfIsUnique(Integer idUsuario, UsuarioPerfil perfil) {
        if (perfil.getCpfCnpj() != null && !perfil.getCpfCnpj().isEmpty()) {
            UsuarioPerfil existingCpf = usuarioPerfilDAO.getUsuarioPerfilByCpf(idUsuario, perfil.getCpfCnpj());
            if (existingCpf != null && existingCpf.getCpfCnpj().equals(perfil.getCpfCnpj())) {
                if (idUsuario == null || !existingCpf.getIdUsuario().equals(idUsuario)) {
                    throw new ErrorCodeException(ErrorCode.USER_CPF_CNPJ_ALREADY_USED);
                }
            }
        }
    }
}
