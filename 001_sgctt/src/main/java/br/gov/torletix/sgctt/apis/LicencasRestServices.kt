/*
 * Serves the REST API under /api/v1/licencas for environmental licences and the records nested
 * under them: notes, documents, conditions (condicionantes) with their notes, documents and action
 * plans, action-plan documents and works (obras), plus spreadsheet import, a dashboard and Excel
 * reports. Most handlers first resolve the caller with getUsuarioByJWT(request), end the call when
 * no user comes back, and then hand path ids, body and user id to LicencaService or one of the
 * import and dashboard services. A BusinessException from a service becomes a 400 carrying its
 * message, and several read endpoints also turn any other Exception into a 400. Every create,
 * edit, delete and import endpoint carries @Auditable, whose description expression is built from
 * the method's own parameter names. The only state shared between requests is the injected
 * services and the logger.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoEmpresa
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteDocumentoPaginationDTO
import br.gov.torletix.sgctt.core.dto.licencas.CondicionanteNotaDTO
import br.gov.torletix.sgctt.core.dto.licencas.CondicionantePaginationDTO
import br.gov.torletix.sgctt.core.dto.licencas.CreateCondicionanteDTO
import br.gov.torletix.sgctt.core.dto.licencas.CreatePlanoAcaoCondicionanteDTO
import br.gov.torletix.sgctt.core.dto.licencas.DashboardLicencasDTO
import br.gov.torletix.sgctt.core.dto.licencas.EditLicencaDTO
import br.gov.torletix.sgctt.core.dto.licencas.EditPlanoAcaoCondicionanteDTO
import br.gov.torletix.sgctt.core.dto.licencas.FiltroLicencaDashboardDTO
import br.gov.torletix.sgctt.core.dto.licencas.FindLicencasDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.licencas.Condicionante
import br.gov.torletix.sgctt.licencas.CondicionanteDocumento
import br.gov.torletix.sgctt.licencas.CondicionanteNota
import br.gov.torletix.sgctt.licencas.Licenca
import br.gov.torletix.sgctt.licencas.LicencaDocumento
import br.gov.torletix.sgctt.licencas.LicencaNota
import br.gov.torletix.sgctt.licencas.LicencaObra
import br.gov.torletix.sgctt.licencas.LicencaObraVO
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionante
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionanteDocumento
import br.gov.torletix.sgctt.reports.RelatorioLicencasExcel
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.DashboardLicencasService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.LicencaService
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.importacao.ImportacaoLicencaService
import br.gov.torletix.sgctt.services.importacao.importers.condicionantes.ImportacaoCondicionanteService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import java.beans.PropertyEditorSupport
import java.time.LocalDate

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springdoc.core.annotations.ParameterObject
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.transaction.annotation.Transactional
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter

@Validated
@Tag(name = "licencas v1", description = "REST Services para Licenças Ambientais v1")
@RestController
@RequestMapping("/api/v1/licencas")
class LicencasRestServices(
    private val coreService: CoreService?,
    private val licencaService: LicencaService,
    private val segurancaService: SegurancaService,
    private val importacaoLicencaService: ImportacaoLicencaService,
    private val importacaoCondicionanteService: ImportacaoCondicionanteService,
    private val dashboardLicencasService: DashboardLicencasService,
) :
    BaseRestService(segurancaService) {
    /**
     * Class logger. Handlers log the resolved user and arguments at debug level and log a
     * BusinessException or other Exception at error level before converting it to a 400.
     */
    private val LOGGER: Logger = LoggerFactory.getLogger(LicencasRestServices::class.java)

    /**
     * Registers, for every request this controller handles, a property editor that binds
     * Integer-typed properties named "status" from either a number or a status description. With
     * it, a client may send status=3 or status=Vigente and get the same kind of bound value, as
     * long as the description matches an entry that LicencaService.findStatus returns.
     */
    @InitBinder
    fun initBinder(binder: WebDataBinder) {
        // Customizar o binding para o parâmetro 'status'
        binder.registerCustomEditor(Int::class.javaObjectType, "status", object : PropertyEditorSupport() {
            // Converts the raw request text into the Integer stored in value. For example "12"
            // becomes 12. "vigente" makes findStatus("vigente") run, and the id of the first entry
            // whose descricao equals the text ignoring case is used. An unknown name leaves value
            // null.
            override fun setAsText(text: String?) {
                // A missing or whitespace-only parameter binds as null instead of failing
                // conversion, so the filter counts as absent.
                if (text.isNullOrBlank()) {
                    value = null
                    return
                }
                // Kotlin's String.toInt does not trim, so input such as " 12" throws
                // NumberFormatException here and goes through the description lookup below instead
                // of being read as a number.
                try {
                    // Tentar converter como Int primeiro
                    value = text.toInt()
                } catch (e: NumberFormatException) {
                    // Se não for número, buscar o ID pelo nome do status
                    val list = licencaService.findStatus(text)
                    // findStatus may return entries that only partly match the text. The exact,
                    // case-insensitive comparison on descricao keeps just the status whose
                    // description is the whole text. If several match, the first one in the
                    // returned order wins, and if none match, the id is null.
                    val id = list.firstOrNull { it.descricao.equals(text, ignoreCase = true) }?.id
                    value = id
                }
            }
        })
    }

    // region Importação
    // POST /api/v1/licencas/importacao
    @Operation(summary = "Realizar importação de planilha com Licenças.", description = "Realizar importação de planilha com com Licenças.")
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "200", description = "Operação realizada com sucesso"),
        ],
    )
    /**
     * Receives an uploaded spreadsheet of licences as multipart form data and starts an import
     * through LicencaService.callImportacao. The optional "planilha" part is passed along as
     * given. The String the service returns is sent back as is. The matching progress endpoint
     * below takes a jobId, so a client would read that value from this response to follow the
     * import. The audit description uses the uploaded file's original name.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_IMPORTAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Importação de licenças solicitada para o arquivo ' + #file.originalFilename",
    )
    @PostMapping(value = ["/importacao"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    fun importItensPER(
        @Parameter(hidden = true) request: HttpServletRequest,
        @RequestPart("file") file: MultipartFile,
        @RequestPart(value = "planilha", required = false) planilha: String?,
    ): String {
        // The caller must resolve from the JWT. Otherwise the request ends with 401 before the
        // file stream is read.
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        // The input stream and the caller's id go to the service together with the optional sheet
        // selector. Nothing is caught here, so a failure inside callImportacao reaches the client
        // through Spring's normal exception handling.
        return licencaService.callImportacao(file.inputStream, usuario.id, planilha)
    }

    /**
     * Opens a Server-Sent Events stream for the licence import identified by jobId. Registering
     * the listener and producing the emitter are left to ImportacaoLicencaService. No JWT lookup
     * is done in this handler.
     */
    @GetMapping(value = ["/import/progress/{jobId}"], produces = [MediaType.TEXT_EVENT_STREAM_VALUE])
    @Operation(summary = "Verificar progresso da importação de Licenças", description = "Retorna o progresso da importação de Licenças em tempo real")
    @ApiResponses(
        value =
            [
                ApiResponse(responseCode = "200", description = "Progresso da importação retornado com sucesso"),
                ApiResponse(responseCode = "404", description = "Job de importação não encontrado"),
            ],
    )
    fun getImportacaoProgress(@PathVariable("jobId") jobId: String): SseEmitter =
        importacaoLicencaService.registerProgressListener(jobId)

    /**
     * Same pattern as the licence progress stream, but the listener is registered with
     * ImportacaoCondicionanteService, so the jobId must be one produced by a condicionante import.
     */
    @GetMapping(value = ["/condicionantes/import/progress/{jobId}"], produces = [MediaType.TEXT_EVENT_STREAM_VALUE])
    @Operation(summary = "Verificar progresso da importação de Licenças", description = "Retorna o progresso da importação de Licenças em tempo real")
    @ApiResponses(
        value =
            [
                ApiResponse(responseCode = "200", description = "Progresso da importação retornado com sucesso"),
                ApiResponse(responseCode = "404", description = "Job de importação não encontrado"),
            ],
    )
    fun getCondicionanteImportacaoProgress(@PathVariable("jobId") jobId: String): SseEmitter =
        importacaoCondicionanteService.registerProgressListener(jobId)
    // endregion

    // region CRUD Licença
    @Operation(summary = "Consulta paginada de Licencas")
    @GetMapping
    fun findLicencas(
        @ParameterObject @Valid dto: FindLicencasDTO,
        @Parameter(description = "Nome do status ou período de renovação (ex: Vigente, Vencidas, Até 30 dias, 60 dias, 120 dias, >120 dias)")
        @RequestParam(required = false, name = "status") status: String?,
        request: HttpServletRequest,
        pageable: Pageable,
    ): Page<Licenca> {
        // Paged licence search. Besides the fields bound into FindLicencasDTO, it accepts a
        // free-text status that can be a status description or one of the renewal windows listed
        // in the @Parameter text. The window names are turned into a date range here, and the
        // final DTO goes to LicencaService.findLicencas with the Pageable.
        LOGGER.debug("API getLicencasPaginated...")
        // An unresolved caller raises ErrorCodeException(USER_UNAUTHORIZED), not the
        // ResponseStatusException used by most other handlers.
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        LOGGER.debug("{} - getLicenca()", usuario)
        // The text parameter is only looked at when it is non-blank and dto.status is still null.
        // When the DTO already carries a status, for example one bound by the editor in
        // initBinder, the DTO is used unchanged and the window names are ignored.
        val filtro = if (!status.isNullOrBlank() && dto.status == null) {
            // Every window is measured from the server's current local date, read once, so all
            // bounds in one request share the same "today".
            val hoje = LocalDate.now()
            // Only the switch subject is trimmed. "Vencidas" spans from ten years ago to
            // yesterday. "Até 30 dias" spans today to today+30, "60 dias" today+30 to today+60,
            // "120 dias" today+60 to today+120 and ">120 dias" today+120 to today+100 years.
            // Adjacent windows share an endpoint, for instance day 30 ends the first and starts
            // the second, so whether a licence on exactly that day appears in both depends on how
            // findLicencas compares the bounds. Each window branch replaces datInicial, datFinal
            // and tipoIntervalo (set to 2), clears status and keeps the other DTO fields.
            when (status.trim()) {
                "Vencidas" -> FindLicencasDTO(
                    dto.empresas, dto.search, dto.idEntidade, dto.nroProcesso, dto.tipoLicenca,
                    hoje.minusYears(10),
                    hoje.minusDays(1),
                    2,
                    null,
                    dto.tipoLicencaId,
                )
                "Até 30 dias" -> FindLicencasDTO(
                    dto.empresas, dto.search, dto.idEntidade, dto.nroProcesso, dto.tipoLicenca,
                    hoje,
                    hoje.plusDays(30),
                    2,
                    null,
                    dto.tipoLicencaId,
                )
                "60 dias" -> FindLicencasDTO(
                    dto.empresas, dto.search, dto.idEntidade, dto.nroProcesso, dto.tipoLicenca,
                    hoje.plusDays(30),
                    hoje.plusDays(60),
                    2,
                    null,
                    dto.tipoLicencaId,
                )
                "120 dias" -> FindLicencasDTO(
                    dto.empresas, dto.search, dto.idEntidade, dto.nroProcesso, dto.tipoLicenca,
                    hoje.plusDays(60),
                    hoje.plusDays(120),
                    2,
                    null,
                    dto.tipoLicencaId,
                )
                ">120 dias" -> FindLicencasDTO(
                    dto.empresas, dto.search, dto.idEntidade, dto.nroProcesso, dto.tipoLicenca,
                    hoje.plusDays(120),
                    hoje.plusYears(100),
                    2,
                    null,
                    dto.tipoLicencaId,
                )
                else -> {
                    // Any other text is treated as a status description. The lookup uses status as
                    // received, not the trimmed value, and keeps the first id whose descricao
                    // equals it ignoring case.
                    val idStatus = licencaService.findStatus(status)
                        .filter { it.descricao.equals(status, ignoreCase = true) }
                        .map { it.id }
                        .firstOrNull()
                    // A matched description keeps the client's own dates and interval type and
                    // only fills in the status id in the DTO's status position.
                    if (idStatus != null) {
                        FindLicencasDTO(
                            dto.empresas, dto.search, dto.idEntidade, dto.nroProcesso, dto.tipoLicenca,
                            dto.datInicial, dto.datFinal, dto.tipoIntervalo, idStatus, dto.tipoLicencaId,
                        )
                    } else {
                        // An unknown description leaves the filter exactly as bound, so the status
                        // text then has no effect on the search.
                        dto
                    }
                }
            }
        } else {
            // Covers a blank status text or a DTO that already has a status. The bound DTO is
            // searched as is.
            dto
        }
        // findLicencas gets the resulting filter and the Spring Data Pageable. The returned Page
        // is serialized directly, without a ResponseEntity wrapper.
        return licencaService.findLicencas(filtro, pageable)
    }

    /**
     * Returns one licence by id. A missing licence is answered with 400 "Licença não encontrada.",
     * not 404.
     */
    @Operation(summary = "Carrega dados da licença de acordo com o ID da licença")
    @GetMapping(value = ["/{idLicenca}"])
    fun getLicenca(request: HttpServletRequest, @PathVariable() idLicenca: Int): ResponseEntity<Licenca> {
        LOGGER.debug("API getLicenca...")
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - getLicenca()", usuario)
        // getLicencaById returning null is the only not-found signal used here. No try/catch
        // surrounds this handler, so any exception the service throws propagates unchanged.
        val lic =
            licencaService.getLicencaById(idLicenca)
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Licença não encontrada.")
        // The empresa association is cleared on the returned object before serialization, so the
        // JSON body always has no empresa, and clients must use idEmpresa or another endpoint for
        // company data.
        lic.empresa = null
        return ResponseEntity(lic, HttpStatus.OK)
    }

    /**
     * Creates a licence from the posted entity. The company named by idEmpresa must exist
     * (otherwise 400) and the caller's login must resolve to a user record (otherwise 401). The
     * licence is saved with that record's id and returned with 201. The audit description reads
     * licenca.descricao.
     */
    @Operation(summary = "Salva a Licença")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Licença incluída: ' + #licenca.descricao",
    )
    @PostMapping()
    fun saveLicenca(@RequestBody licenca: Licenca, request: HttpServletRequest): ResponseEntity<Licenca> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        // The standalone !! throws NullPointerException when no CoreService was injected. Because
        // coreService is a stable val, Kotlin then smart-casts it to non-null for the call below.
        coreService!!
        // Checks that the referenced company exists before anything is saved. A null result stops
        // the request with 400.
        val emp =
            coreService.getEmpresaById(licenca.idEmpresa)
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não foi encontrada.")
        // Reloads the user by the login carried in the token. The id passed to saveLicenca comes
        // from this lookup, not from the JWT user object.
        val usr =
            segurancaService.getUsuarioByLogin(usuario.login)
                ?: throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não encontrado para o Login informado.",
                )
        // Nothing is caught around saveLicenca, so a BusinessException from it is not mapped to
        // 400 by this handler, unlike editLicenca.
        return ResponseEntity(licencaService.saveLicenca(licenca, usr.id), HttpStatus.CREATED)
    }

    /**
     * Updates the licence with the given id from a validated EditLicencaDTO. It applies the same
     * company-existence and login checks as creation, then calls editLicenca with the reloaded
     * user id and returns 200 with the updated licence.
     */
    @Operation(summary = "Edita a Licença")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Licença com id ' + #idLicenca + ' atualizada.'",
    )
    @PutMapping("/{idLicenca}")
    fun editLicenca(@PathVariable("idLicenca") idLicenca: Int, @Valid @RequestBody dto: EditLicencaDTO, request: HttpServletRequest): ResponseEntity<Licenca> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        coreService!!
        val emp =
            coreService.getEmpresaById(dto.idEmpresa)
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Empresa não foi encontrada.")
        val usr =
            segurancaService.getUsuarioByLogin(usuario.login)
                ?: throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário não encontrado para o Login informado.",
                )
        // The company's sigla is only used in the debug line. A BusinessException from the service
        // is logged and turned into 400 with its message, and other exceptions propagate.
        try {
            LOGGER.debug("{} - saveLicenca ({}, {}))", usuario, emp.sigla, dto)
            return ResponseEntity(licencaService.editLicenca(dto, usr.id, idLicenca), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.saveLicenca", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Deletes a licence. The path variable is declared nullable and is passed to the service as
     * is. The caller's external IP, as reported by segurancaService.getIpExterno, goes along with
     * it, and the service's Boolean result becomes the body with 200.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Licença com id ' + #idLicenca + ' removida.'",
    )
    @Operation(summary = "Exclui a Licença através de seu identificador")
    @DeleteMapping(value = ["/{idLicenca}"])
    fun deleteLicenca(
        @PathVariable(name = "idLicenca") idLicenca: Int?,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - deleteLicenca({})", usuario, idLicenca)
        try {
            // Only BusinessException is converted to 400 here. Any other failure in deleteLicenca
            // or getIpExterno propagates unchanged.
            return ResponseEntity(licencaService.deleteLicenca(idLicenca, segurancaService.getIpExterno(request)), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.deleteLicenca", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Adds a note to the licence and returns the saved note with 200, not 201. The user id taken
     * straight from the JWT user is recorded as the author.
     */
    @Operation(summary = "Cria uma nota de acordo com o identificador da Licença")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_NOTA_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Nota incluída na licença com id ' + #idLicenca + ': ' + #nota.descricao",
    )
    @PostMapping(value = ["/{idLicenca}/notas"])
    fun createNotasLicenca(request: HttpServletRequest, @PathVariable idLicenca: Int, @RequestBody nota: LicencaNota): ResponseEntity<LicencaNota> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        LOGGER.debug("{} - createNotasLicenca({})", usuario, idLicenca)
        // Both catch blocks convert to 400, so any failure of saveNotaLicenca, expected or not,
        // reaches the client as a bad request carrying the exception's message.
        try {
            return ResponseEntity(licencaService.saveNotaLicenca(idLicenca, usuario.id, nota), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findLicencaNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findfindLicencaNota", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    /**
     * Updates the note idNota of licence idLicenca from the posted LicencaNota, using the JWT
     * user's id. The response is 200 with the edited note.
     */
    @Operation(summary = "Cria uma nota de acordo com o identificador da Licença")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_NOTA_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Nota com id ' + #idNota + ' da licença ' + #idLicenca + ' atualizada.'",
    )
    @PutMapping(value = ["/{idLicenca}/notas/{idNota}"])
    fun editNotasLicenca(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idNota") idNota: Int,
        @RequestBody nota: LicencaNota,
    ): ResponseEntity<LicencaNota> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        LOGGER.debug("{} - createNotasLicenca({})", usuario, idLicenca)
        try {
            // Identical error handling to note creation: BusinessException and any other Exception
            // are both logged and re-raised as 400 with the original message.
            return ResponseEntity(licencaService.editNotaLicenca(idLicenca, idNota, usuario.id, nota), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findLicencaNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findfindLicencaNota", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    /**
     * Pages through a licence's notes, optionally narrowed by the free-text search parameter.
     * Pagination and sorting come from the Pageable that Spring builds from the query string.
     */
    @Operation(summary = "Consulta as notas de acordo com o identificador da Licença")
    @GetMapping(value = ["/{idLicenca}/notas"])
    fun getNotasLicenca(
        request: HttpServletRequest,
        @PathVariable idLicenca: Int,
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
    ): ResponseEntity<Page<LicencaNota>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        LOGGER.debug("{} - findLicencaNota({})", usuario, idLicenca)
        try {
            // A null page from the service is answered with 400. That ResponseStatusException is
            // thrown inside the try, so the generic catch logs it and wraps it in a new 400.
            val notas = licencaService.getNotasLicenca(idLicenca, search, pageable) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Notas não encontrado.")
            return ResponseEntity(notas, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findLicencaNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findfindLicencaNota", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    /**
     * Loads a single licence note. The JWT check, the lookup and the not-found answer all happen
     * inside the try, so the two catch blocks apply to each of these steps.
     */
    @Operation(summary = "Carrega os dados da nota de acordo com o ID da Licença e da Nota.")
    @GetMapping(value = ["/{idLicenca}/notas/{idNota}"])
    fun getLicencaNota(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idNota") idNota: Int,
    ): ResponseEntity<LicencaNota> {
        LOGGER.debug("API getLicencaNota...")
        try {
            val usuario =
                getUsuarioByJWT(request) ?: throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário/Token não encontrado.",
                )
            // getLicencaNota receives both ids, so a note id that exists under a different licence
            // can only be found if the service ignores the licence id. A null result becomes 400.
            val not =
                licencaService.getLicencaNota(idLicenca, idNota)
                    ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Nota da Condicionante não encontrada.")
            LOGGER.debug("{} - getLicencaNota()", usuario)
            return ResponseEntity(not, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.getLicencaNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.getLicencaNota", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    /**
     * Removes a note from a licence. The service call returns nothing here, and the handler
     * answers true with 200 once it completes without throwing.
     */
    @Operation(summary = "Exclui a Nota de uma Licença por meio de seu identificador.")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_NOTA_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Nota com id ' + #idNota + ' removida da licença ' + #idLicenca",
    )
    @DeleteMapping(value = ["/{idLicenca}/notas/{idNota}"])
    fun deleteLicencaNota(
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idNota") idNota: Int,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        try {
            LOGGER.debug("{} - deleteLicencaNota({})", usuario, idNota)
            // Both ids are passed so the service can tie the note to its licence. A
            // BusinessException becomes 400, and other exceptions propagate.
            licencaService.deleteLicencaNota(idLicenca, idNota)
            return ResponseEntity(true, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.deleteLicencaNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    // region Documentos de Licença
    @Operation(
        summary = "Consulta paginada de anexos pertencentes à Licença.",
        description = "Consulta os anexos pertencentes à Licença de acordo com o identificador informado.",
    )
    /**
     * Pages through the files attached to a licence. Unlike the other licence reads, there is no
     * try/catch, so service exceptions pass through unchanged.
     */
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna os anexos da Licença cujo identificador foi enviado.")],
    )
    @GetMapping("/{idLicenca}/documentos")
    fun findDocumentosByLicenca(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        pageable: Pageable,
    ): ResponseEntity<Page<LicencaDocumento?>> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - findDocumentosByLicenca()", usuario)
        // The page content type is declared nullable, matching what findDocumentosByLicenca
        // returns.
        return ResponseEntity(licencaService.findDocumentosByLicenca(idLicenca, pageable), HttpStatus.OK)
    }

    @Operation(
        summary = "Criação de anexo em Licença.",
        description = "Cria um anexo para a Licença, utilizando o arquivo enviado.",
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "201", description = "Retorna o anexo criado.")],
    )
    /**
     * Uploads one file as an attachment of the licence and returns the created LicencaDocumento
     * with 201. The audit description records the uploaded file's original name.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_DOCUMENTO_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Documento ' + #file.originalFilename + ' incluído na licença ' + #idLicenca",
    )
    @PostMapping(value = ["/{idLicenca}/documentos"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    fun saveDocumentoByLicenca(
        @PathVariable("idLicenca") idLicenca: Int,
        @RequestPart("file") file: MultipartFile,
        request: HttpServletRequest,
    ): ResponseEntity<LicencaDocumento> {
        // As in findLicencas, a missing caller raises ErrorCodeException(USER_UNAUTHORIZED) here.
        val usuario =
            getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        try {
            LOGGER.debug("{} - saveDocumentoByLicenca())", usuario)
            // registraUploadAnexoLicenca receives the multipart file itself, the licence id and
            // the JWT user id. A BusinessException from it becomes 400.
            return ResponseEntity(
                licencaService.registraUploadAnexoLicenca(file, idLicenca, usuario.id),
                HttpStatus.CREATED,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.saveDocumento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Removes the attachment with sequence seqArquivo from a licence. Both path variables are
     * nullable and passed unchanged. The method returns Unit, so no body is written.
     */
    @Operation(summary = "Exclui o Documento através de seu identificador")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_DOCUMENTO_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Documento com sequencial ' + #seqArquivo + ' removido da licença ' + #idLicenca",
    )
    @DeleteMapping(value = ["/{idLicenca}/documentos/{seqArquivo}"])
    fun removeDocumentoLicenca(
        @PathVariable(name = "idLicenca") idLicenca: Int?,
        @PathVariable(name = "seqArquivo") seqArquivo: Int?,
        request: HttpServletRequest,
    ): Unit {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - deleteDocumento({})", usuario, seqArquivo)
        // The fourth argument is always null from this endpoint. No exception is caught here.
        return licencaService.removeDocumentoLicenca(idLicenca, seqArquivo, usuario.id, null)
    }
    // endregion

    // endregion

    // region CRUD Condicionantes
    @Operation(
        summary = "Consulta paginada de Condicionantes de acordo com a Licença.",
        description = "Realiza consulta paginada de Condicionantes, de acordo com o identificador de Licença enviado.",
    )
    /**
     * Pages through a licence's conditions as CondicionantePaginationDTO, with an optional
     * free-text search. The documented 404 is never produced by this handler, because every
     * failure it catches is mapped to 400.
     */
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Retorna as condicionantes da Licença.",
            ),
            ApiResponse(
                responseCode = "404",
                description = "Licença não encontrada de acordo com identificador informado.",
            ),
        ],
    )
    @GetMapping("/{idLicenca}/condicionantes")
    fun findCondicionantesByLicenca(
        @PathVariable("idLicenca") idLicenca: Int,
        @RequestParam(value = "search", required = false) search: String?,
        request: HttpServletRequest,
        pageable: Pageable,
    ): ResponseEntity<Page<CondicionantePaginationDTO?>> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - findCondicionantesByLicenca()", usuario)
        // BusinessException and any other Exception both end as 400 with the exception's message.
        try {
            return ResponseEntity(
                licencaService.findCondicionantesByLicenca(idLicenca, search, pageable),
                HttpStatus.OK,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findCondicionantesByLicenca", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findCondicionantesByLicenca", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Consulta Condicionante de acordo com o identificador de Licença e seu próprio identificador.",
        description = "Realiza consulta de Condicionante por meio do identificador de Licença e seu próprio identificador.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Retorna a condicionante.",
            ),
            ApiResponse(
                responseCode = "404",
                description = "Condicionante não encontrada de acordo com identificador informado.",
            ),
        ],
    )
    /**
     * Returns one condition of a licence as CondicionantePaginationDTO. The return type is
     * non-null and there is no catch block, so a missing record or a service error reaches the
     * client only through whatever the service throws.
     */
    @GetMapping("/{idLicenca}/condicionantes/{idCondicionante}")
    fun getCondicionanteById(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
    ): CondicionantePaginationDTO {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - getCondicionanteById()", usuario)
        // The service takes the condition id first and the licence id second, the reverse of the
        // URL order.
        return licencaService.getCondicionanteById(idCondicionante, idLicenca)
    }

    @Operation(
        summary = "Cria uma Condicionante de acordo com os atributos enviados.",
        description = "Realiza a criação de uma Condicionante por meio dos atributos enviados em payload.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "201",
                description = "Retorna a condicionante.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao criar uma Condicionante.",
            ),
        ],
    )
    /**
     * Creates a condition under the licence from a validated CreateCondicionanteDTO and returns it
     * with 201. The audit description quotes dto.descricao.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CONDICIONANTE_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Condicionante incluída na licença ' + #idLicenca + ': ' + #dto.descricao",
    )
    @PostMapping(value = ["/{idLicenca}/condicionantes"])
    fun saveCondicionanteByLicenca(
        @PathVariable("idLicenca") idLicenca: Int,
        @Valid @RequestBody dto: CreateCondicionanteDTO,
        request: HttpServletRequest,
    ): ResponseEntity<Condicionante> {
        // An unresolved caller raises ErrorCodeException(USER_UNAUTHORIZED).
        val usuario =
            getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        try {
            LOGGER.debug("{} - saveCondicionanteByLicenca ({}))", usuario, dto)
            // saveCondicionante receives the DTO, the licence id and the JWT user's id. A
            // BusinessException becomes 400.
            return ResponseEntity(
                licencaService.saveCondicionante(
                    dto,
                    idLicenca,
                    usuario.id,
                ),
                HttpStatus.CREATED,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.saveCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Edita uma Condicionante de acordo com os atributos enviados.",
        description = "Realiza a edição de uma Condicionante por meio dos atributos enviados em payload.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "201",
                description = "Retorna a condicionante editada.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao editar uma Condicionante.",
            ),
        ],
    )
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CONDICIONANTE_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Condicionante com id ' + #idCondicionante + ' da licença ' + #idLicenca + ' atualizada.'",
    )
    @PutMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}"])
    fun editCondicionanteByLicenca(
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @Valid @RequestBody dto: CreateCondicionanteDTO,
        request: HttpServletRequest,
    ): ResponseEntity<Condicionante> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        try {
            LOGGER.debug("{} - saveCondicionanteByLicenca ({}))", usuario, dto)
            // Argument order is DTO, licence id, condition id, user id. A BusinessException
            // becomes 400.
            return ResponseEntity(
                licencaService.editCondicionante(dto, idLicenca, idCondicionante, usuario.id),
                HttpStatus.OK,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.saveCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Deleta uma condicionante de acordo com seu identificador.",
        description = "Deleta uma condicionante de acordo com o identificador informado na URL.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Deleta a condicionante.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao deletar uma Condicionante.",
            ),
        ],
    )
    /**
     * Deletes a condition and returns the service's Boolean with 200. Note that the condition id
     * is the first parameter, not the licence id.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CONDICIONANTE_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Condicionante com id ' + #idCondicionante + ' removida da licença ' + #idLicenca",
    )
    @DeleteMapping("/{idLicenca}/condicionantes/{idCondicionante}")
    fun deleteCondicionanteByLicenca(
        @PathVariable(name = "idCondicionante") idCondicionante: Int,
        @PathVariable(name = "idLicenca") idLicenca: Int,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - deleteCondicionanteByLicenca({}, {})", usuario, idCondicionante)
        try {
            // deleteCondicionante receives the condition id first and the licence id second. Only
            // BusinessException is mapped to 400.
            return ResponseEntity(
                licencaService.deleteCondicionante(idCondicionante, idLicenca),
                HttpStatus.OK,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.deleteCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
    // endregion

    // region Notas de Condicionante
    @Operation(
        summary = "Consulta paginada de notas de uma Condicionante.",
        description = "Realiza consulta paginada de notas de uma Condicionante de acordo com seu identificador.",
    )
    /**
     * Pages through a condition's notes, with an optional search string, scoped by both the
     * licence and condition ids.
     */
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Retorna paginação de notas de Condicionante",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao buscar as notas da Condicionante informada.",
            ),
        ],
    )
    @GetMapping("/{idLicenca}/condicionantes/{idCondicionante}/notas")
    fun findCondicionanteNota(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
    ): ResponseEntity<Page<CondicionanteNota?>> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - findCondicionanteNota()", usuario)
        try {
            // The service takes licence, condition, search and pageable in that order. Every
            // exception becomes 400.
            return ResponseEntity(
                licencaService.findCondicionanteNota(idLicenca, idCondicionante, search, pageable),
                HttpStatus.OK,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findCondicionanteNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findCondicionanteNota", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Consulta de nota de uma Condicionante de acordo com seu identificador.",
        description = "Realiza consulta de nota de uma Condicionante de acordo com seu identificador.",
    )
    /**
     * Returns a single condition note. The body type is nullable, so a null from the service is
     * sent with 200 rather than turned into an error.
     */
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Retorna uma nota específica de Condicionante",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao buscar a notas de Condicionante com o identificador informado.",
            ),
        ],
    )
    @GetMapping("/{idLicenca}/condicionantes/{idCondicionante}/notas/{idNota}")
    fun getCondicionanteNota(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idNota") idNota: Int,
    ): ResponseEntity<CondicionanteNota?> {
        LOGGER.debug("API getCondicionanteNota...")
        try {
            val usuario =
                getUsuarioByJWT(request) ?: throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário/Token não encontrado.",
                )
            LOGGER.debug("{} - getCondicionanteNota()", usuario)
            // Argument order for getCondicionanteNota is condition, note, licence. Any exception
            // raised in the try, including the JWT check above, is mapped to 400.
            return ResponseEntity(
                licencaService.getCondicionanteNota(
                    idCondicionante,
                    idNota,
                    idLicenca,
                ),
                HttpStatus.OK,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.getCondicionanteNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.getCondicionanteNota", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Cria nota de uma Condicionante.",
        description = "Realiza o cadastro de nota de uma Condicionante.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Retorna uma nota de Condicionante",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao criar nota de Condicionante.",
            ),
        ],
    )
    /**
     * Adds a note to a condition and returns it with 201, although the documentation says 200. The
     * request body is declared nullable and passed on unchanged.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CONDICIONANTE_NOTA_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Nota incluída na condicionante ' + #idCondicionante + ' da licença ' + #idLicenca",
    )
    @PostMapping("/{idLicenca}/condicionantes/{idCondicionante}/notas")
    fun saveCondicionanteNota(
        @PathVariable(name = "idLicenca") idLicenca: Int,
        @PathVariable(name = "idCondicionante") idCondicionante: Int,
        @RequestBody condicionanteNota: CondicionanteNota?,
        request: HttpServletRequest,
    ): ResponseEntity<CondicionanteNota> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        try {
            LOGGER.debug("{} - saveCondicionanteNota ({}, {}))", usuario, condicionanteNota)
            // The service gets the note, the licence id, the condition id and the JWT user's id. A
            // BusinessException becomes 400.
            return ResponseEntity(
                licencaService.saveCondicionanteNota(condicionanteNota, idLicenca, idCondicionante, usuario.id),
                HttpStatus.CREATED,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.saveCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Exclui nota de Condicionante.",
        description = "Deleta nota de uma Condicionante de acordo com seu identificador informado.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Nota de Condicionante deletada com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao deletar Nota de Condicionante.",
            ),
        ],
    )
    /**
     * Deletes a condition note and answers true with 200 once the service returns without
     * throwing.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CONDICIONANTE_NOTA_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Nota com id ' + #idNota + ' removida da condicionante ' + #idCondicionante + ' da licença ' + #idLicenca",
    )
    @DeleteMapping("/{idLicenca}/condicionantes/{idCondicionante}/notas/{idNota}")
    fun deleteCondicionanteNota(
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idNota") idNota: Int,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        try {
            LOGGER.debug("{} - deleteCondicionanteNota({}, {})", usuario, idNota)
            // Argument order here is condition, note, licence, unlike the URL order.
            licencaService.deleteCondicionanteNota(
                idCondicionante,
                idNota,
                idLicenca,
            )
            return ResponseEntity(true, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.deleteCondicionanteNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Edição de nota de Condicionante.",
        description = "Edição de nota de Condicionante.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Nota de Condicionante editada com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao editar Nota de Condicionante.",
            ),
        ],
    )
    /**
     * Updates a condition note from a CondicionanteNotaDTO rather than the entity type used on
     * creation, and returns the edited note with 200.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CONDICIONANTE_NOTA_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Nota com id ' + #idNota + ' da condicionante ' + #idCondicionante + ' da licença ' + #idLicenca + ' atualizada.'",
    )
    @PutMapping("/{idLicenca}/condicionantes/{idCondicionante}/notas/{idNota}")
    fun editCondicionanteNota(
        @RequestBody dto: CondicionanteNotaDTO,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idNota") idNota: Int,
        request: HttpServletRequest,
    ): ResponseEntity<CondicionanteNota> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        try {
            LOGGER.debug("{} - deleteCondicionanteNota({}, {})", usuario, idNota)
            // The service receives DTO, condition, note, licence and the JWT user id. A
            // BusinessException becomes 400, and other exceptions propagate.
            return ResponseEntity(
                licencaService.editCondicionanteNota(
                    dto,
                    idCondicionante,
                    idNota,
                    idLicenca,
                    usuario.id,
                ),
                HttpStatus.OK,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.deleteCondicionanteNota", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
    // endregion

    // region Planos de Ação de Condicionante
    @Operation(
        summary = "Consulta paginada de Planos de Ação de uma Condicionante.",
        description = "Realiza consulta paginada de Planos de Ação de uma Condicionante de acordo com seu identificador informado.",
    )
    /**
     * Pages through a condition's action plans with an optional search string. The caller lookup
     * works only as a gate, and its result is not kept.
     */
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Consulta de Planos de Ação realizada com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao consultar os Planos de Ação de uma Condicionante.",
            ),
        ],
    )
    @GetMapping("/{idLicenca}/condicionantes/{idCondicionante}/planosAcao")
    fun findPlanosAcao(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
    ): ResponseEntity<Page<PlanoAcaoCondicionante?>> {
        // Only the presence of a resolved user matters here. A null ends the call with 401 before
        // any service call.
        getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        LOGGER.debug("findPlanosAcao ({})", idCondicionante)
        try {
            return ResponseEntity(
                licencaService.findPlanosAcao(idLicenca, idCondicionante, search, pageable),
                HttpStatus.OK,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findPlanoAcaoCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findPlanoAcaoCondicionante", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Consulta de Plano de Ação de uma Condicionante.",
        description = "Realiza consulta de Plano de Ação de uma Condicionante de acordo com seu identificador informado.",
    )
    /**
     * Returns one action plan. The token check, the lookup and the not-found answer run inside the
     * try, so the two catch blocks cover all of them.
     */
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Plano de Ação encontrado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao consultar o Plano de Ação com o identificador informado.",
            ),
        ],
    )
    @GetMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/planosAcao/{idPlanoAcao}"])
    fun getPlanoAcaoById(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idPlanoAcao") idPlanoAcao: Int,
    ): ResponseEntity<PlanoAcaoCondicionante?> {
        try {
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
            // getPlanoAcaoById takes plan, condition and licence ids. A null result becomes 400
            // "Plano de Ação não encontrada.".
            val plano =
                licencaService.getPlanoAcaoById(
                    idPlanoAcao,
                    idCondicionante,
                    idLicenca,
                ) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Plano de Ação não encontrada.")
            return ResponseEntity(plano, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.getPlanoAcaoCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.getPlanoAcaoCondicionante", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Salva Plano de Ação de uma Condicionante.",
        description = "Realiza cadastro de Plano de Ação de uma Condicionante de acordo com payload informado.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Plano de Ação criado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao criar o Plano de Ação com o payload informado.",
            ),
        ],
    )
    /**
     * Creates an action plan for a condition and returns it with 201. The URL carries {idLicenca},
     * but no parameter binds it, so only the condition id reaches the service.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_PLANO_ACAO_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Plano de ação incluído na condicionante ' + #idCondicionante + ': ' + #dto.descricao",
    )
    @PostMapping("/{idLicenca}/condicionantes/{idCondicionante}/planosAcao")
    fun savePlanoAcao(
        @PathVariable("idCondicionante") idCondicionante: Int,
        @RequestBody dto: CreatePlanoAcaoCondicionanteDTO,
        request: HttpServletRequest,
    ): ResponseEntity<PlanoAcaoCondicionante> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        // The user id recorded by savePlanoAcao comes from this login lookup. An unknown login
        // ends the request with 401.
        val usr =
            segurancaService.getUsuarioByLogin(usuario.login)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            LOGGER.debug("{} - savePlanoAcaoCondicionante ({}))", usuario, dto)
            // savePlanoAcao receives the DTO, the condition id and the reloaded user id. A
            // BusinessException becomes 400.
            return ResponseEntity(
                licencaService.savePlanoAcao(dto, idCondicionante, usr.id),
                HttpStatus.CREATED,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.savePlanoAcaoCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Edita Plano de Ação de uma Condicionante.",
        description = "Realiza edição de Plano de Ação de uma Condicionante de acordo com payload informado.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Plano de Ação editado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao editar o Plano de Ação com o payload informado.",
            ),
        ],
    )
    /**
     * Edits an action plan using EditPlanoAcaoCondicionanteDTO. As on creation, the licence id in
     * the URL is not bound, and the user id comes from the login lookup.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_PLANO_ACAO_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Plano de ação com id ' + #idPlanoAcao + ' da condicionante ' + #idCondicionante + ' atualizado.'",
    )
    @PutMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/planosAcao/{idPlanoAcao}"])
    fun editPlanoAcao(
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idPlanoAcao") idPlanoAcao: Int,
        @RequestBody dto: EditPlanoAcaoCondicionanteDTO,
        request: HttpServletRequest,
    ): ResponseEntity<PlanoAcaoCondicionante> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        val usr =
            segurancaService.getUsuarioByLogin(usuario.login)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            LOGGER.debug("{} - editPlanoAcaoCondicionante ({}))", usuario, dto)
            // Argument order is DTO, plan, condition, user. Only BusinessException is mapped to
            // 400.
            return ResponseEntity(
                licencaService.editPlanoAcao(dto, idPlanoAcao, idCondicionante, usr.id),
                HttpStatus.OK,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.savePlanoAcaoCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Exclui Plano de Ação de uma Condicionante.",
        description = "Exclui Plano de Ação de uma Condicionante de acordo com identificador informado.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Plano de Ação deletado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao deletar o Plano de Ação com o identificador informado.",
            ),
        ],
    )
    /**
     * Deletes an action plan after checking the caller, and answers true with 200 when the service
     * returns normally.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_PLANO_ACAO_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Plano de ação com id ' + #idPlanoAcao + ' removido da condicionante ' + #idCondicionante + ' da licença ' + #idLicenca",
    )
    @DeleteMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/planosAcao/{idPlanoAcao}"])
    fun deletePlanoAcao(
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idPlanoAcao") idPlanoAcao: Int,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        try {
            LOGGER.debug("{} - deletePlanoAcao({})", usuario, idPlanoAcao)
            // deletePlanoAcao takes plan, condition and licence ids. A BusinessException becomes
            // 400.
            licencaService.deletePlanoAcao(idPlanoAcao, idCondicionante, idLicenca)
            return ResponseEntity(true, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.deletePlanoAcaoCondicionante", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
    // endregion

    // region Documentos de Plano de Ação de Condicionante
    @Operation(
        summary = "Salva o documento de um Plano de Ação de uma Condicionante.",
        description = "Realiza cadastro de documento pertencente à um Plano de Ação de uma Condicionante de acordo com identificador informado.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Documento do Plano de Ação criado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao criar o Documento do Plano de Ação com o identificador informado.",
            ),
        ],
    )
    /**
     * Uploads a file attached to an action plan and returns the created document with 201. The
     * audit description names the file together with plan, condition and licence ids.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_PLANO_ACAO_DOCUMENTO_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Documento ' + #file.originalFilename + ' incluído no plano de ação ' + #idPlanoAcao + " +
                "' da condicionante ' + #idCondicionante + ' da licença ' + #idLicenca",
    )
    @PostMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/planosAcao/{idPlanoAcao}/documentos"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    fun savePlanoAcaoCondicionanteDocumento(
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idPlanoAcao") idPlanoAcao: Int,
        @RequestPart("file") file: MultipartFile,
        request: HttpServletRequest,
    ): ResponseEntity<PlanoAcaoCondicionanteDocumento> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        // The login lookup acts as a second gate and returns 401 for an unknown login. The id
        // passed to the upload below is the JWT user's own id, not this record's.
        val usr =
            segurancaService.getUsuarioByLogin(usuario.login)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            LOGGER.debug("{} - savePlanoAcaoCondicionanteDocumento ())", usuario)
            // registraUploadAnexoPlanoAcao receives the file, plan, condition and licence ids and
            // the user id. A BusinessException becomes 400.
            return ResponseEntity(
                licencaService.registraUploadAnexoPlanoAcao(
                    file,
                    idPlanoAcao,
                    idCondicionante,
                    idLicenca,
                    usuario.id,
                ),
                HttpStatus.CREATED,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.saveCondicionanteDocumento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Consulta os documentos de um Plano de Ação de uma Condicionante.",
        description = "Realiza consulta de documentos pertencentes a um Plano de Ação de uma Condicionante de acordo com identificador informado.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Consulta de Documentos do Plano de Ação criado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao consultar os Documentos do Plano de Ação com o identificador informado.",
            ),
        ],
    )
    /**
     * Pages through an action plan's documents. It returns the Page directly, not inside a
     * ResponseEntity, so a successful call is always 200.
     */
    @GetMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/planosAcao/{idPlanoAcao}/documentos"])
    fun findDocumentosByPlanoAcao(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idPlanoAcao") idPlanoAcao: Int,
        pageable: Pageable,
    ): Page<PlanoAcaoCondicionanteDocumento?> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - findDocumentosByPlanoAcao()", usuario)
        try {
            // Arguments go in plan, condition, licence, pageable order. Every exception becomes
            // 400.
            return licencaService.findDocumentosByPlanoAcao(idPlanoAcao, idCondicionante, idLicenca, pageable)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findDocumentosByPlanoAcao", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findDocumentosByPlanoAcao", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Deleta o documento de um Plano de Ação de uma Condicionante.",
        description = "Realiza deleção de documento pertencente a um Plano de Ação de uma Condicionante de acordo com identificador informado.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Deleção de Documento do Plano de Ação realizado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao deletar o Documento do Plano de Ação com o identificador informado.",
            ),
        ],
    )
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_PLANO_ACAO_DOCUMENTO_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Documento com sequencial ' + #seqAnexo + ' removido do plano de ação ' + #idPlanoAcao + " +
                "' da condicionante ' + #idCondicionante + ' da licença ' + #idLicenca",
    )
    /**
     * Deletes one document of an action plan, identified by its sequence seqAnexo, and answers
     * true with 200 when the service returns normally.
     */
    @DeleteMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/planosAcao/{idPlanoAcao}/documentos/{seqAnexo}"])
    fun removeDocumentoPlanoAcao(
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("idPlanoAcao") idPlanoAcao: Int,
        @PathVariable("seqAnexo") seqAnexo: Int,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        try {
            // The service gets plan, condition and licence ids, the sequence, the JWT user id and
            // the caller's external IP.
            licencaService.removeDocumentoPlanoAcao(
                idPlanoAcao,
                idCondicionante,
                idLicenca,
                seqAnexo,
                usuario.id,
                segurancaService.getIpExterno(request),
            )
            return ResponseEntity(true, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.removeDocumentoPlanoAcao", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
    // endregion

    // region Documentos de Condicionante
    @Operation(
        summary = "Consulta os documentos de uma Condicionante.",
        description = "Consulta os documentos de uma Condicionante de acordo com seu identificador.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Consulta de documentos de Condicionante realizada com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao realizar consulta de documentos de Condicionante com identificador informado.",
            ),
        ],
    )
    /**
     * Pages through the documents attached to a condition as CondicionanteDocumentoPaginationDTO.
     */
    @GetMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/documentos"])
    fun findDocumentosByCondicionante(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        pageable: Pageable,
    ): ResponseEntity<Page<CondicionanteDocumentoPaginationDTO?>> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - findDocumentosByCondicionante()", usuario)
        try {
            // A null page becomes 400 "Condicionante não encontrado.". Thrown inside the try, it
            // is caught by the generic handler and re-raised as another 400.
            val documentos =
                licencaService.findDocumentosByCondicionante(
                    idLicenca,
                    idCondicionante,
                    pageable,
                ) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Condicionante não encontrado.")
            return ResponseEntity(documentos, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findCondicionanteDocumento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findCondicionanteDocumento", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Consulta o documento de uma Condicionante de acordo com seu identificador.",
        description = "Consulta o documento de uma Condicionante de acordo com seu identificador específicado na URL.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Consulta de documento de Condicionante realizado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao realizar consulta de documento de Condicionante com identificador informado.",
            ),
        ],
    )
    /**
     * Returns one condition document by sequence number. The body is nullable, so a null from the
     * service is sent with 200.
     */
    @GetMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/documentos/{seqArquivo}"])
    fun getDocumentoBySeq(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("seqArquivo") seqArquivo: Int,
    ): ResponseEntity<CondicionanteDocumento?> {
        try {
            val usuario =
                getUsuarioByJWT(request) ?: throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário/Token não encontrado.",
                )
            // getCondicionanteDocumentoBySeq takes licence, condition and sequence in URL order.
            val doc =
                licencaService.getCondicionanteDocumentoBySeq(
                    idLicenca,
                    idCondicionante,
                    seqArquivo,
                )
            LOGGER.debug("{} - getDocumentoBySeq()", usuario)
            return ResponseEntity(doc, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.getCondicionanteDocumento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.getCondicionanteDocumento", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Salva o documento de uma Condicionante de acordo com seu identificador.",
        description = "Salva o documento de uma Condicionante de acordo com seu identificador específicado na URL.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Documento de Condicionante criado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao criar documento de Condicionante com identificador informado.",
            ),
        ],
    )
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CONDICIONANTE_DOCUMENTO_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Documento ' + #file.originalFilename + ' incluído na condicionante ' + #idCondicionante + ' da licença ' + #idLicenca",
    )
    /**
     * Uploads a file attached to a condition and returns the created document with 201.
     */
    @PostMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/documentos"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    fun saveCondicionanteDocumento(
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @RequestPart("file") file: MultipartFile,
        request: HttpServletRequest,
    ): ResponseEntity<CondicionanteDocumento> {
        // The JWT result is not checked here. Its login, or null if no user resolved, goes
        // straight to the login lookup below, which is the only gate in this handler.
        val usuario = getUsuarioByJWT(request)
        // A null from getUsuarioByLogin ends the request with 401. The id of the record found is
        // recorded as the uploader.
        val usr =
            segurancaService.getUsuarioByLogin(usuario?.login)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            return ResponseEntity(
                licencaService.registraUploadAnexoCondicionante(
                    idLicenca,
                    idCondicionante,
                    file,
                    usr.id,
                ),
                HttpStatus.CREATED,
            )
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.saveCondicionanteDocumento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Exclui o documento de uma Condicionante de acordo com seu identificador.",
        description = "Exclui o documento de uma Condicionante de acordo com seu identificador específicado na URL.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Documento de Condicionante deletado com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao deletar documento de Condicionante com identificador informado.",
            ),
        ],
    )
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CONDICIONANTE_DOCUMENTO_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Documento com sequencial ' + #seqArquivo + ' removido da condicionante ' + #idCondicionante + ' da licença ' + #idLicenca",
    )
    /**
     * Deletes a condition document by sequence number and answers true with 200 when the service
     * returns normally.
     */
    @DeleteMapping(value = ["/{idLicenca}/condicionantes/{idCondicionante}/documentos/{seqArquivo}"])
    fun removeDocumento(
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idCondicionante") idCondicionante: Int,
        @PathVariable("seqArquivo") seqArquivo: Int,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        try {
            LOGGER.debug("{} - deleteDocumento({})", usuario, seqArquivo)
            // removeDocumento receives licence, condition, sequence, the JWT user id and the
            // caller's external IP.
            licencaService.removeDocumento(
                idLicenca,
                idCondicionante,
                seqArquivo,
                usuario.id,
                segurancaService.getIpExterno(request),
            )
            return ResponseEntity(true, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.deleteCondicionanteDocumento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
    // endregion

    // region Obras de Licença de acordo com seu identificador.
    @Operation(
        summary = "Consulta obras de uma Licença de acordo com seu identificador.",
        description = "Consulta obras de uma Licença de acordo com seu identificador específicado na URL.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Obras da Licença consultadas com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao consultar Obras de Licença com identificador informado.",
            ),
        ],
    )
    /**
     * Pages through the works linked to a licence. Every exception becomes 400.
     */
    @GetMapping(value = ["/{idLicenca}/obras"])
    fun findObrasByLicenca(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        pageable: Pageable,
    ): ResponseEntity<Page<LicencaObra?>> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - findObrasByLicenca()", usuario)
        try {
            // findObrasByLicenca gets only the licence id and the pageable.
            val obras =
                licencaService.findObrasByLicenca(
                    idLicenca,
                    pageable,
                )
            return ResponseEntity(obras, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.findObrasByLicenca", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.findObrasByLicenca", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Consulta obra de uma Licença de acordo com seu identificador.",
        description = "Consulta obra de uma Licença de acordo com seu identificador específicado na URL.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Obra da Licença consultada com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao consultar Obra de Licença com identificador informado.",
            ),
        ],
    )
    /**
     * Returns one work linked to a licence. The local is named doc but holds a LicencaObra.
     */
    @GetMapping(value = ["/{idLicenca}/obras/{idObra}"])
    fun getLicencaObraById(
        request: HttpServletRequest,
        @PathVariable("idLicenca") idLicenca: Int,
        @PathVariable("idObra") idObra: Int,
    ): ResponseEntity<LicencaObra?> {
        try {
            val usuario =
                getUsuarioByJWT(request) ?: throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário/Token não encontrado.",
                )
            // A null result becomes 400 "Obra não encontrada.", which the generic catch then wraps
            // again as 400.
            val doc =
                licencaService.getLicencaObraById(
                    idLicenca,
                    idObra,
                ) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Obra não encontrada.")
            LOGGER.debug("{} - getLicencaObraById()", usuario)
            return ResponseEntity(doc, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.getObra", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            LOGGER.error("Exception.getObra", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Cria Obra de uma Licença de acordo com seu identificador.",
        description = "Cria Obra de uma Licença de acordo com seu identificador específicado na URL.",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Obra de Licença criada com sucesso.",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Houve um erro ao criar Obra de Licença com identificador informado.",
            ),
        ],
    )
    /**
     * Links a work to licences from a LicencaObraVO and returns the service's Boolean with 201.
     * The {idLicenca} path segment is not bound, and the audit description reads licencas and
     * idObra from the body.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_OBRA_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Obra ' + #licencaObra.idObra + ' incluída nas licenças ' + #licencaObra.licencas",
    )
    @PostMapping(value = ["/{idLicenca}/obras"])
    fun saveLicencaObra(
        @RequestBody licencaObra: LicencaObraVO,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        val usr =
            segurancaService.getUsuarioByLogin(usuario.login)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        try {
            LOGGER.debug("{} - saveLicencaObra ({}))", usuario, licencaObra)
            // saveLicencaObra receives the VO and the user id from the login lookup. A
            // BusinessException becomes 400.
            return ResponseEntity(licencaService.saveLicencaObra(licencaObra, usr.id), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.saveObra", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Removes a work link by its sequence. The audit expression refers to the Kotlin parameter
     * name sequencia, not the path segment seqObra, so renaming the parameter changes what that
     * expression resolves. Both path variables are nullable and are passed on unchanged.
     */
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_OBRA_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Obra com sequencial ' + #sequencia + ' removida da licença ' + #idLicenca",
    )
    @Operation(summary = "Exclui a obra através de seu identificador")
    @DeleteMapping(value = ["/{idLicenca}/obras/{seqObra}"])
    fun deleteLicencaObra(
        @PathVariable(name = "idLicenca") idLicenca: Int?,
        @PathVariable(name = "seqObra") sequencia: Int?,
        request: HttpServletRequest,
    ): ResponseEntity<Boolean> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - deleteLicencaObra({})", usuario, idLicenca)
        try {
            // The service's Boolean becomes the body with 200. Only BusinessException is mapped to
            // 400.
            return ResponseEntity(licencaService.deleteLicencaObra(idLicenca, sequencia), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            LOGGER.error("BizExc.deleteLicencaObra", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
    // endregion

    // region Consultar Condicionantes por status
    @Operation(
        summary = "Consulta paginada de condicionantes com filtros",
        description = "Retorna condicionantes filtradas por status e empresa",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Condicionantes consultadas com sucesso",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Erro ao processar consulta",
            ),
        ],
    )
    /**
     * Pages through conditions across licences, optionally filtered by a status string and by
     * companies. Company ids come from the repeated query parameter idEmpresa, for example
     * idEmpresa=1&idEmpresa=4, which binds to a list of two ids.
     */
    @GetMapping("/condicionantes")
    fun findCondicionantesWithFilters(
        @RequestParam(value = "status", required = false) status: String?,
        @RequestParam(value = "idEmpresa", required = false) idsEmpresas: List<Int>?,
        request: HttpServletRequest,
        pageable: Pageable,
    ): ResponseEntity<Page<CondicionantePaginationDTO?>> {
        val usuario =
            getUsuarioByJWT(request) ?: throw ResponseStatusException(
                HttpStatus.UNAUTHORIZED,
                "Usuário/Token não encontrado.",
            )
        LOGGER.debug("{} - findCondicionantesWithFilters(status={}, idEmpresa={})", usuario, status, idsEmpresas)
        try {
            // Both filters are passed as received, and either may be null. Any exception the
            // service throws becomes 400 with its message.
            val condicionantes = licencaService.findCondicionantesWithFilters(status, idsEmpresas, pageable)
            return ResponseEntity(condicionantes, HttpStatus.OK)
        } catch (exc: Exception) {
            LOGGER.error("Erro ao buscar condicionantes", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }
    // endregion

    // region DashboardLicencas
    // GET /api/v1/licencas/dashboard - Dashboard de licenças ambientais e condicionantes
    @Operation(
        summary = "Consulta dashboard de licenças e condicionantes",
        description = "Retorna dashboard totais e por status de licenças e condicionantes filtradas por empresa e tipo",
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Dashboard consultada com sucesso",
            ),
            ApiResponse(
                responseCode = "400",
                description = "Erro ao processar consulta",
            ),
        ],
    )
    /**
     * Returns the totals and per-status counts for the licence and condition dashboard. Company
     * ids come from the repeated query parameter idsEmpresa, which differs from the idEmpresa name
     * used by the condition search, and tipo is an optional string.
     */
    @GetMapping("/dashboard")
    fun dashboardLicencasCondicionantes(
        @RequestParam(value = "idsEmpresa", required = false) idsEmpresa: List<Int>?,
        @RequestParam(value = "tipo", required = false) tipo: String?,
        request: HttpServletRequest,
    ): ResponseEntity<DashboardLicencasDTO?> {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        LOGGER.debug("{} - dashboardLicencasCondicionantes(empresas={}, tipo={})", usuario, idsEmpresa, tipo)
        return try {
            // Both query values go into FiltroLicencaDashboardDTO unchanged. A null list or type
            // is passed through and left to DashboardLicencasService.
            val filtro = FiltroLicencaDashboardDTO(
                idsEmpresa,
                tipo,
            )
            // obterQuantidades does the counting. Any exception from building the filter or
            // counting becomes 400.
            val quantidades = dashboardLicencasService.obterQuantidades(filtro)
            ResponseEntity(quantidades, HttpStatus.OK)
        } catch (exc: Exception) {
            LOGGER.error("Erro ao obter dashboard", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }
    // endregion

    // region Relatórios de Licenças
    @Operation(
        summary = "Efetua o download do relatório do dashboard com dados por status e condicionantes",
        description = "Realiza o download de uma planilha em formato XLS com dados agregados por status e condicionantes. ",
    )
    @ResponseBody
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "200", description = "Relatório do dashboard gerado com sucesso"),
        ],
    )
    /**
     * Builds and streams an Excel workbook of conditions for every company of type CONCESSIONARIA
     * returned by CoreService, with no other filter. It runs in a read-only transaction. This
     * handler does not resolve the caller from the JWT.
     */
    @GetMapping(value = ["/relatoriosDashboard"])
    @Transactional(readOnly = true)
    fun downloadRelatorioDashboard(
        @Parameter(hidden = true) request: HttpServletRequest,
    ): ResponseEntity<ByteArray> {
        LOGGER.debug("Gerando relatório dashboard")
        try {
            // The third argument to findEmpresas is passed as true, and the null first argument
            // leaves that filter unset. coreService is asserted non-null with !!.
            val empresasDB = coreService!!.findEmpresas(null, TipoEmpresa.CONCESSIONARIA, true)
            // Only the company ids are kept, and they scope the condition query. An empty company
            // list is passed as is.
            val listEmpresas = empresasDB.map { it.id }

            val relatorio = RelatorioLicencasExcel()
            // All filters after the company list are null, so the report covers every condition of
            // those companies.
            val condicionantes = licencaService.findCondicionantes(listEmpresas, null, null, null, null, null, null, null)

            // executeXLS returning null is treated as a missing template and answered with 400.
            // That exception is not a BusinessException, so it passes the catch below unchanged.
            val reportBytes = relatorio.executeXLS(condicionantes, null)
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Arquivo físico não foi encontrado, impossível prosseguir.")
            val headers = HttpHeaders().apply {
                add(HttpHeaders.CACHE_CONTROL, "no-cache, no-store, must-revalidate")
                add(HttpHeaders.CONTENT_TYPE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"relatorio_dashboard_licencas.xlsx\"")
                add("Pragma", "no-cache")
                add("Expires", "0")
            }

            // Content-Length is set from the byte array's size, so clients know the exact download
            // size in advance. For example, a 20480-byte workbook is sent with Content-Length
            // 20480.
            return ResponseEntity.ok()
                .headers(headers)
                .contentLength(reportBytes.size.toLong())
                .body(reportBytes)
        } catch (bizExc: BusinessException) {
            LOGGER.error("bizExc", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Efetua o download do relatório de consulta com dados detalhados das licenças",
        description = "Realiza o download de uma planilha em formato XLS com dados detalhados das licenças (número, empresa, descrição, etc). ",
    )
    @ResponseBody
    @ApiResponses(
        value = [
            ApiResponse(responseCode = "200", description = "Relatório de consulta gerado com sucesso"),
        ],
    )
    /**
     * Same export as the dashboard report, but the condition query is narrowed by the optional
     * search text, entity, process number, licence type and numeric status taken from the query
     * string. The workbook is saved under a different file name. The caller is not resolved from
     * the JWT here either.
     */
    @GetMapping(value = ["/relatoriosConsulta"])
    @Transactional(readOnly = true)
    fun downloadRelatorioConsulta(
        @Parameter(hidden = true) request: HttpServletRequest,
        @Parameter(description = "Filtro de busca")
        @RequestParam(name = "search", required = false) search: String?,
        @Parameter(description = "ID da entidade")
        @RequestParam(name = "idEntidade", required = false) idEntidade: Int?,
        @Parameter(description = "Número do processo")
        @RequestParam(name = "nroProcesso", required = false) nroProcesso: String?,
        @Parameter(description = "Tipo de licença")
        @RequestParam(name = "tipoLicenca", required = false) tipoLicenca: Int?,
        @Parameter(description = "Status da licença")
        @RequestParam(name = "status", required = false) status: Int?,
    ): ResponseEntity<ByteArray> {
        LOGGER.debug("Gerando relatório consulta")

        try {
            // The report is always limited to companies of type CONCESSIONARIA, whatever filters
            // are sent.
            val empresasDB = coreService!!.findEmpresas(null, TipoEmpresa.CONCESSIONARIA, true)
            val listEmpresas = empresasDB.map { it.id }

            val relatorio = RelatorioLicencasExcel()
            // The client filters take argument positions two to five and eight. Positions six and
            // seven are left null.
            val condicionantes = licencaService.findCondicionantes(listEmpresas, search, idEntidade, nroProcesso, tipoLicenca, null, null, status)

            // A null workbook becomes 400. Only BusinessException is caught below, so other
            // failures propagate unchanged.
            val reportBytes = relatorio.executeXLS(condicionantes, null)
                ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Arquivo físico não foi encontrado, impossível prosseguir.")
            val headers = HttpHeaders().apply {
                add(HttpHeaders.CACHE_CONTROL, "no-cache, no-store, must-revalidate")
                add(HttpHeaders.CONTENT_TYPE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"relatorio_consulta_licencas.xlsx\"")
                add("Pragma", "no-cache")
                add("Expires", "0")
            }

            // The response is 200 with the no-cache headers, the exact byte length and the
            // workbook as the body.
            return ResponseEntity.ok()
                .headers(headers)
                .contentLength(reportBytes.size.toLong())
                .body(reportBytes)
        } catch (bizExc: BusinessException) {
            LOGGER.error("bizExc", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
    // endregion
}
