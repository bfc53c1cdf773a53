/*
 * Exposes create, read, update and delete operations for document types over HTTP, handing every
 * lookup and write to CadastroService. Most handlers first resolve the caller from the request
 * through getUsuarioByJWT, inherited from BaseRestService, and stop with an unauthorized error
 * when no user comes back. The create and edit handlers also pass that user's login to the
 * service. The three write handlers carry Auditable annotations whose descricao expressions refer
 * to handler parameters by name (#dto, #idTipoDocumento). BusinessException raised by the
 * single-item lookup or by deletion is turned into HTTP 400 carrying the exception message.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.geral.tipoDocumento.TipoDocumentoDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.geral.TipoDocumento
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Schema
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
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

/**
 * Both values in RequestMapping are base paths, so every endpoint below answers under
 * /api/v1/tiposDocumento and under /api/tiposDocumento. The constructor hands segurancaService to
 * BaseRestService, which supplies the JWT user lookup.
 */
@RestController
@Tag(name = "tiposDocumento", description = "Serviços REST para consulta e gerenciamento de tipos de documento")
@RequestMapping(value = ["/api/v1/tiposDocumento", "/api/tiposDocumento"])
@Validated
open class TiposDocumentosRestServices(
    private val segurancaService: SegurancaService,
    private val coreService: CoreService,
    private val cadastroService: CadastroService
) : BaseRestService(segurancaService) {

    /**
     * Named after this controller; used here only for debug traces and for logging a
     * BusinessException before it is rethrown.
     */
    private val logger: Logger = LoggerFactory.getLogger(TiposDocumentosRestServices::class.java)

    @Operation(
        summary = "Busca tipos de documento por classe",
        description = "Retorna os tipos de documento por classe de documento (COR, COE, OBR, NTF, TRO, LIC) da empresa informada"
    )
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "200", description = "Lista de tipos de documento encontrada com sucesso")
        ]
    )
    /**
     * Paginated listing. Both search and classe are optional and reach the service as null when
     * absent. Spring builds pageable from the page, size and sort query parameters.
     */
    @GetMapping
    @ResponseBody
    fun findTiposDocumento(
        request: HttpServletRequest,
        @Parameter(description = "Classe do documento (COR, COE, OBR, NTF, TRO, LIC)") @RequestParam(value = "search", required = false) search: String?,
        @RequestParam(value = "classe", required = false) classe: String?,
        pageable : Pageable
    ): Page<TipoDocumento> {
        // The resolved user is discarded. This call only acts as a gate, and a null result becomes
        // ErrorCodeException with USER_UNAUTHORIZED.
        getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        logger.debug("Iniciando find de tipos documento...")

        return cadastroService.findTipoDocumentosPaginated(search, classe, pageable)
    }

    @Operation(
        summary = "Busca o Tipo do Documento de acordo com identificador informado",
        description = "Busca o Tipo do Documento de acordo com identificador informado"
    )
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "200", description = "Tipo de Documento retornado com sucesso")
        ]
    )
    /**
     * Fetches one document type by the integer id taken from the path. The service result is
     * wrapped with status 200.
     */
    @GetMapping("/{idTipoDocumento}")
    @ResponseBody
    open fun findTiposDocumentoEmpresa(
        request: HttpServletRequest?,
        @PathVariable("idTipoDocumento") idTipoDocumento: Int
    ): ResponseEntity<TipoDocumento> {
        return try {
            logger.debug("Iniciando find de tipos documento...")

            ResponseEntity(cadastroService.findTipoDocumentoById(idTipoDocumento), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findTiposDocumento", bizExc)
            // Any business rule failure in the lookup reaches the client as 400 with the
            // exception's message instead of propagating as-is.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Cadastra ou atualiza um tipo de documento",
        description = "Salva um novo tipo de documento ou atualiza um existente"
    )
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "201", description = "Tipo de documento criado ou atualizado com sucesso")
        ]
    )
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(
        evento = TipoEventoAuditoria.TIPO_DOCUMENTO_SALVAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Tipo de documento salvo: ' + #dto.descricao"
    )
    fun saveTipoDocumento(
        @Parameter(description = "Objeto TipoDocumento a ser salvo", required = true) @Valid @RequestBody dto: TipoDocumentoDTO,
        request: HttpServletRequest
    ): TipoDocumento {
        // The login of the authenticated user goes to the service as the second argument, so an
        // unauthenticated call fails here before anything is saved.
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        logger.debug("saveTipoDocumento ({}))", dto)

        return cadastroService.saveTipoDocumento(dto, usuario.login)
    }

    @Operation(
        summary = "Atualiza um tipo de documento existente",
        description = "Atualiza um tipo de documento existente"
    )
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "200", description = "Tipo de documento atualizado com sucesso")
        ]
    )
    /**
     * Update handler. It shares the Kotlin name saveTipoDocumento with the creation handler and
     * differs only in parameters, so Spring tells them apart by HTTP method and path.
     */
    @PutMapping("/{idTipoDocumento}")
    @ResponseBody
    @Auditable(
        evento = TipoEventoAuditoria.TIPO_DOCUMENTO_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Tipo de documento com id ' + #idTipoDocumento + ' atualizado.'"
    )
    @Throws(BusinessException::class)
    open fun saveTipoDocumento(
        @Parameter(description = "Objeto TipoDocumento a ser editado", required = true, content = [Content(
            schema = Schema(implementation = TipoDocumento::class)
        )]) @RequestBody dto: TipoDocumentoDTO,
        @PathVariable("idTipoDocumento") idTipoDocumento: Int,
        request: HttpServletRequest
    ): ResponseEntity<TipoDocumento> {
        // Unlike the create and list handlers, a missing user here raises ResponseStatusException
        // with 401 and a fixed message, not ErrorCodeException.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("editTipoDocumento ({}))", dto)

        // The record to change is identified by the path id, which is passed separately from the
        // body DTO along with the caller's login.
        return ResponseEntity(cadastroService.editTipoDocumento(dto, idTipoDocumento, usuario.login), HttpStatus.OK)
    }

    @Operation(
        summary = "Remove um tipo de documento",
        description = "Exclui um tipo de documento com base no ID, retornando erro se houver ligação com outras entidades do sistema"
    )
    @ApiResponses(value = [
        ApiResponse(responseCode = "200", description = "Tipo de documento excluído com sucesso")
    ])
    /**
     * Delete handler. It checks the caller the same way as the update and returns the service's
     * Boolean result with status 200.
     */
    @DeleteMapping("/{idTipoDocumento}")
    @Auditable(
        evento = TipoEventoAuditoria.TIPO_DOCUMENTO_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Tipo de documento com id ' + #idTipoDocumento + ' removido.'"
    )
    @Throws(BusinessException::class)
    open fun deleteTipoDocumento(
        @Parameter(description = "ID do tipo de documento a ser excluído") @PathVariable(name = "idTipoDocumento") idTipoDocumento: Int,
        request: HttpServletRequest
    ): ResponseEntity<Boolean> {
        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("deleteTipoDocumento({})", idTipoDocumento)

        // Only the service call is inside the try, so the earlier 401 passes through unchanged and
        // only BusinessException from deletion becomes 400.
        return try {
            ResponseEntity(cadastroService.deleteTipoDocumento(idTipoDocumento), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteTipoDocumento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

}
