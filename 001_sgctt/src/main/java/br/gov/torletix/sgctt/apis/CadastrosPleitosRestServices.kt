/*
 * Exposes HTTP endpoints under /api/cadastros/pleitos that list, read, create, edit and delete six
 * kinds of pleito reference data: tipos, status, prioridades, assuntos, enquadramentos and tipos
 * de obra. Each handler first resolves the caller from the request's JWT through the inherited
 * getUsuarioByJWT and ends with 401 when that yields null. Handlers that need a user id then
 * reload the user by login through SegurancaService. The work itself is delegated to
 * CadastrosPleitoService, and CoreService is used only to turn a company sigla into its database
 * record. A BusinessException from the service becomes a 400 ResponseStatusException carrying the
 * exception message, and every create, edit and delete handler carries @Auditable with an event
 * type and a description expression.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.pleitos.assunto.CreateAssuntoPleitoDTO
import br.gov.torletix.sgctt.core.dto.pleitos.enquadramento.CreateEnquadramentoPleitoDTO
import br.gov.torletix.sgctt.core.dto.pleitos.status.SavePleitoStatusDTO
import br.gov.torletix.sgctt.core.dto.pleitos.tipoObra.CreateTipoObraPleitoDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.pleitos.AssuntoPleito
import br.gov.torletix.sgctt.pleitos.EnquadramentoPleito
import br.gov.torletix.sgctt.pleitos.PleitoStatus
import br.gov.torletix.sgctt.pleitos.PrioridadePleito
import br.gov.torletix.sgctt.pleitos.TipoObraPleito
import br.gov.torletix.sgctt.pleitos.TipoPleito
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastrosPleitoService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.parameters.RequestBody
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
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

@RestController
@Tag(name = "pleitos", description = "REST Services para cadastro de informações de pleitos")
@Validated
@RequestMapping("/api/cadastros/pleitos")
class CadastrosPleitosRestServices(
    private val coreService: CoreService, private val segurancaService: SegurancaService, private val cadastrosPleitoService: CadastrosPleitoService
):
    BaseRestService(segurancaService){

    /**
     * One logger serves all handlers. Debug entries record the call arguments, and error entries
     * keep the stack trace of the caught exception before it is turned into an HTTP error.
     */
    private val logger: Logger = LoggerFactory.getLogger(CadastrosPleitosRestServices::class.java)

    /*
    Tipos de Pleito
     */

    @GetMapping("/{empresa}/tipos")
    @Operation(summary = "Retorna os tipos de pleitos", description = "Busca todos os tipos de pleitos disponíveis, com opção de filtro por texto.")
    @ApiResponses(ApiResponse(description = "Tipos de pleitos encontrados com sucesso.", responseCode = "200"))
    @ResponseBody
    fun findTiposPleito(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String): ResponseEntity<List<TipoPleito>>{
        // Resolving the caller from the JWT gates the endpoint: with no user or token the request
        // ends here with 401. This happens before the try block, so the catch-all below never
        // rewraps this 401 into a 400.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("API findTiposPleito(emp={})...", empresa)

        try {
            // The optional search text is read straight from the servlet request instead of
            // through @RequestParam. When the client omits it, the value is null and is passed on
            // unchanged.
            val search = request.getParameter("search")
            // Neither the empresa path value nor the resolved caller takes part in this query;
            // only the search text and a fixed true go to the service.
            val tipos = cadastrosPleitoService.findTiposPleitos(search, true)
                .onEach {
                    // The creation and update timestamps and user ids are set to null on each
                    // returned object before serialization, so the JSON shows those fields empty.
                    // onEach changes the objects in place and hands back the same list.
                    it.datHorCadastro = null
                    it.idUsuarioIns = null
                    it.datHorAlteracao = null
                    it.idUsuarioUpd = null
                }
            return ResponseEntity(tipos, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findTiposPleito", bizExc)
            // A BusinessException marks a rule violation reported by the service. It is answered
            // as 400 Bad Request with the exception's message as the reason text.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        } catch (exc: Exception) {
            // Any other exception is also mapped to 400 rather than 500, with its raw message as
            // the reason. Only the list endpoints for tipos, status and prioridades have this
            // catch-all; in the other handlers a non-business exception leaves the method
            // unchanged.
            logger.error("Exception.findTiposPleito", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , exc.message)
        }
    }

    /**
     * The id sits before a fixed trailing segment. For example, GET
     * /api/cadastros/pleitos/ABC/7/tipoPleito reads tipo 7; the sigla ABC is only logged and takes
     * no part in the lookup.
     */
    @GetMapping("/{empresa}/{idTipoPleito}/tipoPleito")
    @Operation(summary = "Busca o tipo do pleito conforme seu identificador.", description = "Retorna os detalhes de um tipo de pleito específico com base no seu ID." )
    @ApiResponses(ApiResponse(description = "Tipo de pleito encontrado com sucesso.", responseCode = "200"))
    fun getTipoPleitoById(@Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String, @Parameter(description = "Identificador do tipo de pleito") @PathVariable("idTipoPleito") idTipoPleito: Int, request: HttpServletRequest): ResponseEntity<TipoPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        try {
            logger.debug("getTipoPleitoById({}, {})", empresa, idTipoPleito)
            // ResponseEntity.ok wraps whatever the service returns with status 200. The outcome
            // for an unknown id is decided by the service, and only a BusinessException from it is
            // turned into 400 here.
            return ResponseEntity.ok(cadastrosPleitoService.getTipoPleitoById(idTipoPleito))
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getStatusAgenciaById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @PostMapping("/{empresa}/tipos")
    @Operation(summary = "Salva os tipos de pleito a partir de seu payload", description = "Cria ou atualiza um tipo de pleito com os dados fornecidos.")
    @ApiResponses(ApiResponse(description = "Tipo de pleito criado com sucesso.", responseCode = "201"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_TIPO_INCLUIR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Tipo de pleito incluído: ' + #pleito.descricao"
    )
    /**
     * The audit description reads #pleito.descricao, which ties it to this parameter's name, so
     * renaming pleito means updating the expression as well. Two RequestBody annotations appear:
     * the io.swagger one only documents the body, while the fully qualified Spring one does the
     * JSON binding.
     */
    fun saveTiposPleito(@Parameter(description = "Sigla da empresa") @PathVariable empresa: String, @RequestBody(description = "Dados do tipo de pleito a ser salvo", required = true) @org.springframework.web.bind.annotation.RequestBody pleito: TipoPleito, request: HttpServletRequest): ResponseEntity<TipoPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The JWT yields a login, but the service call takes the numeric user id, so the user is
        // reloaded by login. A login with no matching user ends with 401 before the try block.
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        try {
            logger.debug("saveTiposPleito({}, {})", empresa, pleito)
            // The status is always 201 Created, whatever the service did with the payload, and the
            // body is the TipoPleito the service returns.
            return ResponseEntity(cadastrosPleitoService.saveTipoPleito(pleito, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveTiposPleito", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    /**
     * For example, DELETE /api/cadastros/pleitos/ABC/7/tipos removes tipo 7. Through
     * #idTipoPleito, the audit description becomes 'Tipo de pleito com id 7 removido.'.
     */
    @DeleteMapping("/{empresa}/{idTipoPleito}/tipos")
    @Operation(summary = "Exclui o tipo de pleito de acordo com seu ID.", description = "Remove permanentemente um tipo de pleito do sistema utilizando seu identificador.")
    @ApiResponses(ApiResponse(description = "Tipo de pleito excluído com sucesso.", responseCode = "200"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_TIPO_REMOVER,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Tipo de pleito com id ' + #idTipoPleito + ' removido.'"
    )
    fun deleteTipoPleito(@Parameter(description = "Sigla da empresa") @PathVariable empresa: String ,@Parameter(description = "Identificador do tipo de pleito a ser excluído") @PathVariable idTipoPleito: Int, request: HttpServletRequest): ResponseEntity<Boolean> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        try {
            logger.debug("deleteTipoPleito({}, {})", empresa, idTipoPleito)
            cadastrosPleitoService.deleteTipoPleito(idTipoPleito)
            // The body is the constant true. A failed deletion shows up only as an exception, so
            // no path in this method returns false.
            return ResponseEntity(true, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteTipoPleito", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    /*
        Status do Pleito
    */
    @GetMapping("/{empresa}/status")
    @Operation(summary = "Retorna os status de pleitos", description = "Busca todos os status de pleitos disponíveis, com opção de filtro por texto.")
    @ApiResponses(ApiResponse(description = "Status de pleitos encontrados com sucesso.", responseCode = "200"))
    @ResponseBody
    fun findStatusPleito(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable empresa: String): ResponseEntity<List<PleitoStatus>>{
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("API findStatusPleito(emp={})...", empresa)

        try {
            // Unlike tipos, status are scoped by company: the sigla is resolved to its record, and
            // its id goes to the service. The 400 thrown here for an unknown sigla is raised
            // inside the try, so the generic catch below catches it and rethrows a new 400 whose
            // reason is this exception's message.
            val empresaDB = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não encontrada.")
            val search = request.getParameter("search")
            val status = cadastrosPleitoService.findStatusPleito(empresaDB.id, search)
                .onEach {
                    it.datHorCadastro = null
                    it.idUsuarioIns = null
                    it.datHorAlteracao = null
                    it.idUsuarioUpd = null
                }
            return ResponseEntity(status, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findStatusPleito", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        } catch (exc: Exception) {
            logger.error("Exception.findStatusPleito", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , exc.message)
        }
    }

    /**
     * For example, GET /api/cadastros/pleitos/ABC/3/status returns status 3. Only the id reaches
     * the service, and here the sigla is not even logged.
     */
    @GetMapping("/{empresa}/{idStatusPleito}/status")
    @Operation(summary = "Busca o status de pleito conforme seu identificador.", description = "Retorna os detalhes do status de pleito com base no ID fornecido.")
    @ApiResponses(ApiResponse(description = "Status de pleito encontrado com sucesso.", responseCode = "200"))
    fun getStatusPleitoById(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
        @Parameter(description = "Identificador do status de pleito") @PathVariable idStatusPleito: Int,
        request: HttpServletRequest
    ): ResponseEntity<PleitoStatus> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        try {
            logger.debug("getStatusPleitoById({})", idStatusPleito)
            // Only BusinessException is translated to 400. Anything else the service throws leaves
            // this method and is answered by Spring's own exception handling.
            return ResponseEntity.ok(cadastrosPleitoService.getStatusPleitoById(idStatusPleito))
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getStatusPleitoById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @PostMapping("/{empresa}/status")
    @Operation(summary = "Salva os status de pleito a partir de seu payload", description = "Cria ou atualiza um status de pleito com os dados fornecidos.")
    @ApiResponses(ApiResponse(description = "Status de pleito criado com sucesso.", responseCode = "201"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_STATUS_INCLUIR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Status de pleito incluído: ' + #dto.descricao"
    )
    fun saveStatusPleito(@Parameter(description = "Sigla da empresa") @PathVariable empresa: String, @RequestBody(description = "Dados do status de pleito a ser salvo", required = true) @Valid @org.springframework.web.bind.annotation.RequestBody dto: SavePleitoStatusDTO, request: HttpServletRequest): ResponseEntity<PleitoStatus>{
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            logger.debug("saveStatusPleito({})", dto);
            // Unlike the tipo and prioridade saves, this call passes the company sigla along with
            // the DTO and the user id, so the service, not this controller, resolves the company
            // for the new status.
            ResponseEntity(cadastrosPleitoService.saveStatusPleito(empresa, dto, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveStatusPleito", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    /**
     * The status id comes from the path, as in DELETE /api/cadastros/pleitos/ABC/5/status. The
     * audit description is built from #idStatus, so the path variable and the parameter must keep
     * that name.
     */
    @DeleteMapping("/{empresa}/{idStatus}/status")
    @Operation(summary = "Exclui o status de pleito de acordo com seu ID.", description = "Remove permanentemente um status de pleito do sistema utilizando seu identificador.")
    @ApiResponses(ApiResponse(description = "Status de pleito excluído com sucesso.", responseCode = "200"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_STATUS_REMOVER,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Status de pleito com id ' + #idStatus + ' removido.'"
    )
    fun deleteStatusPleito(@Parameter(description = "Sigla da empresa") @PathVariable empresa: String, @Parameter(description = "Identificador do status de pleito a ser excluído") @PathVariable idStatus: Int, request: HttpServletRequest): ResponseEntity<Boolean> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        try {
            logger.debug("deleteStatusPleito({}, {})", empresa, idStatus);
            cadastrosPleitoService.deleteStatusPleito(idStatus);
            // As with tipos, success is signalled by the constant true with 200, and a
            // BusinessException from the service becomes 400.
            return ResponseEntity(true, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteStatusPleito", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    /*
       Prioridades de Pleito
     */
    @GetMapping("/{empresa}/prioridades")
    @Operation(summary = "Localiza as prioridades de pleito de acordo com a empresa", description = "Busca todas as prioridades de pleito disponíveis para uma empresa, com opção de filtro por texto.")
    @ApiResponses(ApiResponse(description = "Prioridades de pleito encontradas com sucesso.", responseCode = "200"))
    @ResponseBody
    fun findPrioridadesPleito(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String): ResponseEntity<List<PrioridadePleito>>{
        // Listing prioridades needs a resolvable company. Here the search parameter is read before
        // the try, outside the error mapping, although reading a query parameter does not raise
        // business errors.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        logger.debug("API findPrioridades(emp={})...", empresa)
        val search = request.getParameter("search")

        try {
            // An unknown sigla raises ErrorCodeException with EMPRESA_NOT_FOUND. It is thrown
            // inside the try, so it ends as 400 through whichever of the two catch clauses matches
            // its type.
            val emp = coreService.getEmpresaBySigla(empresa) ?: throw ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND)
            // The ?. call lets the service return null. In that case no stripping happens, and the
            // response is 200 with an empty body instead of an empty list.
            val prioridades = cadastrosPleitoService.findPrioridadesPleitos(emp.id, search)?.onEach {
                    it.datHorCadastro = null
                    it.idUsuarioIns = null
                    it.datHorAlteracao = null
                    it.idUsuarioUpd = null
                }
            return ResponseEntity(prioridades, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findTiposPleito", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            logger.error("Exception.findTiposPleito", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    /**
     * The URL shape is /{empresa}/{idPrioridade}/prioridadePleito, for example
     * /ABC/2/prioridadePleito. Only the id is handed to the service.
     */
    @GetMapping("/{empresa}/{idPrioridade}/prioridadePleito")
    @Operation(summary = "Busca a prioridade do pleito conforme seu identificador.", description = "Retorna os detalhes da prioridade de pleito com base no ID fornecido." )
    @ApiResponses(ApiResponse(description = "Prioridade de pleito encontrada com sucesso.", responseCode = "200"))
    fun getPrioridadePleitoById(@Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String, @Parameter(description = "Identificador da prioridade de pleito") @PathVariable("idPrioridade") idPrioridade: Int, request: HttpServletRequest): ResponseEntity<PrioridadePleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        try {
            logger.debug("getPrioridadeById({}, {})", empresa, idPrioridade)
            // ok().body(...) builds the same 200 response as ResponseEntity.ok(...) used in the
            // other single-item reads.
            return ResponseEntity.ok().body(cadastrosPleitoService.getPrioridadePleitoById(idPrioridade))
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getPrioridadeById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @PostMapping("/{empresa}/prioridades")
    @Operation(summary = "Salva as prioridades de pleito a partir de seu payload", description = "Cria ou atualiza uma prioridade de pleito com os dados fornecidos.")
    @ApiResponses(ApiResponse(description = "Prioridade de pleito criada com sucesso.", responseCode = "201"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_PRIORIDADE_INCLUIR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Prioridade de pleito incluída: ' + #prioridade.descricao"
    )
    fun savePrioridadePleito(@Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String, @RequestBody(description = "Dados da prioridade de pleito a ser salva", required = true) @org.springframework.web.bind.annotation.RequestBody prioridade: PrioridadePleito, request: HttpServletRequest): ResponseEntity<PrioridadePleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        try {
            logger.debug("savePrioridadePleito({}, {})", empresa, prioridade)
            // The user id from the reloaded account is the only caller information the service
            // receives for the save. The response is 201 with the saved prioridade.
            return ResponseEntity(cadastrosPleitoService.savePrioridadePleito(prioridade, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.savePrioridadePleito", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @DeleteMapping("/{empresa}/{idPrioridade}/prioridades")
    @Operation(summary = "Exclui a prioridade do pleito de acordo com seu ID.", description = "Remove permanentemente uma prioridade de pleito do sistema utilizando seu identificador.")
    @ApiResponses(ApiResponse(description = "Prioridade de pleito excluída com sucesso.", responseCode = "200"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_PRIORIDADE_REMOVER,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Prioridade de pleito com id ' + #idPrioridade + ' removida.'"
    )
    /**
     * The id is bound from the path, and #idPrioridade in the audit expression refers to it. For
     * example, deleting id 4 records 'Prioridade de pleito com id 4 removida.'.
     */
    fun deletePrioridadePleito(@Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String ,@Parameter(description = "Identificador da prioridade de pleito a ser excluída") @PathVariable("idPrioridade") idPrioridade: Int, request: HttpServletRequest): ResponseEntity<Boolean> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        try {
            logger.debug("deleteNivelAgencia({}, {})", empresa, idPrioridade)
            // The service result is not inspected. Reaching the next line without an exception is
            // what makes the response true with 200.
            cadastrosPleitoService.deletePrioridadePleito(idPrioridade)
            return ResponseEntity(true, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deletePrioridadePleito", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    /*
        Assunto Pleito
     */
    @PostMapping("/assunto")
    @Operation(summary = "Salva um assunto pleito a partir de seu payload", description = "Cria ou atualiza um assunto pleito com os dados fornecidos.")
    @ApiResponses(ApiResponse(description = "Assunto pleito criado com sucesso.", responseCode = "201"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_ASSUNTO_INCLUIR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Assunto de pleito incluído: ' + #dto.descricao"
    )
    fun saveAssuntoPleito(request: HttpServletRequest, @org.springframework.web.bind.annotation.RequestBody @Valid dto: CreateAssuntoPleitoDTO): ResponseEntity<AssuntoPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // With return try, the try expression becomes the result. The catch branch always
            // throws, so only the success branch ever supplies a value, here a 201 with the
            // created assunto.
            ResponseEntity(cadastrosPleitoService.saveAssuntoPleito(dto, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @GetMapping("/assunto")
    @Operation(summary = "Lista todos Assunto Pleito", description = "Lista todos Assunto Pleito.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    fun findAssuntoPleito(request: HttpServletRequest, @RequestParam(required = false) search: String?): ResponseEntity<List<AssuntoPleito>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            ResponseEntity(cadastrosPleitoService.findAssuntosPleito(search), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @GetMapping("/assunto/{idAssunto}")
    @Operation(summary = "Lista Assunto Pleito de acordo com identificador informado.", description = "Lista Assunto Pleito de acordo com identificador informado.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    /**
     * This method shares its name with the listing above, and Spring tells them apart by their
     * mappings. It returns the entity directly, which the REST controller serializes with status
     * 200 instead of wrapping it in a ResponseEntity.
     */
    fun findAssuntoPleito(request: HttpServletRequest, @PathVariable idAssunto: Int): AssuntoPleito {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            cadastrosPleitoService.findAssuntoPleitoById(idAssunto)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @PutMapping("/assunto/{idAssunto}")
    @Operation(summary = "Edição de assunto pleito via identificador.", description = "Edição de assunto pleito via identificador.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    /**
     * Edits get their own MODIFICAR audit event. The description uses #idAssunto, the id from the
     * path, rather than any field of the body.
     */
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_ASSUNTO_MODIFICAR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Assunto de pleito com id ' + #idAssunto + ' atualizado.'"
    )
    fun editAssuntoPleito(
        @RequestBody(description = "ID do Assunto Pleito à ser editado.", required = true)
        @PathVariable idAssunto: Int,
        @RequestBody(description = "ID do Assunto Pleito à ser editado.", required = true)
        @org.springframework.web.bind.annotation.RequestBody
        @Valid
        dto: CreateAssuntoPleitoDTO,
        request: HttpServletRequest
    ): ResponseEntity<AssuntoPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // The arguments go in the order id, dto, user id. The enquadramento and tipo de obra
            // edits pass the dto first, so calls copied between these sections need their
            // arguments reordered. A successful edit answers 200, not 201.
            ResponseEntity(cadastrosPleitoService.editAssuntoPleito(idAssunto, dto, usr.id), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @DeleteMapping("/assunto/{idAssunto}")
    @Operation(summary = "Deleção de assunto pleito via identificador.", description = "Deleção de assunto pleito via identificador.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_ASSUNTO_REMOVER,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Assunto de pleito com id ' + #idAssunto + ' removido.'"
    )
    /**
     * The return type is Unit, so after a normal return Spring answers 200 with no body, unlike
     * the earlier delete endpoints that send true.
     */
    fun deleteAssuntoPleito(
        @RequestBody(description = "ID do Assunto Pleito à ser deletado.", required = true)
        @PathVariable idAssunto: Int,
        request: HttpServletRequest
    ) {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // The try expression's value is the service's return, which must be Unit to match this
            // method's return type. A BusinessException becomes 400 as elsewhere.
            cadastrosPleitoService.deleteAssuntoPleito(idAssunto)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    /*
        Enquadramento Pleito
     */
    @PostMapping("/enquadramento")
    @Operation(summary = "Salva um enquadramento pleito a partir de seu payload", description = "Cria ou atualiza um enquadramento pleito com os dados fornecidos.")
    @ApiResponses(ApiResponse(description = "Enquadramento pleito criado com sucesso.", responseCode = "201"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_ENQUADRAMENTO_INCLUIR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Enquadramento de pleito incluído: ' + #dto.descricao"
    )
    /**
     * Creation takes a validated CreateEnquadramentoPleitoDTO, and the audit expression reads its
     * descricao. The response is 201 with the stored enquadramento returned by the service.
     */
    fun saveEnquadramentoPleito(request: HttpServletRequest, @org.springframework.web.bind.annotation.RequestBody @Valid dto: CreateEnquadramentoPleitoDTO): ResponseEntity<EnquadramentoPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            ResponseEntity(cadastrosPleitoService.saveEnquadramentoPleito(dto, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @GetMapping("/enquadramento")
    @Operation(summary = "Lista todos Enquadramento Pleito", description = "Lista todos Enquadramento Pleito.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    /**
     * Filters and paging come from the query string. idCoordenacao may repeat, so
     * ?idCoordenacao=1&idCoordenacao=4 binds [1, 4], and its absence means null. Spring Data
     * resolves Pageable from the page, size and sort parameters.
     */
    fun findEnquadramentosPleito(
        request: HttpServletRequest,
        @RequestParam("search", required = false) search: String?,
        @RequestParam("idCoordenacao", required = false) idCoordenacao: List<Int>?,
        pageable: Pageable
    ): ResponseEntity<Page<EnquadramentoPleito>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // The result is a Page, so the JSON carries the requested slice together with paging
            // totals rather than a plain list. All three filter inputs go to the service
            // unchanged.
            ResponseEntity(cadastrosPleitoService.findEnquadramentosPleito(search, idCoordenacao, pageable), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @GetMapping("/enquadramento/{idEnquadramento}")
    @Operation(summary = "Lista todos Enquadramento Pleito", description = "Lista todos Enquadramento Pleito.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    /**
     * This endpoint returns a single enquadramento by its path id, wrapped in a ResponseEntity
     * with 200. As in the other reads of this section, both user lookups must pass first.
     */
    fun findEnquadramentoPleitoById(request: HttpServletRequest, @PathVariable idEnquadramento: Int): ResponseEntity<EnquadramentoPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            ResponseEntity(cadastrosPleitoService.findEnquadramentoPleitoById(idEnquadramento), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @PutMapping("/enquadramento/{idEnquadramento}")
    @Operation(summary = "Edição de enquadramento pleito via identificador.", description = "Edição de enquadramento pleito via identificador.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    /**
     * The audit description records only the path id, for example 'Enquadramento de pleito com id
     * 9 atualizado.', and none of the new values from the body.
     */
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_ENQUADRAMENTO_MODIFICAR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Enquadramento de pleito com id ' + #idEnquadramento + ' atualizado.'"
    )
    /**
     * The path id and the validated body arrive together. The swagger RequestBody on
     * idEnquadramento is documentation only and does not change how the id is bound.
     */
    fun editEnquadramentoPleito(
        @RequestBody(description = "ID do Enquadramento Pleito à ser editado.", required = true)
        @PathVariable idEnquadramento: Int,
        request: HttpServletRequest, @org.springframework.web.bind.annotation.RequestBody @Valid dto: CreateEnquadramentoPleitoDTO
    ): ResponseEntity<EnquadramentoPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // The dto comes before the id in this call, the reverse of the assunto edit. Success
            // answers 200 with the entity returned by the service.
            ResponseEntity(cadastrosPleitoService.editEnquadramentoPleito(dto, idEnquadramento, usr.id), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    @DeleteMapping("/enquadramento/{idEnquadramento}")
    @Operation(summary = "Deleção de enquadramento pleito via identificador.", description = "Deleção de enquadramento pleito via identificador.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_ENQUADRAMENTO_REMOVER,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Enquadramento de pleito com id ' + #idEnquadramento + ' removido.'"
    )
    /**
     * Like the assunto deletion, this method returns Unit, so success is an empty 200 response.
     * The audit description is built from #idEnquadramento.
     */
    fun deleteEnquadramentoPleito(
        @RequestBody(description = "ID do Enquadramento Pleito à ser deletado.", required = true)
        @PathVariable idEnquadramento: Int,
        request: HttpServletRequest
    ) {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // Any BusinessException raised while deleting, whatever rule the service enforces, is
            // reported as 400 with the service's message.
            cadastrosPleitoService.deleteEnquadramentoPleito(idEnquadramento)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc);
            throw ResponseStatusException(HttpStatus.BAD_REQUEST , bizExc.message)
        }
    }

    /*
        Tipo Obra Pleito
     */
    @PostMapping("/tipoObra")
    @Operation(summary = "Salva um tipo de obra do pleito a partir de seu payload", description = "Cria ou atualiza um tipo de obra do pleito com os dados fornecidos.")
    @ApiResponses(ApiResponse(description = "Tipo de obra criado com sucesso.", responseCode = "201"))
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_TIPO_OBRA_INCLUIR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Tipo de obra de pleito incluído: ' + #dto.descricao"
    )
    /**
     * The body is validated against the constraints of CreateTipoObraPleitoDTO before the handler
     * runs. The audit description reads #dto.descricao.
     */
    fun saveTipoObraPleito(
        request: HttpServletRequest,
        @org.springframework.web.bind.annotation.RequestBody
        @Valid
        dto: CreateTipoObraPleitoDTO
    ): ResponseEntity<TipoObraPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // The service receives the DTO and the reloaded user id and returns the stored
            // TipoObraPleito, which is sent with 201.
            ResponseEntity(cadastrosPleitoService.saveTipoObraPleito(dto, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @GetMapping("/tipoObra")
    @Operation(summary = "Lista todos Tipos de Obra", description = "Lista todos Tipos de Obra.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    /**
     * Listing tipos de obra accepts only an optional search text, with no company scope and no
     * paging, and returns the whole list with 200.
     */
    fun findTiposObraPleito(request: HttpServletRequest, @RequestParam(required = false) search: String?): ResponseEntity<List<TipoObraPleito>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            ResponseEntity(cadastrosPleitoService.findTiposObraPleito(search), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @GetMapping("/tipoObra/{idTipoObra}")
    @Operation(summary = "Retorna um Tipos de Obra de acordo com seu identificador", description = "Retorna um Tipos de Obra de acordo com seu identificador.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    /**
     * The path id is passed unchanged to findTipoObraPleitoById. What an unknown id produces is
     * decided by that service method.
     */
    fun findTipoObraPleitoById(request: HttpServletRequest, @PathVariable idTipoObra: Int): ResponseEntity<TipoObraPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            ResponseEntity(cadastrosPleitoService.findTipoObraPleitoById(idTipoObra), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @PutMapping("/tipoObra/{idTipoObra}")
    @Operation(summary = "Edição de Tipos de Obra via identificador.", description = "Edição de Tipos de Obra via identificador.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_TIPO_OBRA_MODIFICAR,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Tipo de obra de pleito com id ' + #idTipoObra + ' atualizado.'"
    )
    /**
     * The path id, the request and the validated body are all bound before the method runs. The
     * audit annotation reads #idTipoObra, so this parameter's name has to match the expression.
     */
    fun editTipoObraPleito(
        @RequestBody(description = "ID do Tipo Obra Pleito à ser editado.", required = true)
        @PathVariable
        idTipoObra: Int,
        request: HttpServletRequest,
        @org.springframework.web.bind.annotation.RequestBody
        @Valid
        dto: CreateTipoObraPleitoDTO
    ): ResponseEntity<TipoObraPleito> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // The argument order is dto, id, user id, the same as the enquadramento edit and
            // different from the assunto edit. The result is returned with 200.
            ResponseEntity(cadastrosPleitoService.editTipoObraPleito(dto, idTipoObra, usr.id), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @DeleteMapping("/tipoObra/{idTipoObra}")
    @Operation(summary = "Deleção de Tipos de Obra via identificador.", description = "Deleção de Tipos de Obra via identificador.")
    @ApiResponses(
        ApiResponse(responseCode = "200")
    )
    @Auditable(
        evento = TipoEventoAuditoria.PLEITO_TIPO_OBRA_REMOVER,
        modulo = TipoModulo.PLEITOS,
        descricao = "'Tipo de obra de pleito com id ' + #idTipoObra + ' removido.'"
    )
    /**
     * This deletion returns Unit, so a normal return produces an empty 200 response. The audit
     * record cites the id through #idTipoObra.
     */
    fun deleteTipoObraPleito(
        @RequestBody(description = "ID do Tipo de Obra à ser deletado.", required = true)
        @PathVariable
        idTipoObra: Int,
        request: HttpServletRequest
    ) {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        return try {
            // Only BusinessException is mapped here. Other exceptions from the service propagate
            // to Spring's default handling instead of becoming 400.
            cadastrosPleitoService.deleteTipoObraPleito(idTipoObra)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveFaixaValor", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
}
