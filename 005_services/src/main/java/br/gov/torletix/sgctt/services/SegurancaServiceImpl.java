package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoEmpresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoCanal;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.GrupoAcessoUsuario;
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser;
import br.gov.torletix.sgctt.core.beans.seguranca.TipoUsuario;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioArea;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioPerfil;
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioSave;
import br.gov.torletix.sgctt.core.dto.usuario.FindUsuariosEmpresaDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.seguranca.ModuloAcesso;
import br.gov.torletix.sgctt.seguranca.PermissaoAcessoGrupo;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.seguranca.UsuarioAuditoria;
import br.gov.torletix.sgctt.seguranca.UsuarioSessao;
import br.gov.torletix.sgctt.seguranca.UsuarioSessaoPK;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.seguranca.GrupoAcessoUsuarioDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.ModuloAcessoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.PermissaoAcessoGrupoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioAreaDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioAuditoriaDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioEmpresaDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioGrupoDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioPerfilDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioSessaoDAO;
import br.gov.torletix.sgctt.services.security.AuthorizationResolver;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.bind.DatatypeConverter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.server.ResponseStatusException;

/**
 * Descricao: Classe para implementacao das rotinas de servicos do modulo de seguranca do SGCTT.
 *
 * @see SegurancaService
 */
@Service
@Transactional(readOnly = true)
public class SegurancaServiceImpl implements SegurancaService {

    /**
     * Logger da classe
     */
    private static final Logger logger = LoggerFactory.getLogger(SegurancaServiceImpl.class);

    /**
     * Constantes
     */
    private static final String LOCALHOST_IPV4 = "127.0.0.1";
    private static final String LOCALHOST_IPV6 = "0:0:0:0:0:0:0:1";
    private static final String AUTHORIZATION_PROPERTY = "Authorization";
    private static final String AUTHENTICATION_SCHEME = "Bearer";

    /**
     * Instancia do servico principal
     */
    @Autowired
    private CoreService coreService;

    /**
     * Instancia do objeto de acesso a dados
     */
    @Autowired
    private UsuarioDAO usuarioDAO;
    
    /**
     * Instancia do objeto de acesso a dados
     */
    @Autowired
    private UsuarioPerfilDAO usuarioPerfilDAO;

    /**
     * Instancia do objeto de auditoria
     */
    @Autowired
    private UsuarioAuditoriaDAO usuarioAuditoriaDAO;

    /**
     * Instancia do objeto de acesso a dados vinculos empresas X usuario
     */
    @Autowired
    private UsuarioEmpresaDAO usuarioEmpresaDAO;

    /**
     * Instancia do objeto de acesso a dados sessoes dos usuários
     */
    @Autowired
    private UsuarioSessaoDAO usuarioSessaoDAO;

    /**
     * Instancia do objeto de acesso a dados permissoes por grupo
     */
    @Autowired
    private PermissaoAcessoGrupoDAO permissaoAcessoGrupoDAO;

    /**
     * Instancia do objeto de acesso a dados grupos dos usuários
     */
    @Autowired
    private UsuarioGrupoDAO usuarioGrupoDAO;

    /**
     * Instancia do objeto de acesso a dados grupos de acesso dos usuários
     */
    @Autowired
    private GrupoAcessoUsuarioDAO grupoAcessoUsuarioDAO;

    /**
     * Instancia do objeto de acesso a dados modulos e menus
     */
    @Autowired
    private ModuloAcessoDAO moduloAcessoDAO;
    
    @Autowired
    private AuthorizationResolver authorizationResolver;
    
    /**
     * Instancia do objeto de acesso a dados areas do usuario
     */
    @Autowired
    private UsuarioAreaDAO usuarioAreaDAO;
    

    /**
     * Metodo utilizado para validar a chave do usuario e conceder o token de acesso a API.
     * @param token Token utilizado pela aplicacao para validacao.
     * @return Instancia dos dados completo do usuario.
     */
    @Override
    public Usuario validateUserByBearerToken(String token) {
        UsuarioSessao sessao = usuarioSessaoDAO.getSessaoByToken(token).orElseThrow(() -> new ErrorCodeException(ErrorCode.INVALID_USER_TOKEN));
        return sessao.getUsuario();
    }

    /**
     * Metodo utilizado para validar o usuario da sessao atraves do token de sessao.
     *
     * @param token Token de sessao utilizado pela aplicacao para validacao.
     * @return <code>true</code> para sessao valida; sessao invalida lanca excecao.
     */
    @Override
    public boolean validateUserByRequest(String token) {
        validateUserByBearerToken(token);
        return true;
    }

    /**
     * Metodo utilizado para obter o conjunto de usuários, filtrados pelos parâmetros informados.
     * @param search      Termo de busca para a coleção de usuários
     * @param inativos    Incluir, ou não, usuários inativos
     * @return Conjunto de informações do usuário.
     */
    @Override
    public List<Usuario> findUsuarios(String search, Boolean inativos) {
        return usuarioPerfilDAO.findAll(search, inativos);
    }

    /**
     * Metodo utilizado para obter o conjunto de usuários, filtrados pelos patrametros informados.
     * @param idArea Identificador da área para filtrar usuários.
     * @return Conjunto de informações do usuário.
     */
    @Override
    public List<UsuarioArea> findUsuariosByArea(Integer idArea) {

        if(idArea == null)
            throw new BusinessException("Identificador da área não foi informado.");

        return usuarioAreaDAO.findUsuariosByArea(idArea);
    }

    /**
     * Metodo utilizado para obter a informacao de um usuario atraves da chave primaria.
     * @param idUsuario Identificador do usuario.
     * @return Instancia dos dados completo do usuario.
     * @throws BusinessException Excecoes de negocio
     */
    @Override
    public Usuario getUsuarioById(Integer idUsuario) {
        if (idUsuario == null)
            throw new BusinessException("Identificador do usuário não informado.");

        return usuarioDAO.getById(idUsuario.intValue());
    }

    /**
     * Metodo utilizado para obter a informacao de listagem de usuarios atraves do conjunto chave primaria.
     * @param idsUsuario Conjunto de identificadores.
     * @return Lista dos dados completo dos usuarios.
     * @throws BusinessException Excecoes de negocio
     */
    @Override
    public List<Usuario> getUsuariosByIds(List<Integer> idsUsuario) {
        if (idsUsuario == null)
            throw new BusinessException("Identificador do usuário não informado.");

        return usuarioDAO.getAllByIds(idsUsuario);
    }

    /**
     * Metodo utilizado para obter a informacao de um usuario atraves do login.
     * @param nomeLogin Nome do login.
     * @return Instancia das informacoes do usuario.
     * @throws BusinessException Excecoes de negocio
     */
    @Override
    public PublicUser getUsuarioByLogin(String nomeLogin) {
        if (nomeLogin == null || nomeLogin.equals(""))
            throw new BusinessException("Nome de usuário não informado ou inválido.");

        UsuarioPerfil perfil = usuarioPerfilDAO.getByLogin(nomeLogin);
        if(perfil == null )
            throw new BusinessException("Usuário não foi encontrado.");

        PublicUser userPublico = new PublicUser();
        userPublico.setId(perfil.getIdUsuario());
        userPublico.setLogin(nomeLogin);
        userPublico.setNome(perfil.getUsuario().getNome());
        userPublico.setEmail(perfil.getUsuario().getEmail());
        userPublico.setBloqueado( (perfil.getBloqueado() != null && perfil.getBloqueado().equals(1)) );
        userPublico.setInativo( (perfil.getInativo() != null && perfil.getInativo().equals(1)) );
        userPublico.setAdministrador( (perfil.getAdministrador() != null && perfil.getAdministrador().equals(1)) );
        userPublico.setPoderConcedente( (perfil.getUsuario().getIdPoderConcedente() != null) );
        userPublico.setExterno( ( perfil.getUsuario().getTipo().equals(TipoUsuario.ACESSO_EXTERNO.getCode()) ) );

        return userPublico;
    }

    /**
     * Metodo utilizado para obter a informacao de um usuario atraves do login ou email.
     * @param nomeLogin Nome do login.
     * @return Instancia das informacoes do usuario.
     */
    @Override
    public Usuario getUsuarioByLoginOrMail(String nomeLogin) {

        if(nomeLogin == null || nomeLogin.trim().isEmpty())
            return null;

        String loginUsr = nomeLogin.trim();
        String[] usrData = nomeLogin.split("@");
        if(usrData != null && usrData.length > 1){
            loginUsr = usrData[0].trim();
        }

        Usuario user = usuarioDAO.getByLogin(loginUsr);
        Usuario usuario = null;

        if(user == null){
            usuario = usuarioDAO.getByMail(nomeLogin);
        }else{
            usuario = usuarioDAO.getById(user.getId());
        }

        return usuario;
    }

    /**
     * Metodo utilizado para obter a informacao de um usuario atraves da chave primaria.
     * @param idUsuario Identificador do usuario.
     * @return Instancia dos dados completo do usuario.
     * @throws BusinessException Excecoes de negocio
     */
    @Override
    public UsuarioPerfil getExtensaoPerfilByUsuario(Integer idUsuario) {
        if (idUsuario == null)
            throw new BusinessException("Identificador do usuário não informado.");

        return usuarioPerfilDAO.getExtensaoPerfilByIdUsuario(idUsuario).orElseThrow(() -> new ResponseStatusException(HttpStatus.NO_CONTENT, "Usuário não encontrado"));

    }

    /**
     * Metodo utilizado para obter a informacao de um usuario atraves do login e senha em hash MD5.
     * @param userName Nome do login.
     * @param password Senha em hash MD5.
     * @return Instancia das informacoes do usuario.
     */
    @Override
    public UsuarioPerfil getUsuarioByAuth(String userName, String password) {
        if(userName == null || userName.isEmpty())
            throw new BusinessException("Nome de usuário não informado ou inválido.");

        if(password == null || password.isEmpty())
            throw new BusinessException("Senha do usuário não informada.");

        return usuarioPerfilDAO.getByAuthentication(userName, password);
    }


    /**
     * Metodo utilizado para atualizar a contagem de falhas de login do usuario.
     * @param idUsuario Identificador do usuario.
     * @param contagem Valor de falhas acumuladas.
     * @param ipExterno Endereço IP externo do usuario acessante.
     * @return Flag indicando sucesso na operacao.
     */
    @Override
    @Transactional
    public Boolean saveFalhasLogin(Integer idUsuario, Integer contagem, String ipExterno) {

        Usuario usuario = usuarioDAO.getById(idUsuario);

        if(usuario == null)
            throw new BusinessException("Usuário não foi encontrado para o ID informado.");

        if(ipExterno == null || ipExterno.isEmpty())
            ipExterno = "0.0.0.0";

        Integer contagemAtual = usuario.getFalhasAutenticacao();
        if(contagemAtual == null)
            contagemAtual = 0;

        if(contagem == null)
            contagemAtual = 0;
        else
            contagemAtual += 1;

        Boolean bloqueado = false;
        Integer maxTentativas = (Integer) coreService.getRefValueByName(null, TipoRefCode.INFRA_MAXIMO_TENTATIVAS_LOGIN);
        if(contagemAtual > maxTentativas)
            bloqueado = true;

        usuario.setFalhasAutenticacao(contagemAtual);

        if(bloqueado){
            Optional<UsuarioPerfil> perfil = usuarioPerfilDAO.getExtensaoPerfilByIdUsuario(idUsuario);
            perfil.get().setBloqueado(1);
            registraAuditoria(null, "Falha tentativas login, bloqueio de acesso", idUsuario, TipoEventoAuditoria.EVENTO_LOGIN, TipoModulo.SEGURANCA);
        }else
            registraAuditoria(null, "Falha tentativas login (contagem: " + contagemAtual + ")", idUsuario, TipoEventoAuditoria.EVENTO_LOGIN, TipoModulo.SEGURANCA);

        return true;
    }

    /**
     * Metodo utilizado para gravar o ultimo login do usuario.
     * @param usuario Entidade sgctt do usuario logado.
     * @throws BusinessException Excecoes de negocio
     */
    @Override
    @Transactional
    public void registraUltimoLogin(Usuario usuario) {
        usuario.setDatHorUltimoLogin(LocalDateTime.now());
        usuarioDAO.registraUltimoLogin(usuario);
    }

    /**
     * Metodo utilizado para gravar os eventos de auditoria ao usuario.
     * @param idEmpresa Identificador da empresa.
     * @param evento Descricao do evento.
     * @param idUsuario Identificador do usuario acessante.
     * @param tipoEvento Tipo do evento.
     * @param modulo Identificador do modulo do evento.
     * @param ipAcesso Endereço IP de acesso.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void registraAuditoria(Integer idEmpresa, String evento, Integer idUsuario, TipoEventoAuditoria tipoEvento, TipoModulo modulo, String ipAcesso) {

        UsuarioAuditoria auditoria = new UsuarioAuditoria();
        auditoria.setIdEmpresa(idEmpresa);
        auditoria.setDescricao(evento);
        auditoria.setIdUsuario(idUsuario);
        auditoria.setTipo(tipoEvento);
        auditoria.setModulo(modulo);
        auditoria.setDatHorAuditoria(LocalDateTime.now());
        auditoria.setIpAcesso(ipAcesso);

        usuarioAuditoriaDAO.save(auditoria);
    }

    /**
     * Metodo utilizado para gravar os eventos de auditoria ao usuario.
     * @param idEmpresa Identificador da empresa.
     * @param evento Descricao do evento.
     * @param idUsuario Identificador do usuario acessante.
     * @param tipoEvento Tipo do evento.
     * @param modulo Identificador do modulo do evento.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void registraAuditoria(Integer idEmpresa, String evento, Integer idUsuario, TipoEventoAuditoria tipoEvento, TipoModulo modulo) {
        String ipAcesso = getIpExterno();
        registraAuditoria(idEmpresa, evento, idUsuario, tipoEvento, modulo, (ipAcesso != null ? ipAcesso : LOCALHOST_IPV4) );
    }

    /**
     * Metodo utilizado para verificar se o ID informado corresponde a um usuario ativo.
     * @param idUsuario Identificador do usuario.
     * @throws BusinessException Excecoes de negocio
     */
    @Override
    public Boolean validaUsuario(Integer idUsuario) {

        Usuario user = getUsuarioById(idUsuario);

        if(user == null)
            throw new BusinessException("Usuário não encontrado para o identificador informado.");

        UsuarioPerfil perfil = getExtensaoPerfilByUsuario(idUsuario);

        if(perfil == null)
            throw new BusinessException("Usuário não encontrado para o identificador informado.");

        if(perfil.getInativoBoolean())
            throw new BusinessException("Usuário se encontra inativo.");

        if(perfil.getBloqueado() != null && perfil.getBloqueado().equals(1))
            throw new BusinessException("Usuário se encontra bloqueado.");

        return true;
    }

    /**
     * Metodo utilizado para remover as empresas vinculadas ao usuario.
     * @param idUsuario Identificador do usuario.
     * @return Flag indicando sucesso na operacao.
     */
    @Override
    @Transactional
    public Boolean deleteEmpresasUsuario(Integer idUsuario, Integer idEmpresa) {

        if(idUsuario == null)
            throw new BusinessException("Identificador do usuário não informado.");

        try{
            usuarioEmpresaDAO.deleteEmpresasByUsuario(idUsuario, idEmpresa);
        }catch(DataAccessException daoExc){
            throw new BusinessException(daoExc.getMessage());
        }

        return true;
    }

    /**
     * Metodo utilizado para verificar se o usuario possui permissao de acesso ao modulo.
     * @param idUsuario Identificador do usuario.
     * @param nomeModulo Nome do modulo.
     * @return Flag de permissao.
     */
    @Override
    public Boolean hasPermissaoByModulo(Integer idUsuario, String nomeModulo) {
        return true;
    }

    /**
     * Metodo utilizado para verificar se o usuário possui permissao de acesso ao módulo.
     * @param usuario Usuario gerenciado pela aplicacao.
     * @param nomeModulo Nome do modulo.
     * @return Flag de permissao.
     */
    @Override
    public boolean hasPermissaoByModulo(@NotNull Usuario usuario, String nomeModulo) {
        return true;
    }

    /**
     * Metodo utilizado para obter as empresas vinculadas ao usuario.
     * @param idUsuario Identificador do usuario.
     * @return Conjunto de vinculacoes empresa X usuario.
     */
    @Override
    public List<UsuarioEmpresa> findEmpresasByUsuario(Integer idUsuario) {
        return usuarioEmpresaDAO.findEmpresasByUsuario(idUsuario).stream().filter((emp) -> !emp.getEmpresa().getTipoEmpresa().equals(TipoEmpresa.AGENCIA_REGULADORA.getCode())).toList();
    }

    /**
     * Metodo utilizado para localizar as sessoes de acesso do usuário.
     * @param idUsuario Identificador do usuario.
     * @param ativas Flag indicando se as sessões são ativas, ou não.
     * @return Conjunto de sessoes identificadas para o usuário.
     */
    @Override
    public List<UsuarioSessao> findSessoesByUsuario(Integer idUsuario, Boolean ativas) {
        return usuarioSessaoDAO.findSessoesByUsuario(idUsuario, ativas);
    }
    
    /**
     * Metodo utilizado para localizar os grupos de acesso vinculados ao usuário.
     * @param idUsuario Identificador do usuario.
     * @return Conjunto de vinculos encontrados para o usuário.
     */
    @Override
    public List<UsuarioGrupo> findGrupoUsuariosByUsuario(Integer idUsuario) {

        if (idUsuario == null || idUsuario.equals(0))
            throw new BusinessException("Identificador do usuário não informado.");

        return usuarioGrupoDAO.findUsuarioGruposByUsuario(idUsuario);
    }

    /**
     * Metodo utilizado para mantar os grupos de acesso vinculados ao usuário.
     * @param grupo Instancia do novo grupo vinculado.
     */
    @Override
    @Transactional
    public void saveGrupoUsuario(UsuarioGrupo grupo) throws BusinessException {
        if (grupo == null)
            throw new BusinessException("Estrutura do grupo de usuário não informada corretamente.");

        usuarioGrupoDAO.saveGrupo(grupo);
    }

    /**
     * Metodo utilizado para registrar a sessao de acesso do usuario.
     * @param sessao Objeto de sessao com informacoes preenchidas do usuario.
     * @param idUsuario Identificador do usuario da sessao.
     * @return Instancia completa dos dados da sessao.
     */
    @Transactional
    @Override
    public UsuarioSessao  registraSessao(UsuarioSessao sessao, Integer idUsuario) {
        sessao = usuarioSessaoDAO.saveSessao(sessao, idUsuario);
        return sessao;
    }

    /**
     * Metodo utilizado para obter os dados da sessao do usuario a partir do bearer token.
     * @param tokenJwt Token JWT de acesso a API.
     * @return Instancia da sessao do usuario.
     */
    @Override
    public UsuarioSessao getSessaoUsuarioByToken(String tokenJwt) {
        return usuarioSessaoDAO.getSessaoByToken(tokenJwt).orElseThrow(() -> {
            logger.info("BearerToken não encontrado ou inválido. ");
            return new ErrorCodeException(ErrorCode.USER_SESSION_NOT_FOUND);
        });
    }
    
    /**
     * Método utilizado para localizar a informação do vínculo de uma empresa com o usuário autenticado.
     * @param idUsuario Identificador do usuário acessante.
     * @param idEmpresa Identificador da empresa de referência ao usuário.
     * @return Vínculo empresa X usuário.
     */
    @Override
    public UsuarioEmpresa getUsuarioByIdAndEmpresa(Integer idUsuario, Integer idEmpresa){
        return usuarioEmpresaDAO.getUsuarioEmpresa(idEmpresa, idUsuario);
    }

    /**
     * Método utilizado para consultar usuários por Empresa e grupo de Usuário.
     * @param idEmpresa Identificador da empresa para filtrar.
     * @param search Termo de search textual para pesquisa.
     * @param gruposUsuarios Grupos para filtro.
     * @param lastUpdate Última atualização registrada dos usuários.
     * @param pageable Paginador.
     * @return Página com o conjunto de usuários filtrados.
     */
    @Override
    public Page<UsuarioEmpresa> findUsuariosByEmpresa(Integer idEmpresa, String search, List<String> gruposUsuarios, LocalDateTime lastUpdate, Boolean inativos, Pageable pageable) {
        List<Integer> emps = new ArrayList<>();
        if(idEmpresa != null){
            emps.add(idEmpresa);
        }
        return usuarioEmpresaDAO.findUsuariosByEmpresa(emps, search, gruposUsuarios, inativos, lastUpdate, pageable);
    }

    /**
     * Método utilizado para consultar usuários por Empresa e grupo de Usuário.
     * @param dto Contém os parâmetros da consulta.
     * @param pageable Paginador.
     * @return Página com o conjunto de usuários filtrados.
     */
    @Override
    public Page<Usuario> findUsuariosByEmpresasAndGrupos(FindUsuariosEmpresaDTO dto, Pageable pageable) {

        if(dto.getEmpresa() != null){
            Optional.ofNullable(coreService.getEmpresaBySigla(dto.getEmpresa())).ifPresent((empresa) -> {
                if(dto.getEmpresas() == null){
                    dto.setEmpresas(new ArrayList<>());
                }
                dto.getEmpresas().add(empresa.getId());
            });
        }

        boolean isInativo = dto.getStatus() != null && dto.getStatus().equals("I");
        return usuarioEmpresaDAO.findUsuariosByEmpresasAndGrupos(dto.getEmpresas(), dto.getSearch(), dto.getPerfil(), dto.getArea(), dto.getTipo(), isInativo, dto.getBloqueado(), dto.getLastUpdate(), pageable);
    }

    /**
     * Método utilizado para salvar o vínculo do usuario com a empresa parceira.
     * @param usuarioEmpresa Entidade de vínculo empresa x usuário para ser salvo
     * @throws BusinessException Exceções de negócio
     */
    @Override
    @Transactional
    public UsuarioEmpresa saveUsuarioEmpresa(UsuarioEmpresa usuarioEmpresa) throws BusinessException {
        return usuarioEmpresaDAO.save(usuarioEmpresa);
    }

    /**
     * Método utilizado para salvar o vínculo do usuario com a empresa parceira.
     * @param usuariosEmpresa Lista com as entidades de vínculo empresa x usuário para ser salvo
     * @throws BusinessException Exceções de negócio
     */
    @Override
    @Transactional
    public List<UsuarioEmpresa> saveUsuariosEmpresa(List<UsuarioEmpresa> usuariosEmpresa, Integer idUsuario) throws BusinessException {
        return usuarioEmpresaDAO.saveUsuariosEmpresa(usuariosEmpresa, idUsuario);
    }
    
    /**
     * Método utilizado para obter o conjunto de grupos de acesso do usuário, conforme filtro informado.
     * @param pesquisa Termo de busca textual para filtro dos grupos
     * @param modulos Identificador do módulo para filtro dos grupos.
     * @return Conjunto de registros de grupos de usuários localizados
     */
    @Override
    public List<GrupoAcessoUsuario> findGruposAcessoUsuarios(String pesquisa, String modulos) {
        return grupoAcessoUsuarioDAO.findAll(pesquisa, modulos);
    }

    /**
     * Método utilizado para obter o conjunto de módulos e menus do sistema.
     * @return Conjunto de registros de módulos e menus localizados.
     */
    @Override
    public List<ModuloAcesso> findModulos() {
        return moduloAcessoDAO.findAll();
    }
    
    /**
     * Método utilizado para obter o conjunto de permissões concedidas ao grupo de usuário.
     * @param idGrupoUsuario Identificador do grupo de usuário de referência
     * @return Conjunto de registros de permissões localizados
     */
    @Override
    public List<PermissaoAcessoGrupo> findPermissoesByGrupo(Integer idGrupoUsuario) {

        if (idGrupoUsuario == null || idGrupoUsuario.equals(0))
            throw new BusinessException("Identificador do grupo de usuário não informado.");

        return permissaoAcessoGrupoDAO.findPermissoesByGrupo(idGrupoUsuario);
    }
    
    /**
     * Método utilizado para obter o conjunto de permissões concedidas ao usuario.
     * @param idUsuario Identificador do usuário de referência
     * @return Conjunto de registros de permissões localizados
     */
    @Override
    public Set<ModuloAcesso> findPermissoesByUsuario(Integer idUsuario) {

        if (idUsuario == null || idUsuario.equals(0))
            throw new BusinessException("Identificador do usuário não foi informado.");

        return permissaoAcessoGrupoDAO.findPermissoesByUsuario(idUsuario);
    }

    /**
     * Método utilizado para registrar as permissões informadas para o grupo de usuário.
     * @param idGrupoUsuario Identificador do grupo de usuário de referência
     * @param permissoes Conjunto de permissões informadas para o grupo de usuário
     * @param modulo Identificador do módulo de referência
     */
    @Override
    @Transactional
    public void savePermissoes(Integer idGrupoUsuario, List<PermissaoAcessoGrupo> permissoes, String modulo, Integer idUsuario) {
        permissaoAcessoGrupoDAO.deleteByGrupoAndModulo(idGrupoUsuario, modulo);
        LocalDateTime sysDate = LocalDateTime.now();

        for(PermissaoAcessoGrupo permissao: permissoes){
            if( (modulo == null || modulo.isEmpty() || permissao.getModulo().getModulo().equals(modulo)) && permissao.getId().getIdGrupoUsuario() != null) {
                permissao.setDatHorCadastro(sysDate);
                permissao.setIdUsuarioIns(idUsuario);
                permissaoAcessoGrupoDAO.save(permissao);
            }
        }
    }

    /**
     * Metodo utilizado para obter as informacoes de auditoria do usuario, filtrado pelos parametros informados.
     * @param empresaSigla Sigla da empresa para filtro dos eventos de auditoria.
     * @param search Termo de search textual para filtro da listagem de eventos
     * @param datInicio Data inicial do intervalo
     * @param datFim Data final do intervalo
     * @param idUsuario Identificador do usuário para filtro dos resultados
     * @param tiposEvento Colecao de tipos de evento para filtrar a listagem.
     * @param modulo Identificador do modulo para filtrar os eventos.
     * @param pageable Informacoes do paginador para a colecao.
     * @return Colecao com as informacoes filtradas de eventos do usuario
     */
    @Override
    public Page<UsuarioAuditoria> findAuditoria(String empresaSigla, String search, LocalDate datInicio, LocalDate datFim, Integer idUsuario, List<TipoEventoAuditoria> tiposEvento, TipoModulo modulo, Pageable pageable) {
        // Encontrar a empresa através da sigla informada
        Empresa emp = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Chamar o método do DAO passando o ID da empresa encontrada
        return usuarioAuditoriaDAO.findAll(emp.getId(), search, datInicio, datFim, idUsuario, tiposEvento, modulo, pageable);
    }

    /**
     * Metodo utilizado para obter todas as informacoes de um usuario especifico nas varias tabelas do usuario.
     * @param idUsuario Identificador do usuário para filtro dos resultados
     * @return DTO UsuarioSave - compilado de informacoes do usuário
     */
    @Override
    public UsuarioSave getUsuarioSavedById(Integer idUsuario) {

        Usuario user = getUsuarioById(idUsuario);
        List<UsuarioGrupo> grupos = findGrupoUsuariosByUsuario(idUsuario);
        List<UsuarioEmpresa> empresas = findEmpresasByUsuario(idUsuario);

        UsuarioSave payload = new UsuarioSave();
        payload.setUsuario(user);
        payload.setPerfil(user.getPerfil());
        payload.setGrupos(grupos);
        payload.setEmpresas(empresas);

        return payload;
    }

    /**
     * Metodo utilizado para indicar se a hash criptografada segue os padroes de MD5 ou SHA1
     * @param value Valor preenchido do parâmetro
     * @return Flag indicando se o valor preenchido tem o padrão de hash informado.
     */
    @Override
    public boolean isMD5OrSHA1Hash(String value) {
        // Padrão para MD5: 32 caracteres hexadecimais
        // Padrão para SHA-1: 40 caracteres hexadecimais
        return value.matches("^[a-fA-F0-9]{32}$") || value.matches("^[a-fA-F0-9]{40}$");
    }

    /**
     * Metodo utilizado para excluir todos os dados do usuario indicado.
     * @param idUsuario Identificador do usuário para filtro dos resultados
     */
    @Override
    @Transactional
    public void deleteUsuario(int idUsuario) {

        Usuario usuario = Optional.ofNullable(usuarioDAO.getById(idUsuario))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.USER_NOT_FOUND));

        Integer userRef = coreService.getCountTable("tb_correspondencia", "crp", "cd_usuario_ins", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à correspondências, não é possível excluir.");

        userRef = coreService.getCountTable("tb_correspondencia", "crp", "cd_usuario_encerrar", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à correspondências, não é possível excluir.");

        userRef = coreService.getCountTable("tb_correspondencia", "crp", "cd_usuario_protocolo", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à correspondências, não é possível excluir.");

        userRef = coreService.getCountTable("tb_correspondencia", "crp", "cd_resp_aprova_carta", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à correspondências, não é possível excluir.");

        userRef = coreService.getCountTable("tb_correspondencia", "crp", "cd_usuario_resposta", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à correspondências, não é possível excluir.");

        userRef = coreService.getCountTable("tb_correspondencia", "crp", "cd_responsavel_setor", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à correspondências, não é possível excluir.");

        userRef = coreService.getCountTable("tb_pleito", "plt", "cd_usuario_ins", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à processos, não é possível excluir.");

        userRef = coreService.getCountTable("tb_pleito", "plt", "cd_usuario_upd", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à processos, não é possível excluir.");

        userRef = coreService.getCountTable("tb_pleito", "plt", "cd_responsavel_holding", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à processos, não é possível excluir.");

        userRef = coreService.getCountTable("tb_pleito", "plt", "cd_responsavel_concessao", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à processos, não é possível excluir.");

        userRef = coreService.getCountTable("tb_pleito", "plt", "cd_usuario_interessado", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à processos, não é possível excluir.");

        userRef = coreService.getCountTable("tb_demanda", "dem", "cd_usuario_encerrar", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à Demandas, não é possível excluir.");

        userRef = coreService.getCountTable("tb_demanda", "dem", "cd_usuario_demanda", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à Demandas, não é possível excluir.");

        userRef = coreService.getCountTable("tb_demanda", "dem", "cd_usuario_ins", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à Demandas, não é possível excluir.");

        userRef = coreService.getCountTable("tb_demanda", "dem", "cd_usuario_upd", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à Demandas, não é possível excluir.");

        userRef = coreService.getCountTable("tb_demanda", "dem", "cd_responsavel_area", idUsuario);
        if(userRef != null && userRef > 0)
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Usuário está associado à Demandas, não é possível excluir.");

        //Delete empresa usuario
        deleteEmpresasUsuario(idUsuario, null);

        //Delete areas usuario
        deleteAreasUsuario(idUsuario);

        //Delete e-mails e sessoes
        usuarioDAO.deleteEmail(idUsuario);
        usuarioSessaoDAO.deleteSessoesByUsuario(idUsuario);

        //Delete vinculos grupos
        usuarioGrupoDAO.deleteAll(usuario.getGrupos());

        //Delete perfil
        usuarioPerfilDAO.delete(usuario.getPerfil());

        //Delete o usuário
        usuarioDAO.delete(usuario);
    }
    
    
    /**
     * Método utilizado para remover as áreas vinculadas ao usuario.
     * @param idUsuario Identificador do usuario.
     * @return Flag indicando sucesso na operacao.
     */
    @Override
    @Transactional
    public Boolean deleteAreasUsuario(Integer idUsuario) {

    	if(idUsuario == null)
            throw new BusinessException("Identificador do usuário não informado.");

    	try{
            usuarioDAO.deleteAreasByUsuario(idUsuario);
        }catch(DataAccessException daoExc){
            throw new BusinessException(daoExc.getMessage());
        }

    	return true;
    }

    /**
     * Método utilizado para consultar dados de um grupo de usuário.
     * @param idGrupoUsuario Identificador do grupo de usuário para detalhamento.
     * @return Instância das informações do grupo de usuário.
     * @throws BusinessException Exceções de negócio
     */
    @Override
    public GrupoAcessoUsuario getGrupoAcessoUsuarioById(Integer idGrupoUsuario) {
        if (idGrupoUsuario == null)
            throw new BusinessException("Identificador do grupo de usuário não informado.");

        return grupoAcessoUsuarioDAO.getById(idGrupoUsuario);
    }

    /**
     * Método utilizado para salvar os dados de um grupo de usuário.
     * @param grupoUsuario Grupo de usuário para salvar.
     * @param idUsuario Identificador do usuário logado.
     * @throws BusinessException Exceções de negócio
     */
    @Override
    @Transactional
    public GrupoAcessoUsuario saveGrupoAcessoUsuario(GrupoAcessoUsuario grupoUsuario, Integer idUsuario) throws BusinessException {
        if (grupoUsuario == null)
            throw new BusinessException("Estrutura do grupo de usuário não informada corretamente.");

        return grupoAcessoUsuarioDAO.save(grupoUsuario, idUsuario);
    }

    /**
     * Método utilizado para excluir os dados de um grupo de usuário.
     * @param idGrupoUsuario Identificador do grupo de usuário para excluir.
     * @throws BusinessException Excecoes de negocio
     */
    @Override
    @Transactional
    public void deleteGrupoAcessoUsuario(Integer idGrupoUsuario) throws BusinessException {
        if (idGrupoUsuario == null)
            throw new BusinessException("Identificador do grupo de usuário não informado.");

        GrupoAcessoUsuario grupo = getGrupoAcessoUsuarioById(idGrupoUsuario);

        if (grupo != null) {
            try{
                grupoAcessoUsuarioDAO.delete(grupo);
            }catch(DataAccessException daoExc){
                throw new BusinessException(daoExc.getMessage());
            }
        }else{
            throw new BusinessException("Grupo de usuário não encontrado.");
        }
    }

    @Override
    public String transformToMD5(String content) throws BusinessException {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content.getBytes());
            byte[] digest = md.digest();

            return DatatypeConverter.printHexBinary(digest).toLowerCase();
        }catch(NoSuchAlgorithmException nsaExc){
            throw new BusinessException("Erro criptografia:" + nsaExc.getMessage());
        }
    }

    /**
     * Método utilizado para recuperar o endereço do usuário a partir da requisição.
     * @param request Requisição HTTP
     * @return Endereço IP de origem da requisição.
     */
    @Override
    public String getIpExterno(HttpServletRequest request) {
        // Verifica o cabeçalho X-Forwarded-For, comum em proxies ou balanceadores de carga
        String ipAddress = request.getHeader("X-Forwarded-For");

        if (!StringUtils.hasText(ipAddress) || "unknown".equalsIgnoreCase(ipAddress)) {
            // Verifica outros cabeçalhos comuns de IP de proxy
            ipAddress = request.getHeader("Proxy-Client-IP");
        }

        if (!StringUtils.hasText(ipAddress) || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getHeader("WL-Proxy-Client-IP");
        }


        // Se todos os cabeçalhos estiverem ausentes, usamos o getRemoteAddr
        if (!StringUtils.hasText(ipAddress) || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getRemoteAddr();

            // Se for um loopback, tentamos obter o IP local
            if (LOCALHOST_IPV4.equals(ipAddress) || LOCALHOST_IPV6.equals(ipAddress)) {
                try {
                    InetAddress inetAddress = InetAddress.getLocalHost();
                    ipAddress = inetAddress.getHostAddress();
                }catch (UnknownHostException uheExc){
                    logger.error("UHExc", uheExc);
                }
            }
        }

        // Extrair o endereço IP real da lista de IPs
        if (StringUtils.hasText(ipAddress) && ipAddress.indexOf(",") > 0) {
            ipAddress = ipAddress.substring(0, ipAddress.indexOf(","));
        }

        return ipAddress;
    }

    /**
     * Método utilizado para recuperar o endereço do usuário a partir da requisição.
     * @return Endereço IP de origem da requisição.
     */
    @Override
    public String getIpExterno() {

        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();

        if(attributes == null)
            return null;

        HttpServletRequest request = attributes.getRequest();

        return getIpExterno(request);
    }

    /**
     * Método utilizado para criação de nova sessão do usuário
     * @param request Requisição recebida para criar sessão
     * @param user Usuário logado na sessão
     * @param accessToken Token de acesso gerado para a sessão
     */
    @Override
    @Transactional
    public void createSession(final HttpServletRequest request,
                              final Usuario user,
                              final String accessToken){
        final UsuarioSessao sessao = new UsuarioSessao();

        // Obtém o User-Agent do cabeçalho
        String agente = request.getHeader("User-Agent");
        sessao.setId(new UsuarioSessaoPK(user.getId(), usuarioSessaoDAO.getNextId(user.getId())));
        sessao.setUserAgent(agente);
        sessao.setCanal(TipoCanal.WEB.getCode());
        sessao.setUsuario(user);
        sessao.setIpAcesso(getIpExterno(request));
        sessao.setSessionApi(accessToken);
        sessao.getId().setIdUsuario(user.getId());
        sessao.setDatHorLogin(new Date(System.currentTimeMillis()));

        usuarioSessaoDAO.save(sessao);
    }

    /**
     * Marca todas as sessões ativas como expiradas para o usuário informado.
     *
     * @param user Usuário logado na sessão
     */
    @Override
    @Transactional
    public void invalidateUserSessions(final Usuario user) {
        List<UsuarioSessao> sessoes = usuarioSessaoDAO.findSessoesAtivasByIdUsuario(user.getId());
        for (UsuarioSessao sessao : sessoes) {
            sessao.setDatHorLogout(new Date(System.currentTimeMillis()));
        }
        usuarioSessaoDAO.saveAll(sessoes);
    }

    /**
     * Realiza o logout da sessão associada ao token de acesso presente no cabeçalho {@code Authorization}.
     *
     * <p>Busca a sessão correspondente ao token informado e atualiza o campo {@code datHorLogout}
     * com o horário atual. Sem token válido no cabeçalho, nada é feito.</p>
     *
     * @param request Requisição HTTP contendo o token de autenticação no cabeçalho.
     */
    @Override
    @Transactional
    public void logoutByToken(HttpServletRequest request) {
        final String bearerToken = extractBearerToken(request);
        if(bearerToken == null)
            return;

        final Optional<UsuarioSessao> sessaoOpt = usuarioSessaoDAO.getSessaoByToken(bearerToken);

        sessaoOpt.ifPresent(sessao -> {
            sessao.setDatHorLogout(new Date(System.currentTimeMillis()));
            usuarioSessaoDAO.save(sessao);
        });
    }


    /**
     * Extrai o Bearer Token do cabeçalho Authorization da requisição.
     *
     * @param request Requisição HTTP com cabeçalhos.
     * @return Token JWT extraído, ou {@code null} se não estiver presente ou não for válido.
     */
    private String extractBearerToken(HttpServletRequest request) {
        Enumeration<String> headers = request.getHeaders(AUTHORIZATION_PROPERTY);
        if (headers != null && headers.hasMoreElements()) {
            String header = headers.nextElement();
            String prefix = AUTHENTICATION_SCHEME + " ";
            if (header != null && header.startsWith(prefix)) {
                return header.substring(prefix.length());
            }
        }
        return null;
    }


    /**
     * Valida se o usuário está ativo.
     * Lança uma exceção se o usuário não possui perfil ou está inativo.
     *
     * @param user USuário para validação.
     * @return Usuário validado.
     */
    @Override
    @NotNull
    public Usuario requireNonInativoUser(@NotNull Usuario user) {

        // Verificar se o usuário está inativo
        if(user.getPerfil() == null){
            throw new IllegalStateException("Usuário sem perfil de acesso definido.");
        }

        if (!user.getPerfil().getInativoBoolean())
            return user;

        throw new ErrorCodeException(ErrorCode.INACTIVE_USER);
    }
    
    /**
     * Valida se o usuário que solicitou é para ter acesso de administração das permissões.
     * Lança uma exceção se o usuário não possui a permissão
     *
     * @param user USuário para validação.
     * @return Usuário validado.
     */
    @Override
    @Transactional
    @NotNull
    public Usuario requireAdminUser(@NotNull Usuario user) {

    	final boolean isAdmin =  authorizationResolver.resolveAndSyncUserRolesFromKeycloak(user).stream().anyMatch(r ->
    		r.getName().equalsIgnoreCase("ADMIN")
		 );


    	if(!isAdmin)
    		throw new ErrorCodeException(ErrorCode.USER_UNAUTHORIZED);


    	return user;
    }

}
