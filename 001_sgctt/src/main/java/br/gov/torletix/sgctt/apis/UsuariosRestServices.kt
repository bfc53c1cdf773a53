/*
 * Serves the REST endpoints under /api/usuarios for listing users, reading access groups,
 * permissions and Keycloak roles, querying and recording audit entries, and creating, updating and
 * deleting users or changing passwords. Most handlers first resolve the caller from the request
 * token with getPrivateUsuarioByJWT or getUsuarioByJWT, turn the login into a full user through
 * SegurancaService, and then hand the work to the injected services. Several read handlers null
 * out ids, timestamps and inserting/updating user ids on the returned entities before they are
 * serialized. Those handlers turn a BusinessException, and often any exception, into an HTTP 400.
 * Mutating handlers are marked @Auditable, and the SpEL descriptions there read the handler's own
 * parameter names.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.GrupoAcessoUsuario
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresaAreaVO
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioGrupo
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioSave
import br.gov.torletix.sgctt.core.beans.seguranca.VOs.UsuarioChangePasswordRequestVO
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO
import br.gov.torletix.sgctt.core.dto.usuario.FindUsuariosEmpresaDTO
import br.gov.torletix.sgctt.core.dto.usuario.SaveUsuarioRequestDTO
import br.gov.torletix.sgctt.core.dto.usuario.UsuarioInfoResponseDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.seguranca.ModuloAcesso
import br.gov.torletix.sgctt.seguranca.PermissaoAcessoGrupo
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.seguranca.UsuarioAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.empresa.EmpresaService
import br.gov.torletix.sgctt.services.security.AuthenticationService
import br.gov.torletix.sgctt.services.security.AuthorizationResolver
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import br.gov.torletix.sgctt.services.usuarios.UsuarioService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import java.time.LocalDate

import org.slf4j.LoggerFactory
import org.springdoc.core.annotations.ParameterObject
import org.springframework.data.domain.Page
import org.springframework.data.domain.PageImpl
import org.springframework.data.domain.Pageable
import org.springframework.data.domain.Sort
import org.springframework.data.web.PageableDefault
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

/**
 * REST controller for user administration. The SegurancaService instance is both kept as a field
 * and passed up to BaseRestService, so the base class and these handlers share the same service.
 */
@Tag(name = "Usuários", description = "Serviços REST para gerenciamento de usuários do sistema")
@RestController
@RequestMapping("/api/usuarios")
@Validated
class UsuariosRestServices(
    private val segurancaService: SegurancaService,
    private val cadastroService: CadastroService,
    private val authorizationResolver: AuthorizationResolver,
    private val empresaService: EmpresaService,
    private val usuarioService: UsuarioService,
    private val authenticationService: AuthenticationService
) : BaseRestService(segurancaService) {
    private val logger = LoggerFactory.getLogger(UsuariosRestServices::class.java)

    /**
     * Searches the users of one or more companies using the filter DTO's fields. The paging comes
     * from the request's page, size and sort query parameters.
     */
    @Operation(
        summary = "Listagem de usuários por empresa",
        description = "Retorna os usuários associados com a empresa, através de filtro. Pode ser informado o termo de busca, para buscar por partes do nome do usuário. Ainda, pode ser informado o nome do perfil de usuário ou perfil interno."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Usuários encontrados com sucesso")])
    @GetMapping
    @ResponseBody
    fun findUsuariosEmpresa(
        @ParameterObject dto: FindUsuariosEmpresaDTO,
        pageable: Pageable
    ): Page<UsuarioEmpresaAreaVO> {
        logger.debug("Executando UsuarioRestServices GET usuariosByEmpresa...")
        // The service pages over its own result rows. One user can be repeated within a page, so
        // the VOs are deduplicated below.
        val usuariosPage = segurancaService.findUsuariosByEmpresasAndGrupos(dto, pageable)
        // distinct() relies on UsuarioEmpresaAreaVO equality. Rows that map to equal VOs collapse
        // into one entry, and the first one seen keeps its position.
        val distinctUsuariosVO =
            usuariosPage.content
                .map { UsuarioEmpresaAreaVO.fromUsuario(it) }
                .distinct()
        // The page is rebuilt with the deduplicated content but the original total. For example, a
        // page of 20 rows with 3 duplicates returns 17 items while totalElements still counts
        // every row of the underlying query.
        return PageImpl(distinctUsuariosVO, pageable, usuariosPage.totalElements)
    }

    @Operation(
        summary = "Listagem de usuários que já realizaram acesso e são do Keycloak",
    )
    /**
     * Runs the same service call and mapping as findUsuariosEmpresa. For the same DTO and paging
     * it returns the same page; only the route differs.
     */
    @GetMapping("keycloak")
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Usuários encontrados com sucesso")])
    @ResponseBody
    fun findUsuariosKeycloak(
        @ParameterObject dto: FindUsuariosEmpresaDTO,
        pageable: Pageable
    ): Page<UsuarioEmpresaAreaVO> {
        logger.debug("Executando UsuarioRestServices GET usuariosByEmpresa...")
        val usuariosPage = segurancaService.findUsuariosByEmpresasAndGrupos(dto, pageable)
        val distinctUsuariosVO =
            usuariosPage.content
                .map { UsuarioEmpresaAreaVO.fromUsuario(it) }
                .distinct()
        return PageImpl(distinctUsuariosVO, pageable, usuariosPage.totalElements)
    }

    @Operation(
        summary = "Listagem de permissões Keycloak",
        description = "Lista todas roles nos Grupos e Roles do Keycloak para utilizar em permissões no sistema"
    )
    @GetMapping("keycloak/permissoes")
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Permissões encontradas com sucesso")])
    @ResponseBody
    fun findPermissoes(
        request: HttpServletRequest,
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable
    ): Page<RoleDTO> {
        logger.debug("Executando UsuarioRestServices GET findPermissoes...")
        // The returned user is not used. The call is made only for its effect on the request
        // before the roles are listed.
        getPrivateUsuarioByJWT(request)
        // Both the optional search term and the paging go straight to the resolver, and its Page
        // is returned unchanged.
        return authorizationResolver.resolveAndSyncRolesFromKeycloak(search, pageable)
    }

    @Operation(
        summary = "Listagem de permissões Keycloak do usuário",
        description = "Lista todas roles nos Grupos e Roles de um usuário do Keycloak para utilizar em permissões no sistema"
    )
    @GetMapping("keycloak/permissoes/{idUsuario}")
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Permissões encontradas com sucesso")])
    @ResponseBody
    fun findPermissoesUsuario(
        request: HttpServletRequest,
        @PathVariable("idUsuario") idUsuario: Int
    ): Set<RoleDTO> {
        logger.debug("Executando UsuarioRestServices GET findPermissoes...")
        getPrivateUsuarioByJWT(request)
        // The path id goes to the resolver as is. The caller's own identity plays no part in which
        // user's roles are returned.
        return authorizationResolver.resolveAndSyncUserRolesFromKeycloak(idUsuario)
    }

    @PostMapping("keycloak/permissoes/{idUsuario}")
    @Operation(
        summary = "Endpoint para adição de role para usuário",
        description = "Endpoint para adição de role do Keycloak para usuário"
    )
    /**
     * The SpEL description reads #idUsuario, so renaming the path parameter breaks the audit text.
     */
    @Auditable(
        evento = TipoEventoAuditoria.USUARIO_ROLES_MODIFICAR,
        modulo = TipoModulo.SEGURANCA,
        descricao = "'Roles do usuário com id ' + #idUsuario + ' modificadas.'"
    )
    fun setUserRoles(
        request: HttpServletRequest,
        @PathVariable("idUsuario") idUsuario: Int,
        @RequestBody roles: Set<String>
    ): List<RoleDTO> {
        getPrivateUsuarioByJWT(request)
        // The service takes the role names first and the target user id second. It returns the
        // resulting roles as RoleDTOs, not the strings that were sent.
        return authenticationService.setUserRoles(roles, idUsuario)
    }

    @Operation(
        summary = "Informações detalhadas do usuário",
        description = "Retorna informações detalhadas do usuário autenticado, incluindo perfis, permissões, empresas associadas e dados pessoais."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Informações obtidas com sucesso")])
    @GetMapping("/info")
    fun getUserInfo(request: HttpServletRequest): UsuarioInfoResponseDTO {
        logger.debug("Executando UsuarioRestServices GET UserInfo...")
        // A missing caller is rejected before the try block. The ErrorCodeException therefore
        // escapes as is and is not rewrapped as a 400.
        val user = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        try {
            val perfil = segurancaService.getExtensaoPerfilByUsuario(user.id)
            // Only role names are kept, so the DTO receives plain strings instead of RoleDTO
            // objects.
            val permissoes =
                authorizationResolver.resolveAndSyncUserRolesFromKeycloak(user.id).map { it.name }
            // Each finder result that may be null is replaced by an empty list, so the DTO never
            // receives a null collection.
            val grupos = segurancaService.findGrupoUsuariosByUsuario(user.id) ?: listOf<UsuarioGrupo>()
            val empresas = segurancaService.findEmpresasByUsuario(user.id) ?: listOf()
            // filterNotNull also removes null entries inside the returned list, not just a null
            // list.
            val areas = (empresaService.findAgenciaAreasByResponsavel(user.id) ?: listOf()).filterNotNull()
            // The profile's own road is looked up only when idRodovia is set; otherwise it stays
            // null.
            val rodovia = perfil.idRodovia?.let { cadastroService.getRodoviaById(it) }
            // Loads every road with all filters null and an unpaged request, so the response holds
            // the full list each time.
            val rodovias = cadastroService.findRodovias(null, null, null, null, Pageable.unpaged()).content
            // The last argument is always an empty list in this handler.
            val dto = UsuarioInfoResponseDTO.from(
                user,
                perfil,
                permissoes,
                rodovias,
                rodovia,
                grupos,
                empresas,
                areas,
                listOf()
            )
            return dto
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getUserInfo", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            logger.error("Exc.getUserInfo", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Lista os grupos de acesso do usuário",
        description = "Retorna a lista de grupos de acesso associados ao usuário autenticado."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Grupos obtidos com sucesso")])
    @GetMapping("/grupos")
    @ResponseBody
    fun findGruposAcessoByUsuario(request: HttpServletRequest?): ResponseEntity<List<UsuarioGrupo>> {
        logger.debug("Executando UsuarioRestServices GET gruposUsuario...")
        try {
            // A null request makes `!!` throw a NullPointerException. The generic catch below
            // turns that into a 400.
            val pbUser = getUsuarioByJWT(
                request!!
            )
            // A token that resolves to no user also fails at `!!` and ends as a 400 through the
            // generic catch.
            val user = segurancaService.getUsuarioByLogin(pbUser!!.login)
            val result = segurancaService.findGrupoUsuariosByUsuario(user.id)
            // Each membership loses its back-reference to the user, the user part of its composite
            // id, and its insert audit fields. The JSON then carries only the group link.
            for (grp in result) {
                grp.usuario = null
                grp.id.idUsuario = null
                grp.datHorCadastro = null
                grp.idUsuarioIns = null
                // The nested access group is cleared the same way, including its own id, but only
                // when it is present.
                val gpu = grp.grupoAcesso
                if (gpu != null) {
                    gpu.id = null
                    gpu.datHorCadastro = null
                    gpu.idUsuarioIns = null
                    gpu.datHorAlteracao = null
                    gpu.idUsuarioUpd = null
                }
            }
            return ResponseEntity(result, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getGruposUsuario", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            logger.error("Exc.getGruposUsuario", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Lista todos os grupos de acesso",
        description = "Retorna todos os grupos de acesso disponíveis no sistema, podendo ser filtrados por módulo."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Grupos obtidos com sucesso")])
    @GetMapping("/grupos/all")
    @ResponseBody
    fun findGruposAcesso(
        @Parameter(description = "Filtro pelo módulo (opcional)")
        request: HttpServletRequest
    ): ResponseEntity<List<GrupoAcessoUsuario>> {
        logger.debug("Executando UsuarioRestServices GET gruposUsuario...")
        try {
            // The module filter is read straight from the raw query string, so an absent "modulo"
            // parameter becomes null and means no module filter.
            val modulo = request.getParameter("modulo")
            // The first argument is always null here; only the module narrows the result.
            val result = segurancaService.findGruposAcessoUsuarios(null, modulo)
            for (grp in result) {
                grp.datHorCadastro = null
                grp.idUsuarioIns = null
                grp.datHorAlteracao = null
                grp.idUsuarioUpd = null
            }
            return ResponseEntity(result, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getGruposUsuario", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            logger.error("Exc.getGruposUsuario", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Permissões por grupo de usuário",
        description = "Lista todas as permissões associadas a um grupo de usuário específico."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Permissões obtidas com sucesso")])
    @GetMapping("/{idGrupoUsuario}/permissoes")
    @ResponseBody
    fun getPermissoes(
        request: HttpServletRequest?,
        @Parameter(description = "ID do grupo de usuário")
        @PathVariable(name = "idGrupoUsuario")
        idGrupoUsuario: Int?
    ): ResponseEntity<List<PermissaoAcessoGrupo>> {
        logger.debug("Executando UsuarioRestServices GET permissoes...")
        try {
            // A missing user raises a 400 inside the try. The generic catch below then wraps it
            // again in a new 400 whose reason is the first exception's message.
            val pbUser = getUsuarioByJWT(
                request!!
            )
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Usuário não encontrado.")

            // The returned list must accept add, since the administrator entry may be appended to
            // it further down.
            val result = segurancaService.findPermissoesByGrupo(idGrupoUsuario)

            // Limpando dados
            for (prm in result) {
                prm.datHorCadastro = null
                prm.idUsuarioIns = null
                // Each permission is assumed to carry its grupoAcessoUsuario. A null there fails
                // with an exception that the generic catch reports as a 400.
                prm.grupoAcessoUsuario.datHorAlteracao = null
                prm.grupoAcessoUsuario.datHorCadastro = null
                prm.grupoAcessoUsuario.idUsuarioIns = null
                prm.grupoAcessoUsuario.idUsuarioUpd = null
            }
            // The token only yields a login, so the full user is loaded to get the id needed for
            // the profile lookup.
            val user = segurancaService.getUsuarioByLogin(pbUser.login)
            // verifica se o usuário é administrador
            val perfil = segurancaService.getExtensaoPerfilByUsuario(user.id)
            // The check reads the caller's profile, not the requested group's. The same group id
            // can therefore return one more entry for an administrator than for anyone else.
            if (perfil.isAdministradorFlag) {
                // concede acesso "SEGURANCA"
                val permSeg = PermissaoAcessoGrupo(idGrupoUsuario, 9999)
                permSeg.modulo = ModuloAcesso(
                    9999, "Módulo segurança", "Acesso Segurança"
                    , TipoModulo.SEGURANCA.sigla, null, null
                )
                result.add(permSeg)
            }
            return ResponseEntity(result, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getPermissoes", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            logger.error("Exc.getPermissoes", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Permissões do usuário atual",
        description = "Retorna a lista de permissões associadas ao usuário autenticado."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Permissões obtidas com sucesso")])
    @GetMapping("/permissoes")
    @ResponseBody
    fun findPermissoesByUsuario(request: HttpServletRequest?): ResponseEntity<List<ModuloAcesso>> {
        logger.debug("GET permissoesByUsuario...")
        try {
            val pbUser = getUsuarioByJWT(
                request!!
            )
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Usuário não encontrado.")
            val user = segurancaService.getUsuarioByLogin(pbUser.login)
            val permissoesUser = segurancaService.findPermissoesByUsuario(user.id)
            val permissoes = ArrayList<ModuloAcesso>()
            // The same objects are modified in place and copied into a new list. Only the list is
            // new, not the modules.
            for (permUsr in permissoesUser) {
                permUsr.id = null
                permUsr.idModuloPai = null
                // The parent module's id is cleared only when a parent exists; modules without one
                // skip this step.
                if (permUsr.moduloPai != null) permUsr.moduloPai.id = null
                permissoes.add(permUsr)
            }
            return ResponseEntity(permissoes, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findPermissoesByUsuario", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            logger.error("Exc.findPermissoesByUsuario", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Todas as permissões de acesso",
        description = "Retorna todas as permissões de acesso disponíveis na empresa."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Permissões obtidas com sucesso")])
    @GetMapping("/permissoes/all")
    @ResponseBody
    fun findPermissoesAcesso(request: HttpServletRequest?): ResponseEntity<List<ModuloAcesso>> {
        try {
            val pbUser = getUsuarioByJWT(
                request!!
            )
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Usuário não encontrado.")
            logger.debug("GET findPermissoesAcesso({})...", pbUser.login)
            // Unlike the other read handlers, the modules are returned without any fields cleared.
            val permissoes = segurancaService.findModulos()
            return ResponseEntity(permissoes, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findPermissoesAcesso", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            logger.error("Exc.findPermissoesAcesso", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Salvar permissões de acesso",
        description = "Grava as permissões específicas de um grupo de usuário para um determinado módulo."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Permissões salvas com sucesso")])
    @PostMapping("/permissoesAcesso/{idGrupoUsuario}/{modulo}")
    @Auditable(
        evento = TipoEventoAuditoria.USUARIO_PERMISSOES_SALVAR,
        modulo = TipoModulo.SEGURANCA,
        descricao = "'Permissões de acesso salvas para o grupo de usuário ' + #idGrupoUsuario + ' no módulo ' + #modulo"
    )
    @ResponseBody
    fun postPermissoesAcesso(
        @Parameter(description = "ID do grupo de usuário")
        @PathVariable(name = "idGrupoUsuario")
        idGrupoUsuario: Int?,
        @Parameter(description = "Módulo do sistema")
        @PathVariable(name = "modulo")
        modulo: String?,
        request: HttpServletRequest?,
        @io.swagger.v3.oas.annotations.parameters.RequestBody(
            description = "Lista de permissões a serem configuradas",
            required = true,
            content = [Content(schema = Schema(implementation = PermissaoAcessoGrupo::class))]
        )
        @RequestBody
        permissoes: List<PermissaoAcessoGrupo>?
    ): ResponseEntity<List<PermissaoAcessoGrupo>> {
        logger.debug("API postPermissoesAcesso...")
        try {
            val usr = getUsuarioByJWT(
                request!!
            ) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Usuário não encontrado.")
            // An empty list is treated like a missing body and falls through to the 400 below. A
            // null or empty list never reaches the service.
            if (!permissoes.isNullOrEmpty()) {
                val user = segurancaService.getUsuarioByLogin(usr.login)
                // The caller's user id is passed last so the service can record who made the
                // change.
                segurancaService.savePermissoes(idGrupoUsuario, permissoes, modulo, user.id)
                // The response echoes the request body, not anything returned by the service.
                return ResponseEntity(permissoes, HttpStatus.OK)
            }
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Permissões de usuário não encontradas.")
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveGrupoUsuario", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Auditoria de usuários",
        description = "Retorna informações de auditoria dos usuários de uma empresa, podendo ser filtradas por data e tipo."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Registros de auditoria obtidos com sucesso")])
    @GetMapping("/{empresa}/auditorias")
    @ResponseBody
    fun findAuditoria(
        request: HttpServletRequest?,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String,
        @Parameter(description = "Filtro de busca")
        @RequestParam(name = "search", required = false)
        search: String?,
        @Parameter(description = "Data inicial para filtro")
        @RequestParam(name = "dataInicial", required = false)
        dataInicial: LocalDate?,
        @Parameter(description = "Data final para filtro")
        @RequestParam(name = "dataFinal", required = false)
        dataFinal: LocalDate?,
        @Parameter(description = "Tipo de auditoria")
        @RequestParam(name = "tipo", required = false)
        tipo: List<TipoEventoAuditoria>?,
        @Parameter(description = "ID do Usuário")
        @RequestParam(name = "usuario", required = false)
        usuario: Int?,
        @Parameter(description = "Módulo")
        @RequestParam(name = "modulo", required = false)
        modulo: TipoModulo?,
        @PageableDefault(sort = ["datHorAuditoria"], direction = Sort.Direction.DESC)
        pageable: Pageable
    ): Page<UsuarioAuditoria> {
        logger.debug("Executando UsuarioRestServices GET getAuditoria...")
        // The service takes the user id before the event types, which is not the order of this
        // handler's parameters. Keep that in mind when changing either signature.
        val page = segurancaService.findAuditoria(
            empresa,
            search,
            dataInicial,
            dataFinal,
            usuario,
            tipo,
            modulo,
            pageable
        )
        return page
    }

    @Operation(
        summary = "Registrar auditoria",
        description = "Grava um registro de auditoria de ação do usuário."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Registro de auditoria salvo com sucesso")])
    @PostMapping("/auditoria")
    @ResponseBody
    fun postAuditoria(
        request: HttpServletRequest?,
        @io.swagger.v3.oas.annotations.parameters.RequestBody(
            description = "Dados de auditoria a serem registrados",
            required = true,
            content = [Content(schema = Schema(implementation = UsuarioAuditoria::class))]
        )
        @RequestBody
        auditoria: UsuarioAuditoria?
    ): ResponseEntity<UsuarioAuditoria> {
        logger.debug("API postAuditoria...")
        try {
            val usr = getUsuarioByJWT(
                request!!
            ) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Usuário não encontrado.")
            // A missing body is rejected with a 400. Only BusinessException is caught below, so
            // this status reaches the client unchanged.
            if (auditoria == null) throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Auditoria de usuário não encontrada.")
            // Grava Log Auditoria
            val user = segurancaService.getUsuarioByLogin(usr.login)
            // Company, description, type and module come from the body. The user id always comes
            // from the token's login, and the IP comes from the request, so the body cannot set
            // either one.
            segurancaService.registraAuditoria(
                auditoria.idEmpresa, auditoria.descricao, user.id,
                auditoria.tipo, auditoria.modulo, segurancaService.getIpExterno(request)
            )
            // The response is the received body as sent. Fields filled in by the service are not
            // reflected in it.
            return ResponseEntity(auditoria, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveGrupoUsuario", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Obter usuário completo",
        description = "Carrega o usuário pelo seu identificador, retornando em uma única chamada seus grupos, empresas e perfil."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Usuário obtido com sucesso")])
    @GetMapping("/{idUsuario}/usuario/saved")
    fun getUsuarioSavedById(
        @Parameter(description = "ID do usuário")
        @PathVariable
        idUsuario: Int?
    ): ResponseEntity<UsuarioSave> {
        try {
            logger.debug("getUsuarioSavedById({})", idUsuario)
            return ResponseEntity(segurancaService.getUsuarioSavedById(idUsuario), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getUsuarioSavedById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Alterar senha do usuário",
        description = "Endpoint para permitir que o usuário altere sua própria senha."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Senha alterada com sucesso")])
    @PutMapping("/alterarSenha")
    @ResponseBody
    @Auditable(
        evento = TipoEventoAuditoria.USUARIO_ALTERAR_SENHA,
        modulo = TipoModulo.SEGURANCA,
        descricao = "'Senha alterada, usuário ' + #context.usuario.login + ' '"
    )
    /**
     * Changes a password. Without a target id the caller changes their own password; with one, the
     * admin path changes the given user's password on the caller's behalf.
     */
    fun alterarSenha(
        request: HttpServletRequest,
        @io.swagger.v3.oas.annotations.parameters.RequestBody(
            description = "Dados para alteração de senha",
            required = true
        )
        @RequestBody
        vo: UsuarioChangePasswordRequestVO
    ) {
        val usuario = getPrivateUsuarioByJWT(request)
        // The choice depends only on whether idUsuario is null. An id equal to the caller's own
        // still takes the admin path.
        if (vo.idUsuario() == null) {
            authenticationService.changePassword(usuario, vo.novaSenha())
        } else {
            authenticationService.changePasswordAdmin(usuario, vo.idUsuario(), vo.novaSenha())
        }
    }

    @Operation(
        summary = "Criar usuario",
        description = "Cria um novo usuario no sistema, incluindo seus dados de perfil, grupos e empresas associadas."
    )
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "201", description = "Usuario criado com sucesso"),
            ApiResponse(responseCode = "409", description = "Usuario ja existe")
        ]
    )
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(
        evento = TipoEventoAuditoria.USUARIO_SALVAR,
        modulo = TipoModulo.SEGURANCA,
        descricao = "'Usuario criado: ' + #dto.usuario.login"
    )
    fun createUsuario(
        request: HttpServletRequest,
        @io.swagger.v3.oas.annotations.parameters.RequestBody(
            description = "Dados completos do usuario a ser criado",
            required = true
        )
        @Valid
        @RequestBody
        dto: SaveUsuarioRequestDTO
    ): UsuarioSave {
        // A missing caller raises ErrorCodeException; the user being created is never looked up
        // here.
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        // The caller and the client IP are passed along with the DTO, so the service can attribute
        // the creation.
        val save = usuarioService.createUsuario(
            dto, usuario, segurancaService.getIpExterno(request)
        )
        return save
    }

    @Operation(
        summary = "Atualizar usuario",
        description = "Atualiza um usuario existente no sistema, incluindo seus dados de perfil, grupos e empresas associadas."
    )
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "200", description = "Usuario atualizado com sucesso"),
            ApiResponse(responseCode = "404", description = "Usuario nao encontrado")
        ]
    )
    @PutMapping("/{idUsuario}")
    @ResponseBody
    @Auditable(
        evento = TipoEventoAuditoria.USUARIO_SALVAR,
        modulo = TipoModulo.SEGURANCA,
        descricao = "'Usuario atualizado: ' + #dto.usuario.login"
    )
    /**
     * Updates an existing user. The target id comes from the path and goes to the service
     * separately from the DTO.
     */
    fun updateUsuario(
        request: HttpServletRequest,
        @Parameter(description = "ID do usuario a ser atualizado")
        @PathVariable
        idUsuario: Int,
        @io.swagger.v3.oas.annotations.parameters.RequestBody(
            description = "Dados completos do usuario a ser atualizado",
            required = true
        )
        @Valid
        @RequestBody
        dto: SaveUsuarioRequestDTO
    ): UsuarioSave {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        // Takes the same inputs as createUsuario plus the path id, which goes first.
        val save = usuarioService.updateUsuario(
            idUsuario, dto, usuario, segurancaService.getIpExterno(request)
        )
        return save
    }

    @Operation(
        summary = "Excluir usuário",
        description = "Remove um usuário do sistema a partir do seu identificador."
    )
    @ApiResponses(value = [ApiResponse(responseCode = "200", description = "Usuário excluído com sucesso")])
    @DeleteMapping("/{idUsuario}")
    @Auditable(
        evento = TipoEventoAuditoria.USUARIO_REMOVER,
        modulo = TipoModulo.SEGURANCA,
        descricao = "'Usuário com id ' + #idUsuario + ' removido.'"
    )
    /**
     * Deletes a user by id. No caller lookup is made here, and any exception from the service
     * propagates unchanged.
     */
    fun deleteUsuario(
        @Parameter(description = "ID do usuário a ser excluído")
        @PathVariable(name = "idUsuario")
        idUsuario: Int
    ) {
        logger.debug("deleteUsuario({})", idUsuario)
        segurancaService.deleteUsuario(idUsuario)
    }
}
