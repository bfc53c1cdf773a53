/*
 * Exposes HTTP endpoints under /api/cadastros/sigaco for listing, fetching, saving and deleting
 * element categories (TipoElemento) and the elements registered per company and asset type. Every
 * handler first resolves the calling user from the JWT through the BaseRestService helpers and
 * answers 401 when none is found, before touching any service. The work is then delegated to
 * AtivoService, and a BusinessException raised there is logged and rethrown as 400 carrying its
 * message, while other exceptions propagate unchanged. Optional filters come from raw query
 * parameters, and the saving and removing handlers carry @Auditable annotations whose SpEL
 * descriptions read method arguments or the returned response.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.ativos.TipoElemento
import br.gov.torletix.sgctt.ativos.cadastros.Elemento
import br.gov.torletix.sgctt.ativos.cadastros.ElementoDrenagem
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo
import br.gov.torletix.sgctt.ativos.enums.TipoStatusElemento
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.ativos.SaveTipoElementoDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.GedService
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.ativos.AtivoService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import br.gov.torletix.sgctt.utils.KilometerUtils

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.parameters.RequestBody
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest

import java.text.DecimalFormat
import java.util.Locale

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.data.domain.Pageable
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

/**
 * REST Resource para lidar com as requisições feitas pelo módulo de Cadastros do Sigaco
 */
@RestController
@Validated
@Tag(name = "sigaco", description = "REST Services para Cadastros do Sigaco")
@RequestMapping("/api/cadastros/sigaco")
class CadastrosSigacoRestServices(
    private val segurancaService: SegurancaService,
    private val coreService: CoreService,
    private val cadastroService: CadastroService,
    private val ativoService: AtivoService,
    private val gedService: GedService
) : BaseRestService(segurancaService) {
    /**
     * Criando o logger padrão para essa classe
     */
    val logger: Logger = LoggerFactory.getLogger(CadastrosSigacoRestServices::class.java)
    /**
     * Locale and number format are held per controller instance; a pt-BR NumberFormat uses a comma
     * as decimal separator and a dot for grouping, so 1234.5 renders as 1.234,5.
     */
    val ptBR = Locale.Builder().setLanguage("pt").setRegion("BR").build()
    val fmtPtBr = DecimalFormat.getNumberInstance(ptBR)

    /**
     * Método para realizar a busca de tipos de ativos com base no informado por parâmetro.
     * @param request HTTP Request com o conteúdo da solicitação.
     * @return Lista de [TipoElemento]
     */
    @GetMapping("/tiposElementos")
    @Operation(summary = "Recupera uma lista de tipos de elementos baseada em filtros (search e subsistema).")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso", responseCode = "200", content = [
                (Content(schema = Schema(implementation = TipoElemento::class)))
            ]
        )
    )
    fun findTiposElementos(@Parameter(hidden = true) request: HttpServletRequest): List<TipoElemento> {
        // Unlike the other handlers, this one resolves the user with getPrivateUsuarioByJWT; a
        // null result ends the request with 401 before any query, and the resolved user is passed
        // on to findTiposElementos.
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        // Both filters stay null when their query parameter is absent; a present but empty search,
        // as in search=, is passed on as an empty string.
        var search: String? = null
        var subsistema: TipoAtivo? = null
        if (request.getParameter("search") != null) {
            search = request.getParameter("search")
        }
        if (request.getParameter("subsistema") != null) {
            subsistema = TipoAtivo.fromCode(request.getParameter("subsistema"))
        }
        // The three nulls leave the service's remaining parameters unset, and Pageable.unpaged()
        // asks for every match in one page, so .content is the full result list rather than a
        // slice.
        val itens = ativoService.findTiposElementos(
            search,
            subsistema,
            null,
            null,
            null,
            usuario,
            Pageable.unpaged()
        ).content
        return itens
    }

    /**
     * Método para buscar a categoria de um ativo por meio do seu identificador
     * @param idCategoria identificador da categoria.
     * @return [TipoElemento] da categoria encontrada.
     */
    @GetMapping("/tiposElementos/{idCategoria}")
    @Operation(summary = "Retorna a categoria com base no seu identificador")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso", responseCode = "200", content = [
                (Content(schema = Schema(implementation = TipoElemento::class)))
            ]
        )
    )
    fun getCategoriaById(
        @Parameter(description = "Identificador da categoria.") @PathVariable("idCategoria") idCategoria: Int,
        @Parameter(hidden = true) request: HttpServletRequest?
    ): ResponseEntity<TipoElemento?> {
        // request!! throws NullPointerException if no request is injected; otherwise a missing
        // user yields 401 and getTipoElementoById is never called.
        val usuario = getUsuarioByJWT(request!!) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        // Only BusinessException is translated, into 400 with its message; any other exception
        // leaves the method as thrown.
        try {
            logger.debug("getCategoriaById({})", idCategoria)
            val categoria = ativoService.getTipoElementoById(idCategoria)
            return ResponseEntity(categoria, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getCategoriaById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }

    }

    /**
     * Método para realizar a criação ou atualização de uma [TipoElemento]
     */
    @PostMapping("/tiposElementos")
    @Operation(summary = "Salva a categoria de ativo.")
    @ApiResponses(
        ApiResponse(
            description = "Criado", responseCode = "201"
        )
    )
    /**
     * The audit description is a SpEL expression over the categoria argument, so its text is built
     * from the descricao received in the request body.
     */
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_TIPO_ELEMENTO_SALVAR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Categoria de ativo salva: ' + #categoria.descricao"
    )
    @Throws(BusinessException::class)
    fun saveCategoria(
        @RequestBody(description = "Dados da categoria de ativo a ser salva.") @org.springframework.web.bind.annotation.RequestBody categoria: TipoElemento?,
        @Parameter(hidden = true) request: HttpServletRequest?
    ): ResponseEntity<TipoElemento> {
        val usuario = getUsuarioByJWT(request!!) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        try {
            // A non-null id selects update and the answer is 200; a null id, or a null body, falls
            // to create and the answer is 201. For example, a body with id 7 updates category 7,
            // while the same body without id creates a new one.
            if (categoria?.id != null) {
                val categoriaDB = ativoService.updateTipoElemento(
                    categoria.id,
                    SaveTipoElementoDTO(
                        categoria.sigla,
                        categoria.descricao,
                        TipoAtivo.fromCode(categoria.tipoAtivo),
                        categoria.idTipoElementoPai,
                        categoria.codigoTipo
                    ),
                    usuario.id
                )
                return ResponseEntity.status(HttpStatus.OK).body(categoriaDB)
            } else {
                // With a null body every safe call yields null, so the DTO is built entirely from
                // nulls, including whatever TipoAtivo.fromCode returns for null, and passed on as
                // is.
                val categoriaDB = ativoService.createTipoElemento(
                    SaveTipoElementoDTO(
                        categoria?.sigla,
                        categoria?.descricao,
                        TipoAtivo.fromCode(categoria?.tipoAtivo),
                        categoria?.idTipoElementoPai,
                        categoria?.codigoTipo
                    ),
                    usuario.id
                )
                return ResponseEntity.status(HttpStatus.CREATED).body(categoriaDB)
            }
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveCategoria", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Removes a category by its path id and answers 204 with no body; for id 5 the audit
     * description becomes 'Categoria de ativo com id 5 removida.'.
     */
    @DeleteMapping("/tiposElementos/{idCategoria}")
    @Operation(summary = "Deleta a categoria de ativo conforme seu identificador")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso - Sem conteúdo", responseCode = "204"
        )
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_TIPO_ELEMENTO_REMOVER,
        modulo = TipoModulo.SIGACO,
        descricao = "'Categoria de ativo com id ' + #idCategoria + ' removida.'"
    )
    @Throws(BusinessException::class)
    fun deleteCategoria(
        @Parameter(description = "Identificador da categoria a ser removida.") @PathVariable("idCategoria") idCategoria: Int,
        @Parameter(hidden = true) request: HttpServletRequest?
    ): ResponseEntity<Void> {
        val usuario = getUsuarioByJWT(request!!) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        try {
            logger.debug("deleteCategoria({})", idCategoria)
            ativoService.deleteTipoElemento(idCategoria)
            return ResponseEntity.noContent().build()
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteCategoria", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }

    }

    /**
     * Lists elements of one asset type for a company, narrowed by the optional query parameters
     * search, tipoElemento, rodovia, kmInicial, kmFinal and status.
     */
    @GetMapping("/{empresa}/elementos/{tipoAtivo}/all")
    @Operation(summary = "Busca os itens de ativo.")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso", responseCode = "200", content = [
                (Content(schema = Schema(implementation = Elemento::class)))
            ]
        )
    )
    fun findElementos(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String?,
        @Parameter(description = "Tipo de ativo") @PathVariable("tipoAtivo") tipoAtivo: TipoAtivo,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<List<Elemento>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        var search: String? = null
        var idTipoElemento: Int? = null
        var idRodovia: Int? = null
        var kmInicial: Double? = null
        var kmFinal: Double? = null
        // Status starts as ATIVO, so a request without a status parameter still sends ATIVO's
        // situacao to the service; any other status has to be requested explicitly.
        var status: TipoStatusElemento? = TipoStatusElemento.ATIVO
        try {
            logger.debug("findItens({}, {})", empresa, tipoAtivo)
            if (request.getParameter("search") != null) {
                search = request.getParameter("search")
            }
            if (request.getParameter("tipoElemento") != null) {
                // toInt throws NumberFormatException for non-numeric text such as abc; that is not
                // a BusinessException, so the catch below does not turn it into 400.
                idTipoElemento = request.getParameter("tipoElemento").toInt()
            }
            if (request.getParameter("rodovia") != null) {
                idRodovia = request.getParameter("rodovia").toInt()
            }
            // The first two entries of stringToKm's result are summed into one Double; for a
            // result of [12.0, 0.35] the lower bound becomes 12.35. A null or empty result leaves
            // kmInicial null.
            var kmMetros = KilometerUtils.stringToKm(request.getParameter("kmInicial"))
            if (kmMetros?.isNotEmpty() == true) {
                kmInicial = kmMetros[0] + kmMetros[1]
            }
            // kmMetros is reused for the upper bound under the same rule, computed independently,
            // so either bound can be sent without the other.
            kmMetros = KilometerUtils.stringToKm(request.getParameter("kmFinal"))
            if (kmMetros?.isNotEmpty() == true) {
                kmFinal = kmMetros[0] + kmMetros[1]
            }
            if (request.getParameter("status") != null) {
                status = TipoStatusElemento.fromCode(request.getParameter("status"))
            }
            // listOfNotNull turns the optional road id into an empty list or a one-element list,
            // and status?.situacao sends the status's situacao value instead of the enum itself.
            return ResponseEntity.ok().body(
                ativoService.findElementos(
                    empresa,
                    search,
                    tipoAtivo,
                    idTipoElemento,
                    listOfNotNull(idRodovia),
                    kmInicial,
                    kmFinal,
                    status?.situacao
                )
            )
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findItens", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @GetMapping("/{empresa}/elementos/{tipoAtivo}/{idElemento}")
    @Operation(summary = "Busca o elemento por seu identificador e empresa.")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso", responseCode = "200", content = [
                (Content(schema = Schema(implementation = Elemento::class)))
            ]
        )
    )
    /**
     * Fetches one element by company, asset type and id; a request ending in /all is routed to
     * findElementos instead, because Spring prefers the literal path segment over the {idElemento}
     * variable.
     */
    fun getElementoById(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String?,
        @Parameter(description = "Tipo de ativo") @PathVariable("tipoAtivo") tipoAtivo: TipoAtivo,
        @Parameter(description = "Identificador do elemento") @PathVariable("idElemento") idElemento: Int?,
        @Parameter(hidden = true) request: HttpServletRequest?
    ): ResponseEntity<Elemento?> {
        // As in the other handlers, a null request fails at request!! and a missing user yields
        // 401 before the element lookup.
        val usuario = getUsuarioByJWT(request!!) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        try {
            logger.debug("getElementoById({})", idElemento)
            val elemento = ativoService.getElementoById(
                empresa,
                idElemento,
                tipoAtivo
            )
            return ResponseEntity(elemento, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getElementoById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Método para realizar a criação ou atualização de um [ElementoDrenagem]
     * @param elemento Elemento a ser salvo.
     * @param request HTTP Request
     */
    @PostMapping("/{empresa}/elementosDrenagem")
    @Operation(summary = "Salva o Elemento de ativo drenagem.")
    @ApiResponses(
        ApiResponse(
            description = "Criado", responseCode = "201", content = [
                (Content(schema = Schema(implementation = Elemento::class)))
            ]
        )
    )
    /**
     * The audit description reads #context.result.body.id, so it is built from the returned
     * ResponseEntity and depends on its body carrying the saved element's id.
     */
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_ELEMENTO_DRENAGEM_SALVAR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Elemento de drenagem salvo com id ' + #context.result.body.id"
    )
    @Throws(BusinessException::class)
    fun saveElemento(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String?,
        @RequestBody(description = "Dados do elemento de drenagem a ser salvo.") @org.springframework.web.bind.annotation.RequestBody elemento: ElementoDrenagem?,
        @Parameter(hidden = true) request: HttpServletRequest?
    ): ResponseEntity<Elemento> {
        val usuario = getUsuarioByJWT(request!!) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        try {
            // observacao and kmReferencial are read from the same elemento and passed as separate
            // arguments; with a null body all three are null. Success is answered with 201
            // whatever id the input carries.
            val elementoDB =
                ativoService.saveElemento(
                    empresa,
                    elemento,
                    usuario.id,
                    elemento?.observacao,
                    elemento?.kmReferencial
                )
            return ResponseEntity.status(HttpStatus.CREATED).body(elementoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveElemento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Método para realizar a remoção de um ativo
     * @param idElemento Identificador do elemento.
     * @param request HTTP Request com o conteúdo da requisição.
     * @return Boolean: com o resultado da operação
     */
    @DeleteMapping("/{empresa}/elementos/{tipoAtivo}/{idElemento}")
    @Operation(summary = "Deleta o elemento de ativo de acordo com seu identificador e empresa.")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso", responseCode = "200"
        )
    )
    /**
     * The audit text concatenates the path id, so removing element 42 records 'Elemento de ativo
     * com id 42 removido.'.
     */
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_ELEMENTO_REMOVER,
        modulo = TipoModulo.SIGACO,
        descricao = "'Elemento de ativo com id ' + #idElemento + ' removido.'"
    )
    @Throws(BusinessException::class)
    fun deleteElemento(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String?,
        @Parameter(description = "Identificador do elemento") @PathVariable("idElemento") idElemento: Int?,
        @Parameter(description = "Tipo de ativo") @PathVariable("tipoAtivo") tipoAtivo: TipoAtivo,
        @Parameter(hidden = true) request: HttpServletRequest?
    ): ResponseEntity<Boolean> {
        // A null request fails at request!! and a missing user yields 401 before any removal is
        // attempted.
        val usuario = getUsuarioByJWT(request!!) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        try {
            logger.debug("deleteElemento({})", idElemento)
            // The service's Boolean result becomes the response body with status 200, so a false
            // result still arrives as an HTTP success and only the body tells the outcome.
            return ResponseEntity(ativoService.deleteElemento(empresa, idElemento, tipoAtivo), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteElemento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }

    }
}
