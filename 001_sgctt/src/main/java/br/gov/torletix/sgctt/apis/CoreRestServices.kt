/*
 * Exposes the core REST API under /api/v1/core. It serves module data dictionaries and interface
 * configurations, preprocesses uploaded spreadsheets, streams import progress, and lists, reads,
 * deletes and exports import records. Every handler first resolves the caller from the request
 * through a BaseRestService helper and rejects the call when that returns null. Only after that
 * check does it delegate to CoreService, ImportDataManager, ImportacaoService or a fresh
 * BaseImportHelper. Dictionary and configuration handlers turn BusinessException into HTTP 400,
 * while the import handlers let service exceptions propagate unchanged.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo
import br.gov.torletix.sgctt.core.beans.geral.ConfiguracaoInterfaceVO
import br.gov.torletix.sgctt.core.beans.geral.DicionarioPropertyVO
import br.gov.torletix.sgctt.core.beans.geral.DicionarioVO
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.ativos.importacao.ImportacaoBaseDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase
import br.gov.torletix.sgctt.geral.importacao.TipoImportacao
import br.gov.torletix.sgctt.geral.importacao.TipoImportacaoStatus
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.helpers.BaseImportHelper
import br.gov.torletix.sgctt.services.importacao.ImportacaoService
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager
import br.gov.torletix.sgctt.services.importacao.strategy.deleteItems.DeleteImportacaoItemsParams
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
import org.springdoc.core.annotations.ParameterObject
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.data.domain.Sort
import org.springframework.data.web.PageableDefault
import org.springframework.format.annotation.DateTimeFormat
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.context.request.RequestContextHolder
import org.springframework.web.context.request.ServletRequestAttributes
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter
import java.time.LocalDateTime

/**
 * segurancaService is handed to BaseRestService and is not kept as a field here, so the caller
 * lookups (getUsuarioByJWT, getPrivateUsuarioByJWT) come from the base class. The other three
 * services are held for delegation.
 */
@RestController
@Tag(name = "core", description = "REST Services para Serviços principais")
@RequestMapping("/api/v1/core")
class CoreRestServices(
    segurancaService: SegurancaService,
    private val coreService: CoreService,
    private val dataManager: ImportDataManager,
    private val importacaoService: ImportacaoService
) : BaseRestService(segurancaService) {
    /**
     * Logs the user login and request arguments at debug level on entry, and logs business
     * failures at error level with the stack trace before they are turned into 400 responses.
     */
    private val logger: Logger = LoggerFactory.getLogger(CoreRestServices::class.java)

    /**
     * The descricao expression refers to the path variable as #modulo, so the Kotlin parameter
     * must keep that name for the audit text to resolve.
     */
    @GetMapping("/dicionarios/{modulo}")
    @Operation(summary = "Retorna o dicionário do módulo informado")
    @Auditable(
        evento = TipoEventoAuditoria.DICIONARIO_CONSULTAR_POR_MODULO,
        modulo = TipoModulo.GERAL,
        descricao = "'Dicionário consultado pelo módulo: ' + #modulo"
    )
    fun findDicionarios(
        @PathVariable(name = "modulo") modulo: String?,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<List<DicionarioVO>> {
        // The caller check sits outside the try block, so a missing user yields 401 and is never
        // caught and rewritten as 400.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )
        try {
            logger.debug("findDicionarios({},{})", usuario.login, modulo)
            // The module sigla from the path is converted here; if fromSigla raises
            // BusinessException for an unknown or null sigla, the catch below maps it to 400.
            val tipoModulo = TipoModulo.fromSigla(modulo)
            val dicionarioVO: List<DicionarioVO>? = coreService.loadDicionario(tipoModulo)
            // The service may return null; ResponseEntity.ok() with a null body still answers 200,
            // just with no content.
            return ResponseEntity.ok().body<List<DicionarioVO>>(dicionarioVO)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findDicionarios", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @GetMapping("/dicionarios/{modulo}/{entidade}")
    @Operation(summary = "Retorna o dicionário do módulo informado")
    @Auditable(
        evento = TipoEventoAuditoria.DICIONARIO_ENTIDADE_CONSULTAR_POR_MODULO_E_ENTIDADE,
        modulo = TipoModulo.GERAL,
        descricao = "'Dicionário de entidade consultado pelo módulo ' + #modulo + ' e entidade ' + #entidade"
    )
    /**
     * Returns only the values of the property map, so the String keys the service builds are
     * dropped from the JSON response.
     */
    fun findEntidadeDicionario(
        @PathVariable(name = "modulo") modulo: String?,
        @PathVariable(name = "entidade") entidade: String,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Collection<DicionarioPropertyVO>> {
        val usuario = (getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        ))
        try {
            logger.debug("findEntidadeDicionario({},{}, {})", usuario.login, modulo, entidade)
            val tipoModulo = TipoModulo.fromSigla(modulo)
            val entidadeVO: Map<String?, DicionarioPropertyVO>?
            entidadeVO = coreService.loadEntidadeDicionario(tipoModulo, entidade)
            // A null map and an empty map are treated alike. For example, an entity with no
            // registered properties falls through to the 400 below instead of returning an empty
            // 200 list.
            if (entidadeVO != null && !entidadeVO.isEmpty()) {
                return ResponseEntity.ok().body<Collection<DicionarioPropertyVO>>(entidadeVO.values)
            }
            // This ResponseStatusException is a Spring type, not a BusinessException, so it passes
            // through the catch below unchanged with its own message.
            throw ResponseStatusException(
                HttpStatus.BAD_REQUEST,
                String.format("Não há dicionário para o módulo '%s' e entidade '%s'", modulo, entidade)
            )
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findEntidadeDicionario", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @PostMapping("/planilhas/preprocessar")
    fun preProcessarPlanilhas(
        @RequestPart("file") file: MultipartFile,
        request: HttpServletRequest
    ): BaseImportHelper.PreProcessResult {
        // Unlike the dictionary endpoints, this rejects the caller with
        // ErrorCodeException(USER_UNAUTHORIZED) rather than a ResponseStatusException, so the
        // resulting response depends on how that exception is handled elsewhere.
        if (getUsuarioByJWT(request) == null) {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
        // A new helper is built per request and reads the multipart part's stream directly.
        // Nothing is stored here, and the preprocessing result is returned as the response body.
        return BaseImportHelper().preProcess(file.getInputStream())
    }

    @GetMapping(value = ["/planilhas/import/progress/{jobId}"], produces = [MediaType.TEXT_EVENT_STREAM_VALUE])
    @Operation(
        summary = "Verificar progresso da importação de uma planilha",
        description = "Retorna o progresso da importação em tempo real"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Progresso da importação retornado com sucesso"),
        ApiResponse(responseCode = "404", description = "Job de importação não encontrado")
    )
    /**
     * The request is not a method parameter here, so it is fetched from the thread-bound
     * RequestContextHolder. That call throws IllegalStateException when no request is bound to the
     * current thread.
     */
    fun getImportacaoProgress(@PathVariable("jobId") jobId: String): SseEmitter {
        val request = (RequestContextHolder.currentRequestAttributes() as ServletRequestAttributes).request
        if (getUsuarioByJWT(request) == null) {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
        // jobId arrives as text and is parsed with toLong(). A non-numeric id such as "abc" throws
        // NumberFormatException before any listener is registered. Spring MVC keeps the returned
        // emitter's text/event-stream connection open, and the data manager decides what events it
        // sends.
        return dataManager.registerProgressListener(jobId.toLong())
    }

    @GetMapping("/configuracoes/{modulo}")
    @Operation(summary = "Retorna a configuração de interface definida")
    @Auditable(
        evento = TipoEventoAuditoria.CONFIGURACAO_INTERFACE_CONSULTAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Configuração de interface consultada para o módulo ' + #modulo + ', interface ' + #nomeInterface + ', fluxo ' + #fluxoInterface"
    )
    /**
     * nomeInterface and fluxoInterface carry no binding annotation. As simple types, Spring binds
     * them from optional query parameters of the same names, and they arrive as null when absent.
     */
    fun findConfiguracoesInterfaces(
        @PathVariable(name = "modulo") modulo: String,
        @Parameter(hidden = true) request: HttpServletRequest,
        @Parameter(required = false) nomeInterface: String?,
        @Parameter(required = false) fluxoInterface: String?
    ): ResponseEntity<ConfiguracaoInterfaceVO> {
        val usuario = (getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        ))
        try {
            logger.debug(
                "findConfiguracoesInterfaces({},{},{},{})",
                usuario.login,
                modulo,
                nomeInterface,
                fluxoInterface
            )
            val configuracoes: ConfiguracaoInterfaceVO?
            configuracoes = coreService.findConfiguracoesInterfaces(modulo, nomeInterface, fluxoInterface)
            // A null configuration from the service still produces 200 with an empty body, not
            // 404.
            return ResponseEntity.ok<ConfiguracaoInterfaceVO>(configuracoes)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.findConfiguracoesInterfaces", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Buscar importações de monitorações",
        description = "Retorna a lista de importações de monitorações baseado em filtros opcionais"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    )
    /**
     * Default paging sorts by datHorImportacao descending, newest first, with PageableDefault's
     * default page size of 10. For example, ?page=1 returns the 11th to 20th most recent imports.
     * The query parameter named "final" binds to fim, and tipoAtivo may repeat
     * (?tipoAtivo=X&tipoAtivo=Y) to build the list.
     */
    @GetMapping("/importacoes")
    fun findImportacoes(
        @Parameter(description = "ID da empresa")
        @RequestParam(name = "empresa", required = false) idEmpresa: Int?,
        @Parameter(description = "Intervalo inicial da importação")
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
        @RequestParam(name = "inicio", required = false) inicio: LocalDateTime?,
        @Parameter(description = "Intervalo final da importação")
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
        @RequestParam(name = "final", required = false) fim: LocalDateTime?,
        @Parameter(description = "Tipo de Ativo", required = false)
        @RequestParam(name = "tipoAtivo", required = false) tipoAtivos: List<TipoAtivo>?,
        @Parameter(description = "Tipo da importação", required = false)
        @RequestParam(name = "tipoImportacao", required = false) tipoImportacao: TipoImportacao?,
        @Parameter(description = "Status da importação", required = false)
        @RequestParam(name = "status", required = false) status: TipoImportacaoStatus?,
        @Parameter(description = "Responsável", required = false)
        @RequestParam(name = "idResponsavel", required = false) idResponsavel: Int?,
        @Parameter(description = "Parâmetros de paginação")
        @PageableDefault(sort = ["datHorImportacao"], direction = Sort.Direction.DESC) pageable: Pageable,
        request: HttpServletRequest
    ): Page<ImportacaoBaseDTO> {
        // Recupera o usuário da requisição (garantindo autenticação)
        if (getPrivateUsuarioByJWT(request) == null) {
            // This endpoint has no @Auditable, so listing imports is not recorded as an audit
            // event, unlike the by-id lookup below.
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }

        // Chama o serviço e retorna a lista de importações + paginação
        return importacaoService.findImportacoes(
            idEmpresa,
            inicio,
            fim,
            tipoAtivos,
            tipoImportacao,
            status,
            idResponsavel,
            pageable
        )
    }

    @Operation(
        summary = "Buscar importação por ID",
        description = "Retorna a importação de monitoração a partir de seu identificador"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Importação encontrada")
    )
    @GetMapping("/importacoes/{idImportacao}")
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORACAO_IMPORTACAO_CONSULTAR_POR_ID,
        modulo = TipoModulo.SIGACO,
        descricao = "'Importação de monitoração com ID ' + #idImportacao + ' consultada.'"
    )
    /**
     * There is no try/catch here, so whatever the service throws for an unknown id propagates to
     * the application's exception handling. The ImportacaoBase entity itself is serialized as the
     * response body, not a DTO.
     */
    fun getImportacaoById(
        request: HttpServletRequest,
        @Parameter(description = "ID da importação")
        @PathVariable(name = "idImportacao") idImportacao: Int
    ): ImportacaoBase {
        // Valida o usuário autenticado pela requisição
        if (getPrivateUsuarioByJWT(request) == null) {
            // Uses getPrivateUsuarioByJWT, like all the import endpoints, whereas the dictionary,
            // spreadsheet and progress endpoints use getUsuarioByJWT.
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }

        logger.debug("getImportacaoById({})", idImportacao)
        val importacaoById: ImportacaoBase = importacaoService.getImportacaoById(idImportacao)
        return importacaoById
    }

    @Operation(
        summary = "Exclui items importados em uma importação específica.",
        description = "Exclui todos os items de uma importação específica."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Items excluídos com sucesso.")
    )
    @DeleteMapping("/importacoes/{idImportacao}")
    @Auditable(
        evento = TipoEventoAuditoria.IMPORTACAO_REMOVER_ITEMS,
        modulo = TipoModulo.GERAL,
        descricao = ("'Items da importação com id ' + #idImportacao + ' foram excluídos.'")
    )
    fun deleteImportacoes(
        request: HttpServletRequest,
        @Parameter(description = "ID da importação")
        @PathVariable(name = "idImportacao") idImportacao: Int,
        @Valid @ParameterObject params: DeleteImportacaoItemsParams
    ) {

        // The user is kept in a variable here because, unlike in the read endpoints, it is passed
        // on to the service.
        val usuario = getPrivateUsuarioByJWT(request)
        if (usuario == null) {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
        logger.debug("deleteImportacoes({}, {})", idImportacao, params)

        // After the null check, usuario is smart-cast to non-null, so the service always receives
        // the authenticated user together with the validated params.
        importacaoService.deleteImportacaoItems(idImportacao, usuario, params)
    }

    @Auditable(
        evento = TipoEventoAuditoria.IMPORTACAO_ERROS_DOWNLOAD,
        modulo = TipoModulo.GERAL,
        descricao = "'Download do relatório da importação com ID ' + #idImportacao"
    )
    @Operation(
        summary = "Download do Relatório do gerencimanto de importação em PDF",
        description = "Gera o PDF detalhado de uma importação específica."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200"),
        ApiResponse(responseCode = "404", description = "Importação não encontrada por esse id")
    )
    @GetMapping("/importacoes/{idImportacao}/relatorio")
    fun downloadRelatorioImportacao(
        request: HttpServletRequest,
        @Parameter(description = "ID da importação")
        @PathVariable(name = "idImportacao") idImportacao: Int
    ): ResponseEntity<ByteArray> {

        // Valida o usuário autenticado pela requisição
        if (getPrivateUsuarioByJWT(request) == null) {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }

        logger.debug("downloadRelatorioImportacao({})", idImportacao)
        // The service result is nullable. If it is null, the response is still 200 with the
        // attachment headers and an empty body.
        val relatorioBytes: ByteArray? = importacaoService.exportarRelatorioImportacaoPdf(idImportacao)

        // The file name embeds the id. For example, idImportacao 42 downloads as
        // relatorio_importacao_42.pdf. The literal "Content-Disposition" is the same header name
        // as HttpHeaders.CONTENT_DISPOSITION used in the Excel endpoint.
        return ResponseEntity.ok()
            .header("Content-Disposition", "attachment; filename=relatorio_importacao_" + idImportacao + ".pdf")
            .contentType(MediaType.APPLICATION_PDF)
            .body(relatorioBytes)
    }

    @Auditable(
        evento = TipoEventoAuditoria.IMPORTACAO_ERROS_DOWNLOAD,
        modulo = TipoModulo.GERAL,
        descricao = "'Download do relatório de erros da importação com ID ' + #idImportacao"
    )
    @Operation(
        summary = "Download da lista de erros do gerencimanto de importação em excel",
        description = "Gera um arquivo excel com a lista de erros de uma importação específica."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200"),
        ApiResponse(responseCode = "404", description = "Importação não encontrada por esse id")
    )
    @GetMapping("/importacoes/{idImportacao}/erros")
    fun downloadErrosDoRelatorioImportacao(
        request: HttpServletRequest,
        @Parameter(description = "ID da importação")
        @PathVariable(name = "idImportacao") idImportacao: Int
    ): ResponseEntity<ByteArray> {

        // Same caller check and delegation pattern as the PDF report; only the service method,
        // file name and media type differ.
        if (getPrivateUsuarioByJWT(request) == null) {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
        logger.debug("downloadErrosDoRelatorioImportacao({})", idImportacao)

        val relatorioBytes: ByteArray? = importacaoService.downloadRelatorioErrosExcel(idImportacao)

        // For id 42 the attachment is named relatorio_erros_importacao_42.xlsx. The media type is
        // parsed from the Office Open XML spreadsheet MIME string because MediaType has no
        // predefined constant for it.
        return ResponseEntity.ok()
            .header(
                HttpHeaders.CONTENT_DISPOSITION,
                "attachment; filename=relatorio_erros_importacao_" + idImportacao + ".xlsx"
            )
            .contentType(MediaType.parseMediaType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
            .body(relatorioBytes)
    }
}
