/*
 * Serves HTTP endpoints for entidades, their setores, the responsáveis of each setor, and the
 * links between an entidade and an empresa, and hands the real work of each endpoint to
 * CadastroService. Every handler takes the same path. It resolves the caller from the request
 * through getUsuarioByJWT, asks SegurancaService whether that user holds the "ENTIDADES" module
 * permission, and only then calls the CadastroService method that matches the route. A missing
 * user or a refused permission ends the request with 401. A BusinessException from the service
 * layer is logged and turned into 400 carrying that exception's message. Writing endpoints are
 * marked @Auditable with an event type and a description text that refers to handler parameters by
 * name, so parameter names and those descriptions have to change together.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.licencas.EntidadeRequestDTO
import br.gov.torletix.sgctt.core.dto.licencas.EntidadeResponsaveisDTO
import br.gov.torletix.sgctt.core.dto.licencas.SetorEntidadeRequestDTO
import br.gov.torletix.sgctt.core.dto.licencas.SetorEntidadeResponsavelRequestDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.geral.Entidade
import br.gov.torletix.sgctt.geral.EntidadeEmpresa
import br.gov.torletix.sgctt.geral.SetorEntidade
import br.gov.torletix.sgctt.geral.SetorEntidadeResponsavel
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag
import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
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
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

@RestController
@Tag(name = "entidades", description = "REST Services para entidades")
@Validated
@RequestMapping("/api/v1/entidades", "/api/entidades" )
class EntidadesRestServices(
    private val segurancaService: SegurancaService,
    private val coreService: CoreService,
    private val cadastroService: CadastroService
) : BaseRestService(segurancaService) {
    /**
     * SLF4J logger for this class. The {} placeholders in the messages below are only filled in
     * when the level is enabled, so the debug calls cost little when debug logging is off.
     */
    private val logger: Logger =
        LoggerFactory.getLogger(EntidadesRestServices::class.java)

    /**
     * The literal /all segment is more specific than the /{idEntidade} pattern, so Spring routes
     * GET .../all here and never tries to read "all" as an entity id.
     */
    @GetMapping("/all")
    @Operation(summary = "Retorna todas as entidades", description = "Retorna todas as entidades cadastradas no sistema.")
    @ApiResponses(
        ApiResponse(description = "Entidades recuperadas com sucesso", responseCode = "200")
    )
    /**
     * Returns, with status 200, whatever list CadastroService.findAllEntidades produces, with no
     * paging applied. It runs only after the user and permission checks that every handler in this
     * class shares.
     */
    fun findAllEntidades(
        @Parameter(hidden = true)request: HttpServletRequest
    ):  ResponseEntity<List<Entidade>>  {
        // User resolution sits before the try block. A null from getUsuarioByJWT ends the request
        // with 401 before any permission query or service call is made, so an absent or unusable
        // token never reaches the database layer.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - Iniciando findEntidades...", usuario.login)
            // The permission is checked on each request against the fixed module key "ENTIDADES".
            // Every handler in this class uses that same key, so granting or revoking it changes
            // access to all of these routes at once.
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            // A refusal answers 401 with its own message, the same status used for a missing
            // token, so clients can tell the two cases apart only by the reason text.
            if (!permissao) {
                logger.error("Erro permissão ({}, {})", usuario.login, "ENTIDADES")
                // ResponseStatusException is a Spring type and not a BusinessException. This throw
                // therefore passes straight through the catch below and keeps its 401 status
                // instead of being turned into 400.
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            val entidades = cadastroService.findAllEntidades()
            return ResponseEntity(entidades, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findEntidades", bizExc)
            // The business message becomes the reason of the 400 response, so whatever text the
            // service puts in the exception is what the client sees.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Mapped to the bare base path, so a request such as GET
     * /api/entidades?search=abc&page=0&size=20 comes here.
     */
    @GetMapping
    @Operation(summary = "Retorna as entidades paginadas", description = "Retorna as entidades cadastradas no sistema de maneira paginada.")
    @ApiResponses(
        ApiResponse(description = "Entidades recuperadas com sucesso", responseCode = "200")
    )
    /**
     * search is optional and is null when the query string omits it. It is handed to
     * CadastroService untouched together with the Pageable, so filtering and page bounds are
     * decided there. Spring Data's web support builds the Pageable from the page, size and sort
     * query parameters, using its defaults when they are absent. For example, ?page=2&size=10 asks
     * for the third page of ten items, which are items 21 to 30.
     */
    fun findAllEntidadesPaginated(
        @RequestParam(value = "search", required = false) search : String?,
        @Parameter(hidden = true)request: HttpServletRequest,
        pageable: Pageable): ResponseEntity<Page<Entidade>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - Iniciando findEntidades...", usuario.login)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({}, {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            val entidades = cadastroService.findAllEntidadesPaginated(search, pageable)
            return ResponseEntity(entidades, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findEntidades", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * A path segment that cannot be converted to Int fails binding before this method runs, so
     * only parseable ids reach the handler.
     */
    @GetMapping("/{idEntidade}")
    @Operation(summary = "Carrega a entidade pelo seu identificador", description = "Carrega a entidade baseada no identificador fornecido.")
    @ApiResponses(
        ApiResponse(description = "Entidade recuperada com sucesso", responseCode = "200")
    )
    /**
     * idEntidade is declared nullable, but as a required path variable it is filled on every
     * request that matches the route. The value goes to CadastroService.getEntidadeById as it is,
     * and whatever that call returns is sent with status 200.
     */
    fun getEntidadeById(
        @Parameter(description = "Identificador da entidade") @PathVariable("idEntidade") idEntidade: Int?,
        @Parameter(hidden = true)request: HttpServletRequest
    ): ResponseEntity<Entidade> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - getEntidadeById({})", usuario.login, idEntidade)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão, getEntidade ({}, {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return ResponseEntity(cadastroService.getEntidadeById(idEntidade), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getEntidadeById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Sub-resource of one entidade. It combines the entidade id from the path with an optional
     * search term and paging parameters.
     */
    @GetMapping("/{idEntidade}/responsaveis")
    @Operation(summary = "Carrega a entidade pelo seu identificador juntamente com os responsáveis.", description = "Carrega a entidade pelo seu identificador juntamente com os responsáveis.")
    @ApiResponses(
        ApiResponse(description = "Entidade recuperada com sucesso", responseCode = "200")
    )
    /**
     * Here idEntidade is a non-null Int, unlike in getEntidadeById. The element type of the
     * returned Page is the nullable EntidadeResponsaveisDTO?, so the declared type allows null
     * entries in the page content. The id, search and Pageable are forwarded together to
     * getEntidadeResponsaveisById.
     */
    fun getEntidadeAndResponsaveisById(
        @Parameter(description = "Identificador da entidade") @PathVariable("idEntidade") idEntidade: Int,
        @RequestParam(value = "search", required = false) search: String?,
        @Parameter(hidden = true)request: HttpServletRequest,
        pageable: Pageable
    ): ResponseEntity<Page<EntidadeResponsaveisDTO?>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - getEntidadeAndResponsaveisById({})", usuario.login, idEntidade)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão, getEntidade ({}, {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return ResponseEntity(cadastroService.getEntidadeResponsaveisById(idEntidade, search, pageable), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getEntidadeById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }


    /**
     * POST to the base path creates an entidade from the Entidade object bound from the JSON body.
     */
    @PostMapping
    @Operation(summary = "Salva a entidade a partir dos dados informados", description = "Salva a entidade a partir dos dados informados.")
    @ApiResponses(
        ApiResponse(description = "Entidade criada com sucesso", responseCode = "201")
    )
    /**
     * The audit description reads #entidade.nome, which is the name on the posted body, so the
     * handler parameter must keep the name entidade for that reference to resolve.
     */
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_SALVAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Entidade salva: ' + #entidade.nome"
    )
    @Throws(BusinessException::class)
    fun saveEntidade(
        @RequestBody entidade: Entidade,
        @Parameter(hidden = true)request: HttpServletRequest
    ): ResponseEntity<Entidade> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            // The whole Entidade is passed to the debug log, so its toString output appears in the
            // log whenever debug logging is enabled.
            logger.debug("{} - saveEntidade({})", usuario.login, entidade)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({}, {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }

            // The save call receives the caller's login, while editEntidade passes the numeric
            // user id, so these two service methods take different user identifiers. A successful
            // save answers 201 with the Entidade the service returns as the body.
            return ResponseEntity(cadastroService.saveEntidade(entidade, usuario.login), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * PUT on one entidade. The id comes from the path and the new data from the request body.
     */
    @PutMapping("/{idEntidade}")
    @Operation(summary = "Salva a entidade a partir dos dados informados", description = "Salva a entidade a partir dos dados informados.")
    @ApiResponses(
        ApiResponse(description = "Entidade criada com sucesso", responseCode = "201")
    )
    /**
     * The audit text uses only the path variable #idEntidade and nothing from the body.
     */
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Entidade com id ' + #idEntidade + ' atualizada.'"
        )
    /**
     * Takes the changes as an EntidadeRequestDTO instead of an Entidade. It answers 200 with the
     * Entidade that the service returns, while POST on the base path answers 201.
     */
    @Throws(BusinessException::class)
    fun editEntidade(
        @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "Payload contendo os dados da entidade a ser editada") @RequestBody dto : EntidadeRequestDTO,
        @PathVariable("idEntidade") idEntidade : Int,
        @Parameter(hidden = true)request: HttpServletRequest
    ): ResponseEntity<Entidade> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - saveEntidade({})", usuario.login, dto)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({}, {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }

            // The acting user is passed as usuario.id, taken from the object resolved from the
            // token, and not as the login.
            return ResponseEntity(cadastroService.editEntidade(dto, idEntidade, usuario.id), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }


    /**
     * Removes one entidade. An optional idSubstituta query parameter travels with the request.
     */
    @DeleteMapping("/{idEntidade}")
    @Operation(summary = "Exclui a entidade a partir do identificador fornecido", description = "Exclui a entidade com base no identificador fornecido.")
    @ApiResponses(
        ApiResponse(description = "Entidade excluída com sucesso", responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Entidade com id ' + #idEntidade + ' removida.'"
    )
    /**
     * idSubstituta is null when the query string omits it and reaches deleteEntidade unchanged.
     * For example, DELETE /api/entidades/4?idSubstituta=9 passes (4, 9) and DELETE
     * /api/entidades/4 passes (4, null). The Boolean returned by the service becomes the JSON body
     * true or false, sent with status 200.
     */
    @Throws(BusinessException::class)
    fun deleteEntidade(
        @Parameter(description = "Identificador da entidade") @PathVariable("idEntidade") idEntidade: Int?,
        @RequestParam(name = "idSubstituta", required = false) idSubstituta: Int?,
        @Parameter(hidden = true)request: HttpServletRequest
    ): ResponseEntity<Boolean> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - deleteEntidade({})", usuario.login, idEntidade)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return ResponseEntity(cadastroService.deleteEntidade(idEntidade, idSubstituta), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @GetMapping("/{idEntidade}/setores/{idSetor}/responsaveis")
    @ResponseBody
    @Operation(summary = "Retorna os responsáveis dos setores da entidade", description = "Retorna os responsáveis dos setores da entidade informada")
    @ApiResponses(
        ApiResponse(description = "Responsáveis recuperados com sucesso", responseCode = "200")
    )
    /**
     * Pages through the responsáveis of one setor of one entidade. Both ids come from the path,
     * and search and paging are forwarded unchanged to findResponsaveisSetor.
     */
    fun findSetoresResponsaveisEntidade(
        @Parameter(hidden = true)request: HttpServletRequest,
        @Parameter(description = "Identificador da entidade") @PathVariable("idEntidade") idEntidade: Int,
        @Parameter(description = "Identificador do setor") @PathVariable("idSetor") idSetor: Int,
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable
    ): ResponseEntity<Page<SetorEntidadeResponsavel>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - Iniciando findSetoresResponsaveis...", usuario.login)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return ResponseEntity(
                cadastroService.findResponsaveisSetor(idEntidade, idSetor, search, pageable),
                HttpStatus.OK
            )
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findSetoresResponsaveis", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * A responsável is addressed by three keys together, entidade, setor and sequencia, and not by
     * a single id.
     */
    @GetMapping("/{idEntidade}/setores/{idSetor}/responsaveis/{sequencia}")
    @Operation(summary = "Consulta o responsável para o setor da entidade", description = "Consulta um responsável para um setor da entidade.")
    @ApiResponses(
        ApiResponse(description = "Responsável consultado com sucesso", responseCode = "200")
    )
    /**
     * Returns the single responsável found for the three path keys, with status 200.
     */
    @Throws(BusinessException::class)
    fun getResponsavelEntidade(
        @Parameter(hidden = true) request: HttpServletRequest,
        @PathVariable("idEntidade") idEntidade: Int,
        @PathVariable("idSetor") idSetor: Int,
        @PathVariable("sequencia") sequencia: Int): ResponseEntity<SetorEntidadeResponsavel> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // Looks the user up a second time, by the login taken from the token user. A null result
        // ends the request with 401 before the permission check runs. The same second lookup
        // happens in getResponsavelEntidade, saveResponsavelEntidade, editResponsavelEntidade,
        // saveSetorEntidade, editSetorEntidade and getSetorEntidade.
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            logger.debug("{} - getResponsavelEntidade({})", usuario.login)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return ResponseEntity(cadastroService.getResponsavel(idEntidade, idSetor, sequencia), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveResponsavelEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }

    }

    /**
     * Creates a responsável under the setor and entidade given in the path.
     */
    @PostMapping("/{idEntidade}/setores/{idSetor}/responsaveis")
    @Operation(summary = "Salva o responsável para o setor da entidade", description = "Salva um responsável para um setor da entidade.")
    @ApiResponses(
        ApiResponse(description = "Responsável criado com sucesso", responseCode = "201")
    )
    /**
     * The audit description combines #dto.nome from the validated body with the two path ids.
     */
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_RESPONSAVEL_SALVAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Responsável ' + #dto.nome + ' salvo para o setor ' + #idSetor + ' da entidade ' + #idEntidade"
    )
    @Throws(BusinessException::class)
    fun saveResponsavelEntidade(
        @Parameter(hidden = true) request: HttpServletRequest,
        @PathVariable("idEntidade") idEntidade: Int,
        @PathVariable("idSetor") idSetor: Int,
        @Parameter(description = "Payload contendo os dados do responsável para o setor da entidade") @Valid @RequestBody dto: SetorEntidadeResponsavelRequestDTO
    ): ResponseEntity<SetorEntidadeResponsavel> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            logger.debug("{} - saveEntidade({})", usuario.login, dto)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            // The acting user id comes from the login lookup (usr.id), not from the token object
            // as in editEntidade. The new responsável is returned with status 201.
            return ResponseEntity(cadastroService.saveResponsavel(dto, idEntidade, idSetor, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveResponsavelEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Updates one responsável, addressed by the same three path keys as the GET above.
     */
    @PutMapping("/{idEntidade}/setores/{idSetor}/responsaveis/{sequencia}")
    @Operation(summary = "Edita o responsável para o setor da entidade", description = "Edita um responsável para um setor da entidade.")
    @ApiResponses(
        ApiResponse(description = "Responsável editado com sucesso", responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_RESPONSAVEL_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Responsável com sequencial ' + #sequencia + ' do setor ' + #idSetor + ' da entidade ' + #idEntidade + ' atualizado.'"
    )
    /**
     * The validated body, the three keys and usr.id all go to editResponsavel. The record that
     * call returns is sent with status 200.
     */
    @Throws(BusinessException::class)
    fun editResponsavelEntidade(
        @Parameter(hidden = true) request: HttpServletRequest,
        @PathVariable("idEntidade") idEntidade: Int,
        @PathVariable("idSetor") idSetor: Int,
        @PathVariable("sequencia") sequencia: Int,
        @Parameter(description = "Payload contendo os dados do responsável para o setor da entidade") @Valid @RequestBody dto: SetorEntidadeResponsavelRequestDTO,
    ): ResponseEntity<SetorEntidadeResponsavel> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            logger.debug("{} - saveEntidade({})", usuario.login, dto)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return ResponseEntity(cadastroService.editResponsavel(dto, idEntidade, idSetor, sequencia, usr.id), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveResponsavelEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Deletes one responsável, addressed by entidade, setor and sequencia.
     */
    @DeleteMapping("/{idEntidade}/setores/{idSetor}/responsaveis/{sequencia}")
    @Operation(summary = "Exclui o responsável do setor da entidade", description = "Exclui o responsável do setor da entidade com base nos identificadores informados.")
    @ApiResponses(
        ApiResponse(description = "Responsável excluído com sucesso", responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_RESPONSAVEL_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Responsável com sequencial ' + #sequencia + ' do setor ' + #idSetor + ' da entidade ' + #idEntidade + ' removido.'"
    )
    /**
     * This handler declares no return value, so on success Spring sends 200 with an empty body.
     * deleteEntidadeEmpresa, by contrast, sends 204.
     */
    @Throws(BusinessException::class)
    fun deleteResponsavelEntidade(
        @PathVariable("idEntidade") idEntidade: Int,
        @PathVariable("idSetor") idSetor: Int,
        @PathVariable("sequencia") sequencia: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ) {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - deleteResponsavelEntidade({})", usuario.login, idSetor)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }

            // The three keys are passed to deleteResponsavel in the same order as the path
            // segments.
            cadastroService.deleteResponsavel(idEntidade, idSetor, sequencia)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteResponsavelEntidade", bizExc )
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Paged list of setores, requested under one entidade path.
     */
    @GetMapping("/{idEntidade}/setores")
    @ResponseBody
    @Operation(summary = "Retorna todos os setores", description = "Retorna todos os setores, independentemente da entidade associada.")
    @ApiResponses(
        ApiResponse(description = "Setores recuperados com sucesso", responseCode = "200")
    )
    /**
     * idEntidade, search (null when absent) and the Pageable are forwarded together to
     * findSetoresEntidades, and the page that call returns is sent with status 200.
     */
    fun findSetoresEntidades(
        @Parameter(hidden = true) request : HttpServletRequest,
        @PathVariable("idEntidade") idEntidade: Int,
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable
    ): ResponseEntity<Page<SetorEntidade>> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - findSetoresEntidades...", usuario.login)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return ResponseEntity(cadastroService.findSetoresEntidades(idEntidade, search, pageable), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findSetoresEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Creates a setor under the entidade given in the path.
     */
    @PostMapping("/{idEntidade}/setores")
    @Operation(summary = "Salva um novo setor para a entidade", description = "Salva um novo setor para a entidade.")
    @ApiResponses(
        ApiResponse(description = "Setor criado com sucesso", responseCode = "201")
    )
    /**
     * The audit text reads #dto.descricao from the body, so the parameter must keep the name dto.
     */
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_SETOR_SALVAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Setor ' + #dto.descricao + ' salvo para a entidade ' + #idEntidade"
    )
    @Throws(BusinessException::class)
    fun saveSetorEntidade(
        @PathVariable("idEntidade") idEntidade: Int,
        @Parameter(description = "Payload contendo os dados do setor a ser salvo") @Valid @RequestBody dto : SetorEntidadeRequestDTO,
        @Parameter(hidden = true) request: HttpServletRequest,
    ): ResponseEntity<SetorEntidade> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            logger.debug("{} - saveSetorEntidade({})", usuario.login, dto)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }

            // The entidade id from the path and usr.id travel with the DTO, and the created
            // SetorEntidade is returned with status 201.
            return ResponseEntity(cadastroService.saveSetor(dto, idEntidade, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveSetorEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Updates one setor, addressed by entidade id and setor id.
     */
    @PutMapping("/{idEntidade}/setores/{idSetor}")
    @Operation(summary = "Edita um novo setor para a entidade", description = "Edita um novo setor para a entidade.")
    @ApiResponses(
        ApiResponse(description = "Setor editado com sucesso", responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_SETOR_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Setor com id ' + #idSetor + ' da entidade ' + #idEntidade + ' atualizado.'"
    )
    /**
     * Uses the same validated SetorEntidadeRequestDTO as the create handler, plus the setor id
     * from the path.
     */
    @Throws(BusinessException::class)
    fun editSetorEntidade(
        @PathVariable("idEntidade") idEntidade: Int,
        @PathVariable("idSetor") idSetor: Int,
        @Parameter(description = "Payload contendo os dados do setor a ser editado") @Valid @RequestBody dto : SetorEntidadeRequestDTO,
        @Parameter(hidden = true) request: HttpServletRequest,
    ): ResponseEntity<SetorEntidade> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            logger.debug("{} - editSetorEntidade({})", usuario.login, dto)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }

            // The service receives the DTO, both ids and usr.id, and the result is returned with
            // status 200.
            return ResponseEntity(cadastroService.editSetor(dto, idEntidade, idSetor, usr.id), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.editSetorEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Reads one setor by entidade id and setor id.
     */
    @GetMapping("/{idEntidade}/setores/{idSetor}")
    @Operation(summary = "Consulta um setor para a entidade de acordo com seu identificador", description = "Consulta um setor para a entidade de acordo com seu identificador")
    @ApiResponses(
        ApiResponse(description = "Setor consultado com sucesso", responseCode = "200")
    )
    @Throws(BusinessException::class)
    fun getSetorEntidade(
        @PathVariable("idEntidade") idEntidade: Int,
        @PathVariable("idSetor") idSetor: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<SetorEntidade> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            logger.debug("{} - getSetorEntidade({})", usuario.login)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            // Both path ids go to getSetor, and the setor it returns is sent with status 200.
            return ResponseEntity(cadastroService.getSetor(idEntidade, idSetor), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.editSetorEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @DeleteMapping("/{idEntidade}/setores/{idSetor}")
    @Operation(summary = "Exclui o setor da entidade", description = "Exclui o setor da entidade com base nos identificadores fornecidos.")
    @ApiResponses(
        ApiResponse(description = "Setor excluído com sucesso", responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_SETOR_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Setor com id ' + #idSetor + ' da entidade ' + #idEntidade + ' removido.'"
    )
    @Throws(BusinessException::class)
    fun deleteSetorEntidade(
        @Parameter(description = "Identificador da entidade") @PathVariable idEntidade: Int,
        @Parameter(description = "Identificador do setor") @PathVariable idSetor: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Boolean> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - deleteSetorEntidade({}, {})", usuario.login, idEntidade, idSetor)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            // Only idSetor is passed to deleteSetor. idEntidade is used by the log line and the
            // audit description. The Boolean result is sent as the body with status 200.
            return ResponseEntity(cadastroService.deleteSetor(idSetor), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteSetorEntidade", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Lists the empresa links of one entidade.
     */
    @GetMapping("/{idEntidade}/entidadesEmpresa")
    @Operation(summary = "Lista as empresas associadas à entidade", description = "Lista as empresas associadas à entidade informada.")
    @ApiResponses(
        ApiResponse(description = "Empresas associadas recuperadas com sucesso", responseCode = "200")
    )
    /**
     * Returns a plain, unpaged list of EntidadeEmpresa rows for idEntidade.
     */
    fun findEntidadesEmpresa(
        @Parameter(description = "Identificador da entidade para consulta das empresas associadas") @PathVariable("idEntidade") idEntidade: Int?,
        @Parameter(hidden = true)request: HttpServletRequest
    ): ResponseEntity<List<EntidadeEmpresa>> {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Usuário não encontrado.")
        logger.debug("({}) - Iniciando findEntidadesEmpresa({})", usuario.login)
        // Written as a return try-expression. The value of the try block's last expression, the
        // ResponseEntity, is what gets returned. The catch branch always throws, so it has type
        // Nothing and does not affect the result type.
        return try {
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            val rows = cadastroService.findEntidadesEmpresa(idEntidade)
            // ResponseEntity.ok() sets status 200, and body attaches the list, which is serialised
            // as a JSON array.
            ResponseEntity.ok().body(rows)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findTiposDocumentos", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Addresses one entidade-empresa link by both ids in the path.
     */
    @GetMapping("/{idEntidade}/entidadesEmpresa/{idEmpresa}")
    @Operation(summary = "Carrega a relação entre entidade e empresa", description = "Carrega a relação entre entidade e empresa com base nos identificadores fornecidos.")
    @ApiResponses(
        ApiResponse(description = "Relação recuperada com sucesso", responseCode = "200")
    )
    /**
     * Both ids are nullable in the signature but always filled for a matched route. They go to
     * getEntidadeEmpresaById, and the link it returns is sent with status 200.
     */
    fun getEmpresaEntidadeById(
        @Parameter(description = "Identificador da entidade") @PathVariable("idEntidade") idEntidade: Int?,
        @Parameter(description = "Identificador da empresa") @PathVariable("idEmpresa") idEmpresa: Int?,
        @Parameter(hidden = true)request: HttpServletRequest
    ): ResponseEntity<EntidadeEmpresa> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - getEntidadeById({}, {})", usuario.login, idEntidade, idEmpresa)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return  ResponseEntity(cadastroService.getEntidadeEmpresaById(idEntidade, idEmpresa), HttpStatus.OK)

        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getEntidadeById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * This POST is mapped at the collection level and not under an entidade id, so the link is
     * identified by the body alone.
     */
    @PostMapping("/entidadesEmpresa")
    @Operation(summary = "Salva o relacionamento entre entidade e empresa", description = "Salva o relacionamento entre entidade e empresa.")
    @ApiResponses(
        ApiResponse(description = "Relacionamento criado com sucesso", responseCode = "201")
    )
    /**
     * The audit text reads #entidadeEmpresa.id.idEntidade and #entidadeEmpresa.id.idEmpresa, so it
     * depends on the body's composite id and on those two field names.
     */
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_EMPRESA_SALVAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Relacionamento entre entidade ' + #entidadeEmpresa.id.idEntidade + ' e empresa ' + #entidadeEmpresa.id.idEmpresa + ' salvo.'"
    )
    /**
     * The link to save is taken from the request body and passed with the caller's login to
     * saveEntidadeEmpresa. The result is returned with status 201.
     */
    @Throws(BusinessException::class)
    fun saveEntidadeEmpresa(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String?,
        @io.swagger.v3.oas.annotations.parameters.RequestBody(description = "Payload contendo os dados para o relacionamento entre entidade e empresa") @RequestBody entidadeEmpresa: EntidadeEmpresa?,
        @Parameter(hidden = true)request: HttpServletRequest
    ): ResponseEntity<EntidadeEmpresa> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - saveEntidadeEmpresa", usuario.login)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({} {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            return ResponseEntity(
                cadastroService.saveEntidadeEmpresa(entidadeEmpresa, usuario.login),
                HttpStatus.CREATED
            )
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveLocalEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * In this path empresa comes first and idEntidade second. For example, DELETE
     * /api/entidades/ABC/12/entidadesEmpresa binds empresa = "ABC" and idEntidade = 12.
     */
    @DeleteMapping("/{empresa}/{idEntidade}/entidadesEmpresa")
    @Operation(summary = "Exclui o relacionamento entre entidade e empresa", description = "Exclui o relacionamento entre entidade e empresa.")
    @ApiResponses(
        ApiResponse(description = "Relacionamento excluído com sucesso", responseCode = "204")
    )
    @Auditable(
        evento = TipoEventoAuditoria.ENTIDADE_EMPRESA_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Relacionamento entre entidade ' + #idEntidade + ' e empresa ' + #empresa + ' removido.'"
        )
    /**
     * empresa is a text value and not a numeric id, so it binds as a String.
     */
    @Throws(BusinessException::class)
    fun deleteEntidadeEmpresa(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String?,
        @Parameter(description = "Identificador da entidade") @PathVariable("idEntidade") idEntidade: Int?,
        @Parameter(hidden = true)request: HttpServletRequest
    ): ResponseEntity<Void> {
        val usuario = getUsuarioByJWT(request)  ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        try {
            logger.debug("{} - deleteEntidadeEmpresa({}, {})", usuario.login, empresa, idEntidade)
            val permissao = segurancaService.hasPermissaoByModulo(
                usuario.id,
                "ENTIDADES"
            )
            if (!permissao) {
                logger.error("Erro permissão ({}, {})", usuario.login, "ENTIDADES")
                throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não possui permissão para esta ação."
                )
            }
            // The service takes (idEntidade, empresa), the reverse of the path order, so this
            // argument order must be kept in step if either signature changes.
            cadastroService.deleteEntidadeEmpresa(idEntidade, empresa)
            // Success answers 204 with no body, unlike the other delete handlers, which answer
            // 200.
            return ResponseEntity(HttpStatus.NO_CONTENT)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteEntidadeEmpresa", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }


}
