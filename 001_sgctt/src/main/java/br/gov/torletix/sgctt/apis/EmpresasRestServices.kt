/*
 * Exposes REST endpoints under /api/v1/empresas for reading and maintaining companies and their
 * areas, locals, linked users, area responsibles, branch lists and concession years. Many handlers
 * follow the same path: resolve the caller through getUsuarioByJWT, resolve the company from its
 * sigla with coreService.getEmpresaBySigla, check the EMPRESAS module permission through
 * segurancaService, then delegate to empresaService, segurancaService or coreService. Failures
 * become ResponseStatusException (401 for a missing user or permission, 400 for an unknown company
 * or a BusinessException), while the company-delete and concession-year endpoints use
 * ErrorCodeException instead. Several read endpoints copy or blank entity fields before returning
 * them, so only a chosen subset is serialized. The controller keeps no mutable state beyond its
 * injected services and logger.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.Empresa
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.UsuarioEmpresa
import br.gov.torletix.sgctt.core.dto.geral.empresa.SaveEmpresaDTO
import br.gov.torletix.sgctt.core.dto.geral.empresa.anoConcessao.SaveEmpresaAnoConcessaoDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao
import br.gov.torletix.sgctt.geral.EmpresaArea
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel
import br.gov.torletix.sgctt.geral.EmpresaLocal
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.empresa.EmpresaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.parameters.RequestBody
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import org.slf4j.LoggerFactory
import org.springframework.data.domain.Page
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
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException

@RestController
@Tag(name = "empresas", description = "REST Services para empresas")
@RequestMapping("/api/v1/empresas")
@Validated
class EmpresasRestServices(
        private val segurancaService: SegurancaService,
        private val coreService: CoreService,
        private val cadastroService: CadastroService,
        private val empresaService: EmpresaService
) : BaseRestService(segurancaService) {
    /**
     * Logger shared by all handlers. Debug lines carry the caller's login where one was resolved,
     * and error lines pass the exception as the last argument so SLF4J prints its stack trace
     * rather than formatting it into a placeholder.
     */
    private val logger = LoggerFactory.getLogger(EmpresasRestServices::class.java)

    @Operation(summary = "Lista as empresas associadas ao usuário token. Retorna a lista de empresas vinculadas ao usuário autenticado.")
    @ApiResponses(
            ApiResponse(
                    description = "Empresas listadas com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Returns the companies linked to the caller. The token user is resolved first and then
     * reloaded by login, and the reloaded record's id drives the lookup; if either step yields
     * nothing, the request ends with 401 before any company query runs.
     */
    @GetMapping
    fun findEmpresasUsuario(@Parameter(hidden = true) request: HttpServletRequest): ResponseEntity<List<Empresa>> {
        val usuario =  getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        logger.debug("[{}] - findEmpresasUsuario()...", usuario.login)

        // Reloading by login means a token whose login has no user record is refused here with
        // 401, even though getUsuarioByJWT accepted the token.
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?:
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        try {
            // Each returned link carries a composite id whose idEmpresa is the company key, plus
            // the joined empresa entity whose fields are copied below.
            val empresasUsr = segurancaService.findEmpresasByUsuario(usr.id)

            val empresas: MutableList<Empresa> = ArrayList()
            // A null result from the service is treated as "no links": the loop is skipped and an
            // empty list is returned with 200.
            if (empresasUsr != null) {
                for (usrEmp in empresasUsr) {
                    // A fresh Empresa is built instead of returning usrEmp.empresa, so only the
                    // listed fields are set. Contract dates and ativo are not copied here, unlike
                    // in findTodasEmpresas, and keep whatever Empresa() initializes them to.
                    val emp = Empresa().apply {
                        id = usrEmp.id.idEmpresa
                        tipoEmpresa = usrEmp.empresa.tipoEmpresa
                        sigla = usrEmp.empresa.sigla
                        idHolding = usrEmp.empresa.idHolding
                        idPoderConcedente = usrEmp.empresa.idPoderConcedente
                        nomeFantasia = usrEmp.empresa.nomeFantasia
                        razaoSocial = usrEmp.empresa.razaoSocial
                        endereco = usrEmp.empresa.endereco
                        numeroEndereco = usrEmp.empresa.numeroEndereco
                        logoImageAnexoId = usrEmp.empresa.logoImageAnexoId
                        logoImageAnexo = usrEmp.empresa.logoImageAnexo
                    }

                    empresas.add(emp)
                }
            }
            // The status is 200 whether the list holds entries or is empty.
            return ResponseEntity(empresas, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findEmpresasUsuario", bizExc)
            // Only BusinessException is mapped to 400 here; any other exception from the service
            // leaves this handler unchanged.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(tags = ["security.open"], summary = "Lista todas as empresas do ambiente. Permite filtro opcional por parâmetro search.")
    @ApiResponses(
            ApiResponse(
                    description = "Empresas do ambiente listadas com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Lists the companies of the environment, optionally narrowed by a search query parameter and
     * the ativo flag. The operation carries the security.open tag, and this handler reads no
     * token.
     */
    @GetMapping(value = ["/all"])
    fun findTodasEmpresas(
        request: HttpServletRequest,
        @Parameter(description = "Filtro de empresas ativas" , required = false)
        @RequestParam(value = "ativo", required = false) ativo: Boolean?
    ): ResponseEntity<List<Empresa>> {
        logger.debug("Executando findTodasEmpresas...")

        // search is read from the raw request instead of being bound as a parameter. getParameter
        // returns null when the parameter is absent, so search then stays null; an empty ?search=
        // passes an empty string.
        var search: String? = null
        if (request.getParameter("search") != null) {
            search = request.getParameter("search")
        }

        try {
            //Consulta as empresas no SGC
            val empresasLst = coreService.findEmpresas(search, null, ativo)
            val empresas: MutableList<Empresa> = ArrayList()

            for (emp in empresasLst) {
                // Builds a detached copy that includes the contract dates and ativo but not
                // idPoderConcedente, the reverse of what findEmpresasUsuario copies.
                empresas.add(Empresa().apply {
                                id = emp.id
                                tipoEmpresa = emp.tipoEmpresa
                                sigla = emp.sigla
                                idHolding = emp.idHolding
                                nomeFantasia = emp.nomeFantasia
                                razaoSocial = emp.razaoSocial
                                endereco = emp.endereco
                                numeroEndereco = emp.numeroEndereco
                                datInicioContrato = emp.datInicioContrato
                                datTerminoContrato = emp.datTerminoContrato
                                logoImageAnexoId = emp.logoImageAnexoId
                                logoImageAnexo = emp.logoImageAnexo
                                // The this. qualifier is required. Inside apply, the function
                                // parameter ativo shadows the Empresa property, so an unqualified
                                // assignment would target the read-only parameter and would not
                                // compile.
                                this.ativo = emp.ativo
                        })
            }

            return ResponseEntity(empresas, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findTodasEmpresas", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: java.lang.Exception) {
            logger.error("Exception.findTodasEmpresas", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(summary = "Consulta informações detalhadas da empresa. Retorna os dados da empresa com base na sigla informada.")
    @ApiResponses(
            ApiResponse(
                    description = "Empresa encontrada com sucesso.",
                    responseCode = "200"),
    )
    @GetMapping(value = ["/{empresa}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_CONSULTAR_POR_SIGLA, modulo = TipoModulo.GERAL, descricao = "'Empresa consultada pela sigla: ' + #empresa")
    fun getEmpresa(
        @Parameter(hidden = true)
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa a ser consultada")
        @PathVariable(name = "empresa") empresa: String): ResponseEntity<Empresa> {

        logger.debug("API getEmpresa, emp={}...", empresa)

        try {
            //Consulta a empresa no SGC pela sigla
            val emp = coreService.getEmpresaBySigla(empresa)
            // A missing company raises a 400 inside the try. Being an Exception, it is then caught
            // by the generic branch below, logged, and rethrown as a new 400 whose reason is that
            // exception's message.
            return if (emp == null) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")
            } else {
                ResponseEntity(emp, HttpStatus.OK)
            }
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: java.lang.Exception) {
            logger.error("Exception.getEmpresa", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(summary = "Consulta informações detalhadas da empresa pelo ID. Retorna os dados da empresa com base no identificador numérico.")
    @ApiResponses(
            ApiResponse(
                    description = "Empresa encontrada com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Works like getEmpresa but is keyed by the numeric id in /infos/{idEmpresa}. A non-numeric
     * value such as /infos/abc fails conversion to Int, so the method body never runs.
     */
    @GetMapping(value = ["/infos/{idEmpresa}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_CONSULTAR_POR_ID, modulo = TipoModulo.GERAL, descricao = "'Empresa consultada pelo ID: ' + #idEmpresa")
    fun findEmpresaById(
        @Parameter(hidden = true)
        request: HttpServletRequest,
        @Parameter(description = "Identificador da empresa")
        @PathVariable(name = "idEmpresa") idEmpresa: Int): ResponseEntity<Empresa> {

        logger.debug("API findEmpresaById, emp={}...", idEmpresa)

        try {
            //Consulta a empresa no SGC por ID
            val emp = coreService.getEmpresaById(idEmpresa.toInt())
            return if (emp == null) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")
            } else {
                ResponseEntity(emp, HttpStatus.OK)
            }
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findEmpresaById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: java.lang.Exception) {
            logger.error("Exception.findEmpresaById", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(summary = "Lista as áreas da empresa informada. Retorna a lista das áreas que pertencem à empresa pela sigla.")
    @ApiResponses(
            ApiResponse(
                    description = "Áreas listadas com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Lists the areas of the company named by sigla after the token and EMPRESAS permission
     * checks. Inside the try, permission is checked before the company lookup, so a caller without
     * permission gets 401 even for an unknown sigla.
     */
    @GetMapping(value = ["/{empresa}/areas"])
    fun findAreasEmpresa(
        @Parameter(hidden = true)
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa para a qual se deseja listar as áreas")
        @PathVariable(name = "empresa") empresa: String): ResponseEntity<List<EmpresaArea>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        try {
            logger.debug("{} - findAreasEmpresa ({})", usuario.login, empresa)

            // hasPermissaoByModulo is asked about the EMPRESAS module for the caller's id; false
            // ends the request with 401 and an error log line.
            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({}, {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            //Empresa
            val emp = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")
            // The resolved company id is passed with false and null as the remaining arguments;
            // only the id varies with the request.
            val areas = empresaService.findAreasByEmpresa(emp.id, false, null)

            return ResponseEntity(areas, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findAreasEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (rse: ResponseStatusException) {
            throw rse
        } catch (exc: java.lang.Exception) {
            logger.error("Exception.findAreasEmpresa", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(summary = "Lista os usuários da empresa informada. Retorna todos os usuários vinculados à empresa.")
    @ApiResponses(
            ApiResponse(
                    description = "Usuários listados com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Lists the users linked to a company. This handler reads no token and checks no module
     * permission itself; it sanitizes the result before returning it.
     */
    @GetMapping(value = ["/{empresa}/usuarios"])
    fun findUsuariosEmpresa(
        @Parameter(hidden = true)
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa para consulta dos usuários")
        @PathVariable(name = "empresa") empresa: String): ResponseEntity<List<UsuarioEmpresa>> {

        try {
            logger.debug("findUsuariosEmpresa ({})", empresa)

            //Empresa
            val emp = coreService.getEmpresaBySigla(empresa)
            if (emp == null) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")
            }

            //Usuário x Empresa
            val usuarios = segurancaService.findUsuariosByEmpresa(emp.id, null, null, null, false, Pageable.unpaged()).content
            // Each link is trimmed before serialization: the back reference to the company is
            // dropped, the user is replaced by its toPublico() form, and the inserting-user id and
            // registration timestamp are cleared.
            for (usuario in usuarios) {
                usuario.empresa = null
                usuario.usuario = usuario.usuario.toPublico()
                usuario.idUsuarioIns = null
                usuario.datHorCadastro = null
            }
            return ResponseEntity(usuarios, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findUsuariosEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: java.lang.Exception) {
            logger.error("Exception.findUsuariosEmpresa", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(summary = "Salva o local da empresa. Armazena os dados do local a partir do payload fornecido.")
    @ApiResponses(
            ApiResponse(
                    description = "Local salvo com sucesso.",
                    responseCode = "201"),
    )
    /**
     * Saves the EmpresaLocal from the body. The sigla is resolved before the token is read, so an
     * unknown company answers 400 even without a valid token. The resolved company is not passed
     * on; the service receives only the body and the caller's id.
     */
    @PostMapping(value = ["{empresa}/locais"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_LOCAL_SALVAR, modulo = TipoModulo.GERAL, descricao = "'Local de empresa salvo: ' + #empresaLocal.sigla")
    fun saveLocalEmpresa(
        @Parameter(description = "Sigla da empresa para salvar o local")
        @PathVariable(name = "empresa") empresa: String,
        @RequestBody(description = "Payload contendo os dados do local da empresa")
        @org.springframework.web.bind.annotation.RequestBody
        empresaLocal: EmpresaLocal,
        @Parameter(hidden = true)
        request: HttpServletRequest
    ): ResponseEntity<EmpresaLocal> {
        //Empresa
        val empresaGet = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")

        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        try {
            logger.debug("{} - saveLocalEmpresa({})", usuario.login, empresaLocal.sigla)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            // The status is fixed to 201 here, whatever the service did with the body, and the
            // saved object it returns becomes the response body.
            return ResponseEntity(empresaService.saveEmpresaLocal(empresaLocal, usuario.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveLocalEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Busca o local da empresa. Retorna o local com base no ID informado.")
    @ApiResponses(
            ApiResponse(
                    description = "Local encontrado com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Returns one local by id. Token, company and a first local lookup all run before the try, so
     * any exception they raise leaves this method without the 400 mapping below.
     */
    @GetMapping(value = ["{empresa}/locais/{idLocal}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_LOCAL_CONSULTAR_POR_ID, modulo = TipoModulo.GERAL, descricao = "'Local de empresa consultado pelo ID: ' + #idLocal + ' da empresa ' + #empresa")
    fun getEmpresaLocalById(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Identificador do local")
        @PathVariable(name = "idLocal") idLocal: Int,
        @Parameter(hidden = true)
        request: HttpServletRequest): ResponseEntity<EmpresaLocal> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        //Empresa
        val empresaGet = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")

        //Local
        val localGet = empresaService.getEmpresaLocalById(idLocal)

        try {
            logger.debug("{} getEmpresaLocalById({},{})", usuario.login, empresa, idLocal)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            // The body comes from a second getEmpresaLocalById call made after the permission
            // check. The local is looked up by idLocal alone, not by company.
            return ResponseEntity.ok().body(empresaService.getEmpresaLocalById(idLocal))
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getEmpresaLocalById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Lista os locais da empresa informada. Retorna os locais vinculados à empresa.")
    @ApiResponses(
            ApiResponse(
                    description = "Locais listados com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Lists the locals of a company with their audit fields removed. Token and company are
     * resolved outside the try, so a missing token gives 401 and an unknown sigla gives 400 before
     * permission is checked.
     */
    @GetMapping(value = ["/{empresa}/locais"])
    fun findLocaisEmpresa(
        @Parameter(hidden = true)
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa para listagem dos locais")
        @PathVariable(name = "empresa") empresa: String): ResponseEntity<List<EmpresaLocal>> {

        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        val emp = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")

        try {
            logger.debug("{} - findLocaisEmpresa({})", usuario.login, empresa)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            val locais = empresaService.findLocaisByEmpresa(emp.id)
            // A null list skips the cleanup and is returned as a 200 with no body.
            if (locais != null) {
                //Remove os dados de auditoria da resposta
                for (local in locais) {
                    local.idUsuarioIns = null
                    local.idUsuarioUpd = null
                    local.datHorCadastro = null
                    local.datHorAlteracao = null
                }
            }

            return ResponseEntity(locais, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findLocaisEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (rse: ResponseStatusException) {
            // Same rethrow as in findAreasEmpresa: it stops the permission 401 from being turned
            // into a 400 by the generic branch.
            throw rse
        } catch (exc: java.lang.Exception) {
            logger.error("Exception.findLocaisEmpresa", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(summary = "Exclui o local da empresa. Deleta o local com base no identificador informado.")
    @ApiResponses(
            ApiResponse(
                    description = "Local excluído com sucesso.",
                    responseCode = "200"),
    )
    @DeleteMapping(value = ["/{empresa}/locais/{idLocal}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_LOCAL_REMOVER, modulo = TipoModulo.GERAL, descricao = "'Local de empresa com id ' + #idLocal + ' removido.'")
    fun deleteEmpresaLocal(
        @Parameter(description = "Sigla da empresa")
        @PathVariable empresa: String,
        @Parameter(description = "Identificador do local a ser deletado")
        @PathVariable idLocal: Int,
        @Parameter(hidden = true)
        request: HttpServletRequest): ResponseEntity<Boolean> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        //Empresa
        val empresaGet = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")

        //Local
        val localGet = empresaService.getEmpresaLocalById(idLocal)

        try {
            logger.debug("{} - deleteEmpresaLocal({},{})", usuario.login, idLocal, empresa)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            // Only idLocal reaches the service. The company resolved above serves as an existence
            // check and is not passed on.
            return ResponseEntity(empresaService.deleteEmpresaLocal(idLocal), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteEmpresaLocal", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Salva a empresa. Registra uma nova empresa a partir do payload fornecido.")
    @ApiResponses(
            ApiResponse(
                    description = "Empresa salva com sucesso.",
                    responseCode = "201"),
    )
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_INCLUIR, modulo = TipoModulo.GERAL, descricao = "'Empresa incluída: ' + #dto.razaoSocial")
    fun createEmpresa(
        @RequestBody(description = "Payload contendo os dados da empresa")
        @RequestPart("body") @Valid
        dto: SaveEmpresaDTO,
        @RequestPart("logo", required = false) logoImage: MultipartFile?,
        request: HttpServletRequest
    ): Empresa {
        // Only the presence of a token user is checked before delegating. With no try here, any
        // exception from createEmpresa passes through unmapped.
        val usuario = getUsuarioByJWT(request) ?:
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        logger.debug("createEmpresa({})", dto)

        // The caller's id is handed to the service along with the DTO and the optional logo.
        return empresaService.createEmpresa(dto, logoImage, usuario.id)
    }

    @Operation(summary = "Atualiza a empresa. Modifica os dados da empresa com base no payload fornecido.")
    @ApiResponses(
            ApiResponse(
                    description = "Empresa atualizada com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Updates the company named by the path sigla, using the same multipart shape as
     * createEmpresa. The sigla is passed to empresaService as a string rather than resolved here,
     * and a normal return answers 200 with the updated Empresa.
     */
    @PutMapping("/{empresa}")
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_MODIFICAR, modulo = TipoModulo.GERAL, descricao = "'Empresa com sigla ' + #empresa + ' atualizada.'")
    fun updateEmpresa(
        @Parameter(description = "Sigla da empresa a ser atualizada")
        @PathVariable(name = "empresa") empresa: String,
        @RequestBody(description = "Payload contendo os dados atualizados da empresa")
        @RequestPart("body") @Valid dto: SaveEmpresaDTO,
        @RequestPart("logo", required = false) logoImage: MultipartFile?,
        request: HttpServletRequest
    ): Empresa {
        val usuario = getUsuarioByJWT(request) ?:
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        logger.debug("updateEmpresa({})", empresa)

        return empresaService.updateEmpresa(empresa, dto, logoImage, usuario.id)
    }

    @Operation(summary = "Salva a área da empresa. Registra uma nova área com os dados fornecidos no payload.")
    @ApiResponses(
            ApiResponse(
                    description = "Área salva com sucesso.",
                    responseCode = "201"),
    )
    /**
     * Saves an EmpresaArea from the body and answers 201. The company is resolved only to reject
     * an unknown sigla with 400, and emp is not passed to the service, which receives only the
     * body and a user id.
     */
    @PostMapping(value = ["{empresa}/areas"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_AREA_SALVAR, modulo = TipoModulo.GERAL, descricao = "'Área de empresa salva: ' + #empresaArea.descricao")
    fun saveAreaEmpresa(
        @Parameter(description = "Sigla da empresa onde a área será salva")
        @PathVariable(name = "empresa") empresa: String,
        @RequestBody(description = "Payload contendo os dados da área da empresa")
        @org.springframework.web.bind.annotation.RequestBody
        empresaArea: EmpresaArea,
        @Parameter(hidden = true)
        request: HttpServletRequest): ResponseEntity<EmpresaArea> {

        //Empresa
        val emp = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrado.")

        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        try {
            logger.debug("{} - saveAreaEmpresa({})", usuario.login, empresaArea)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            // The caller is reloaded by login, and that record's id is handed to saveArea, as in
            // findEmpresasUsuario.
            val usr = segurancaService.getUsuarioByLogin(usuario.login)
            return ResponseEntity(empresaService.saveArea(empresaArea, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveAreaEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Salva o usuário da empresa. Registra um novo usuário com base no payload fornecido.")
    @ApiResponses(
            ApiResponse(
                    description = "Usuário salvo com sucesso.",
                    responseCode = "201"),
    )
    /**
     * Saves one user-company link from the body at /usuarios, with no company sigla in the path. A
     * missing token is answered here with 400, not the 401 used by most other handlers. The
     * service receives only the body, and the audit descricao reads #usuarioEmpresa.usuario.login
     * from it.
     */
    @PostMapping(value = ["/usuarios"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_USUARIO_SALVAR, modulo = TipoModulo.GERAL, descricao = "'Usuário de empresa salvo: ' + #usuarioEmpresa.usuario.login")
    fun saveUsuarioEmpresa(
        @RequestBody(description = "Payload contendo os dados do usuário da empresa")
        @org.springframework.web.bind.annotation.RequestBody
        usuarioEmpresa: UsuarioEmpresa,
        @Parameter(hidden = true)
        request: HttpServletRequest): ResponseEntity<UsuarioEmpresa> {
        try {
            logger.debug("saveAreaEmpresa({})", usuarioEmpresa)

            val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Usuário não encontrado.")

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            return ResponseEntity(segurancaService.saveUsuarioEmpresa(usuarioEmpresa), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveUsuarioEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Salva lista de usuários da empresa. Registra múltiplos usuários a partir do payload fornecido.")
    @ApiResponses(
            ApiResponse(
                    description = "Usuários salvos com sucesso.",
                    responseCode = "201"),
    )
    /**
     * Saves a list of user-company links for the company in the path and answers 201. Token and
     * company are fetched before the try, while their null checks run inside it, and both failures
     * answer 400.
     */
    @PostMapping(value = ["/{empresa}/usuarios"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_USUARIOS_SALVAR, modulo = TipoModulo.GERAL, descricao = "'Lista de usuários de empresa salva para a empresa ' + #empresa")
    fun saveUsuariosEmpresa(
        @Parameter(description = "Sigla da empresa para a qual os usuários serão salvos")
        @PathVariable(name = "empresa") empresa: String,
        @RequestBody(description = "Payload contendo a lista de usuários da empresa")
        @org.springframework.web.bind.annotation.RequestBody
        usuarioEmpresa: List<UsuarioEmpresa>,
        @Parameter(hidden = true)
        request: HttpServletRequest): ResponseEntity<List<UsuarioEmpresa>> {
        val usuario = getUsuarioByJWT(request)
        val emp = coreService.getEmpresaBySigla(empresa)

        try {
            if (usuario == null) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Usuário não encontrado.")
            }

            if (emp == null) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrado.")
            }

            logger.debug("usuário={}, saveUsuariosEmpresa({})", usuario.login, empresa)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            // Every element must point at the resolved company. If the sigla resolves to id 7, a
            // list whose ids carry idEmpresa 7, 7 and 9 is rejected whole with 400 before anything
            // is saved. An empty list passes, since any() is false for it, and reaches the
            // service.
            if (usuarioEmpresa.any { it.id.idEmpresa != emp.id }) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não corresponde à empresa informada.")
            }

            // Unlike saveUsuarioEmpresa, this path passes the caller's id to the service along
            // with the list.
            return ResponseEntity(segurancaService.saveUsuariosEmpresa(usuarioEmpresa, usuario.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveUsuariosEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Exclui a empresa. Deleta a empresa com base na sigla informada.")
    @ApiResponses(
            ApiResponse(
                    description = "Empresa excluída com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Deletes a company by sigla and returns the service's Boolean as the 200 body. A missing
     * token and a missing EMPRESAS permission both raise ErrorCodeException(USER_UNAUTHORIZED).
     * The sigla goes straight to coreService.deleteEmpresa without being resolved here.
     */
    @DeleteMapping(value = ["/{empresa}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_REMOVER, modulo = TipoModulo.GERAL, descricao = "'Empresa com sigla ' + #empresa + ' removida.'")
    fun deleteEmpresa(
        @Parameter(description = "Sigla da empresa a ser excluída")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(hidden = true)
        request: HttpServletRequest): Boolean {
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        if (!segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS"))
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        logger.debug("deleteEmpresa({})", empresa)

        return coreService.deleteEmpresa(empresa)
    }

    @Operation(summary = "Exclui a área da empresa. Deleta a área com base no identificador informado.")
    @ApiResponses(
            ApiResponse(
                    description = "Área excluída com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Deletes an area by id after the usual checks. The company lookup runs first, before the
     * token is read, and only rejects an unknown sigla; deleteArea receives idArea alone.
     */
    @DeleteMapping(value = ["{empresa}/areas/{idArea}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_AREA_REMOVER, modulo = TipoModulo.GERAL, descricao = "'Área com id ' + #idArea + ' removida da empresa ' + #empresa")
    fun deleteAreaEmpresa(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Identificador da área a ser excluída")
        @PathVariable(name = "idArea") idArea: Int,
        @Parameter(hidden = true)
        request: HttpServletRequest
    ): ResponseEntity<Boolean> {
        //Empresa
        val emp = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrado.")

        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        try {
            logger.debug("{} - deleteAreaEmpresa({})", usuario.login, idArea)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            return ResponseEntity(empresaService.deleteArea(idArea), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteAreaEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Exclui o usuário da empresa. Remove o usuário a partir do identificador informado.")
    @ApiResponses(
            ApiResponse(
                    description = "Usuário excluído com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Removes the link between a user and the company in the path. Unlike the area and local
     * deletions, the resolved company id is passed to the service together with idUsuario.
     */
    @DeleteMapping(value = ["{empresa}/usuarios/{idUsuario}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_USUARIO_REMOVER, modulo = TipoModulo.GERAL, descricao = "'Usuário com id ' + #idUsuario + ' removido da empresa ' + #empresa")
    fun deleteUsuarioEmpresa(
        @Parameter(hidden = true)
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable empresa: String,
        @Parameter(description = "Identificador do usuário a ser excluído")
        @PathVariable idUsuario: Int): ResponseEntity<Boolean> {
        //Empresa
        val emp = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrado.")

        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        try {
            logger.debug("{} - deleteUsuarioEmpresa({}, {})", usuario.login, empresa, idUsuario)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }
            return ResponseEntity(segurancaService.deleteEmpresasUsuario(idUsuario, emp.id), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteUsuarioEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Consulta responsáveis da área. Retorna os responsáveis para as áreas especificadas.")
    @ApiResponses(
            ApiResponse(
                    description = "Responsáveis listados com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Returns a page of area responsibles for one company and a set of areas. idArea is required
     * and binds repeated or comma-separated values, so ?idArea=3&idArea=5 and ?idArea=3,5 both
     * give [3, 5]. Spring Data fills pageable from the page, size and sort query parameters.
     */
    @GetMapping(value = ["/{empresa}/responsaveisArea"])
    fun findResponsaveisArea(
        @Parameter(hidden = true)
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Identificador da área")
        @RequestParam(name = "idArea") idArea: List<Int>,
        @Parameter(description = "Parâmetro de paginação")
        pageable: Pageable): ResponseEntity<Page<EmpresaAreaResponsavel>> {

        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        try {
            logger.debug("{} - findResponsaveisArea ({},{})", usuario.login, empresa, idArea);

            // Here permission is checked before the company lookup. Both raise
            // ResponseStatusException inside the try, and the rethrow branch below keeps their
            // statuses.
            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            val emp = coreService.getEmpresaBySigla(empresa)
            if (emp == null) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa %s não encontrada.".format(empresa))
            }

            // The Page from the service is returned as is, so its content and paging metadata
            // reach the client unchanged.
            var responsaveis = empresaService.findResponsaveisByArea(pageable, emp.id, idArea)

            return ResponseEntity(responsaveis, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("findResponsaveisArea.findResponsaveisArea", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (rse: ResponseStatusException) {
            throw rse
        } catch (exc: java.lang.Exception) {
            logger.error("exc.findResponsaveisArea", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(summary = "Lista as empresas filiais da Holding. Retorna empresas filiais baseadas no ID da holding.")
    @ApiResponses(
            ApiResponse(
                    description = "Filiais listadas com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Lists the companies that coreService.findEmpresasByHolding returns for the path idHolding,
     * optionally followed by the holding itself. The sigla is resolved only to reject an unknown
     * company, and idHolding is used independently of it.
     */
    @GetMapping(value = ["{empresa}/filiais/{idHolding}"])
    fun findFiliais(
        @Parameter(hidden = true)
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Identificador da Holding")
        @PathVariable(name = "idHolding") idHolding: Int): ResponseEntity<List<Empresa>> {

        val emp = coreService.getEmpresaBySigla(empresa)
        if (emp == null) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa %s não encontrada.".format(empresa))
        }
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        // Reloading by login gives 401 when the token's login has no user record, before any
        // permission or branch query runs.
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?:
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        try {
            logger.debug("{} - findFiliais...", usuario.login)

            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            var filiais = coreService.findEmpresasByHolding(idHolding)
            // incluirHolding is read from the query string with Kotlin's String?.toBoolean(),
            // which is true only for a case-insensitive "true". An absent parameter (null), "1" or
            // "yes" all give false.
            val incluirHolding = request.getParameter("incluirHolding").toBoolean()

            // With the flag set, a null branch list is replaced by an empty one so the holding can
            // still be added, and the holding goes to the end. For example, branches A and B of
            // holding 10 give [A, B, holding 10]. A holding id with no company adds nothing.
            if (incluirHolding) {
                val holding = coreService.getEmpresaById(idHolding)
                if (filiais == null)
                    filiais = ArrayList<Empresa>()
                if (holding != null)
                    filiais.add(holding)
            }

            val empresas = ArrayList<Empresa>()
            if (filiais != null) {
                for (usrEmp in filiais) {
                    // Each entry is reduced to five fields (id, tipoEmpresa, sigla, nomeFantasia
                    // and razaoSocial); everything else keeps the Empresa() defaults.
                    val newEmp = Empresa().apply {
                        id = usrEmp!!.id
                        tipoEmpresa = usrEmp!!.tipoEmpresa
                        sigla = usrEmp!!.sigla
                        nomeFantasia = usrEmp!!.nomeFantasia
                        razaoSocial = usrEmp!!.razaoSocial
                    }

                    empresas.add(newEmp)
                }
            }

            return ResponseEntity(empresas, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findFiliais", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Busca a área da empresa. Retorna a área com base no ID informado.")
    @ApiResponses(
            ApiResponse(
                    description = "Área encontrada com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Returns one area by id after token, company and permission checks. The area is fetched by
     * idArea alone, so the sigla only has to name an existing company.
     */
    @GetMapping(value = ["{empresa}/areas/{idArea}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_AREA_CONSULTAR_POR_ID, modulo = TipoModulo.GERAL, descricao = "'Área de empresa consultada pelo ID: ' + #idArea + ' da empresa ' + #empresa")
    fun getEmpresaAreaById(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Identificador da área")
        @PathVariable(name = "idArea") idArea: Int,
        @Parameter(hidden = true)
        request: HttpServletRequest): ResponseEntity<EmpresaArea> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        val emp = coreService.getEmpresaBySigla(empresa)
        if (emp == null) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa %s não encontrada.".format(empresa))
        }

        try {
            val permissao = segurancaService.hasPermissaoByModulo(usuario.id, "EMPRESAS")
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "EMPRESAS")
                throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                        "Usuário não possui permissão para esta ação.")
            }

            val empresaArea = empresaService.getAreaById(idArea)

            return ResponseEntity.ok().body(empresaArea)
        } catch (bizExc: BusinessException) {
            logger.error("bizExc.getEmpresaAreaById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Busca o usuário da empresa. Retorna os dados do usuário com base no ID informado.")
    @ApiResponses(
            ApiResponse(
                    description = "Usuário encontrado com sucesso.",
                    responseCode = "200"),
    )
    /**
     * Returns the link between a user and the company in the path, looked up with both idUsuario
     * and the resolved company id. A token user is required, but no module permission is checked
     * in this handler.
     */
    @GetMapping(value = ["{empresa}/usuarios/{idUsuario}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_USUARIO_CONSULTAR_POR_ID, modulo = TipoModulo.GERAL, descricao = "'Usuário de empresa consultado pelo ID: ' + #idUsuario + ' da empresa ' + #empresa")
    fun getUsuarioEmpresaById(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Identificador do usuário")
        @PathVariable(name = "idUsuario") idUsuario: Int,
        @Parameter(hidden = true)
        request: HttpServletRequest): ResponseEntity<UsuarioEmpresa> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.")

        logger.debug("{} - Executando getUnidadeById({}, {})", usuario.login, empresa, idUsuario);
        try {
            val emp = coreService.getEmpresaBySigla(empresa)
            if (emp == null) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa %s não encontrada.".format(empresa))
            }

            // Only BusinessException from this lookup is mapped to 400; the not-found
            // ResponseStatusException above leaves with its own 400.
            val usuarioEmpresa = segurancaService.getUsuarioByIdAndEmpresa(idUsuario, emp.id)

            return ResponseEntity.ok().body(usuarioEmpresa)
        } catch (bizExc: BusinessException) {
            logger.error("bizExc.getUsuarioEmpresaById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(summary = "Lista os anos de concessão da empresa. Retorna os anos de concessão vinculados à empresa.")
    @ApiResponses(
            ApiResponse(
                    description = "Anos de concessão listados com sucesso.",
                    responseCode = "200"),
            ApiResponse(
                    description = "Empresa não encontrada.",
                    responseCode = "404"),
    )
    /**
     * Returns a page of concession years for the sigla directly from empresaService. This handler
     * reads no token and maps no exceptions, and the sigla is passed unresolved, so the documented
     * 404 is not raised within this method.
     */
    @GetMapping("/{empresa}/anosConcessao")
    fun getAnosConcessaoByEmpresa(
        @Parameter(description = "Sigla da empresa para listagem dos anos de concessão")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Parâmetros de paginação")
        @PageableDefault(sort = ["id.anoConcessao"], direction = Sort.Direction.ASC)
        pageable: Pageable): Page<EmpresaAnoConcessao> {
        // When the client sends no sort, results are ordered by id.anoConcessao ascending. With no
        // page or size given, @PageableDefault also supplies page 0 and size 10.
        return empresaService.getAnosConcessaoByEmpresa(empresa, pageable)
    }

    @Operation(summary = "Salva o ano de concessão da empresa. Registra um novo ano de concessão com os dados fornecidos no payload.")
    @ApiResponses(
            ApiResponse(
                    description = "Ano de concessão salvo com sucesso.",
                    responseCode = "201"),
            ApiResponse(
                    description = "Empresa não encontrada.",
                    responseCode = "404"),
    )
    /**
     * Creates a concession year for the sigla from a validated JSON body. A missing token raises
     * ErrorCodeException(USER_UNAUTHORIZED), and the sigla, DTO and caller id go to
     * empresaService.createAnoConcessao unchanged. The audit descricao reads #dto.anoReferencia
     * from the body.
     */
    @PostMapping(value = ["{empresa}/anosConcessao"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_ANO_CONCESSAO_SALVAR, modulo = TipoModulo.GERAL, descricao = "'Ano de concessão ' + #dto.anoReferencia + ' salvo para a empresa ' + #empresa")
    fun saveAnoConcessaoEmpresa(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @RequestBody(description = "Payload contendo os dados do ano de concessão da empresa")
        @org.springframework.web.bind.annotation.RequestBody
        @Valid dto: SaveEmpresaAnoConcessaoDTO,
        request: HttpServletRequest
    ): EmpresaAnoConcessao {
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return empresaService.createAnoConcessao(empresa, dto, usuario.id)
    }

    @Operation(summary = "Atualiza o ano de concessão da empresa. Modifica os dados do ano de concessão com base no payload fornecido.")
    @ApiResponses(
            ApiResponse(
                    description = "Ano de concessão atualizado com sucesso.",
                    responseCode = "200"),
            ApiResponse(
                    description = "Empresa ou ano de concessão não encontrado.",
                    responseCode = "404"),
    )
    /**
     * Updates the concession year identified by sigla and seqAnoConcessao. No resolution happens
     * here, so both keys, the validated DTO and the caller id are passed to the service as
     * received.
     */
    @PutMapping(value = ["{empresa}/anosConcessao/{seqAnoConcessao}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_ANO_CONCESSAO_MODIFICAR, modulo = TipoModulo.GERAL, descricao = "'Ano de concessão com sequencial ' + #seqAnoConcessao + ' da empresa ' + #empresa + ' atualizado.'")
    fun updateAnoConcessaoEmpresa(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Identificador do ano de concessão a ser atualizado")
        @PathVariable(name = "seqAnoConcessao") seqAnoConcessao: Int,
        @RequestBody(description = "Payload contendo os dados atualizados do ano de concessão da empresa")
        @org.springframework.web.bind.annotation.RequestBody
        @Valid dto: SaveEmpresaAnoConcessaoDTO,
        request: HttpServletRequest
    ): EmpresaAnoConcessao {
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return empresaService.updateAnoConcessao(empresa, seqAnoConcessao, dto, usuario.id)
    }

    @Operation(summary = "Exclui o ano de concessão da empresa. Deleta o ano de concessão com base no identificador informado.")
    @ApiResponses(
            ApiResponse(
                    description = "Ano de concessão excluído com sucesso.",
                    responseCode = "200"),
            ApiResponse(
                    description = "Empresa ou ano de concessão não encontrado.",
                    responseCode = "404"),
    )
    /**
     * Deletes the concession year named by sigla and seqAnoConcessao. With a Unit return, Spring
     * answers a normal completion with 200 and an empty body.
     */
    @DeleteMapping(value = ["{empresa}/anosConcessao/{seqAnoConcessao}"])
    @Auditable(evento = TipoEventoAuditoria.EMPRESA_ANO_CONCESSAO_REMOVER, modulo = TipoModulo.GERAL, descricao = "'Ano de concessão com sequencial ' + #seqAnoConcessao + ' removido da empresa ' + #empresa")
    fun deleteAnoConcessaoEmpresa(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Identificador do ano de concessão a ser excluído")
        @PathVariable(name = "seqAnoConcessao") seqAnoConcessao: Int,
        request: HttpServletRequest
    ) {
        // The elvis throw is the whole check: a missing token user fails with ErrorCodeException
        // before the delete runs. The user object is not kept because deleteAnoConcessao is called
        // without a caller id.
        getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        empresaService.deleteAnoConcessao(empresa, seqAnoConcessao)
    }
}
