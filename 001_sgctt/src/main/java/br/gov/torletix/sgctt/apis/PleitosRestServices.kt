/*
 * Spring REST controller under /api/v1/pleitos that exposes pleitos and the records hung off them:
 * attachments, histories, contract items, highways, logs, claimants, a dashboard with its
 * spreadsheet export, and audit lookups. A typical handler first resolves the calling user from
 * the JWT through getUsuarioByJWT, inherited from BaseRestService, and rejects the request when no
 * user is found. It then hands the path values, the DTO and usuario.id to PleitoService and
 * returns that result as the response body. Read-only listings such as anexos, rodovias, itens
 * contratuais, logs, demandantes and auditorias go straight to the service without resolving a
 * user. Some handlers turn BusinessException into HTTP 400 or into an ErrorCodeException. The
 * @Auditable annotations describe each audited call with expressions built from the handler's
 * parameters or from its result.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.apis.pleitos.FindPleitosDTOFactory
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.pleitos.FindPleitosDTO
import br.gov.torletix.sgctt.core.dto.pleitos.PleitoPrimeiraFaseDTO
import br.gov.torletix.sgctt.core.dto.pleitos.PleitoSegundaFaseDTO
import br.gov.torletix.sgctt.core.dto.pleitos.UpdatePleitoDTO
import br.gov.torletix.sgctt.core.dto.pleitos.anexo.FindPleitoAnexosDTO
import br.gov.torletix.sgctt.core.dto.pleitos.auditoria.FindPleitoAuditoriaDTO
import br.gov.torletix.sgctt.core.dto.pleitos.auditoria.PleitoAuditoriaDTO
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.GetPleitoDashboardDTO
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoDashboardDTO
import br.gov.torletix.sgctt.core.dto.pleitos.demandante.SaveDemandanteDTO
import br.gov.torletix.sgctt.core.dto.pleitos.historico.CreateHistoricoDTO
import br.gov.torletix.sgctt.core.dto.pleitos.historico.UpdateHistoricoDTO
import br.gov.torletix.sgctt.core.dto.pleitos.itemContratual.CreatePleitoItemContratualDTO
import br.gov.torletix.sgctt.core.dto.pleitos.logs.CreatePleitoLogDTO
import br.gov.torletix.sgctt.core.dto.pleitos.logs.PleitoLogDTO
import br.gov.torletix.sgctt.core.dto.pleitos.rodovia.CreatePleitoRodoviaDTO
import br.gov.torletix.sgctt.core.dto.pleitos.rodovia.UpdatePleitoRodoviaDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.geral.importacao.ProcessoImportacao
import br.gov.torletix.sgctt.pleitos.HistoricoPleito
import br.gov.torletix.sgctt.pleitos.Pleito
import br.gov.torletix.sgctt.pleitos.PleitoAnexo
import br.gov.torletix.sgctt.pleitos.PleitoDemandante
import br.gov.torletix.sgctt.pleitos.PleitoEstruturaContrato
import br.gov.torletix.sgctt.pleitos.PleitoRodovia
import br.gov.torletix.sgctt.reports.RelatorioProcessosExcel
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastrosPleitoService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.helpers.ImportacaoPleitoHelper
import br.gov.torletix.sgctt.services.pleitos.PleitoService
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
import org.springdoc.core.annotations.ParameterObject
import org.springframework.data.domain.Page
import org.springframework.data.domain.PageRequest
import org.springframework.data.domain.Pageable
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.transaction.annotation.Transactional
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException

@RestController
@Tag(name = "pleitos", description = "REST Services para Pleitos")
@RequestMapping("/api/v1/pleitos")
@Validated
class PleitosRestServices(
    private val coreService: CoreService,
    private val segurancaService: SegurancaService,
    private val pleitoService: PleitoService,
    private val importacaoPleitoHelper: ImportacaoPleitoHelper,
    private val cadastrosPleitoService: CadastrosPleitoService
) : BaseRestService(segurancaService) {

    /**
     * Used for debug traces, which print the caller's login and the received DTO through its
     * toString, and for error logs that record a caught BusinessException with its stack trace.
     */
    private val LOGGER: Logger = LoggerFactory.getLogger(PleitosRestServices::class.java)

    @Operation(summary = "Salva um novo pleito", description = "Cria ou atualiza um pleito com suas informações relacionadas")
    @ApiResponse(responseCode = "201", description = "Pleito criado com sucesso")
    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(evento = TipoEventoAuditoria.PLEITO_PRIMEIRA_FASE_SALVAR, modulo = TipoModulo.PLEITOS, descricao = "'Pleito em primeira fase salvo: ' + #dto.nroProcesso")
    fun savePleitoPrimeiraFase(
        @Parameter(description = "Dados do pleito a ser salvo", required = true) @RequestBody @Valid dto: PleitoPrimeiraFaseDTO, request: HttpServletRequest
    ): Pleito{
        // getUsuarioByJWT yields null when no user can be resolved, and the Elvis operator turns
        // that into a 401 before the DTO is logged or anything is persisted.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        // The {} placeholders are filled only when debug logging is on.
        LOGGER.debug("{} - savePleitoPrimeiraFase({})", usuario.login, dto)

        // The entity the service returns becomes the JSON body, and the caller's id goes with it
        // as the acting user.
        return this.pleitoService.savePleitoPrimeiraFase(dto, usuario.id)
    }


    /**
     * Saves the second phase of an existing pleito. Unlike the first phase, it builds the 201
     * status explicitly through ResponseEntity.
     */
    @Operation(summary = "Salva um novo pleito em sua segunda fase.", description = "Salva um novo pleito em sua segunda fase.")
    @ApiResponse(responseCode = "201", description = "Pleito criado com sucesso", content = [Content(mediaType = "application/json", schema = Schema(implementation = Pleito::class))])
    /**
     * This path is also used by getPleito and deletePleito, so the HTTP verb alone picks the
     * handler.
     */
    @PutMapping("/{empresa}/{idPleito}")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_SEGUNDA_FASE_SALVAR, modulo = TipoModulo.PLEITOS, descricao = "'Pleito em segunda fase salvo para o id ' + #idPleito + ' da empresa ' + #empresa")
    fun savePleitoSegundaFase(
        @Parameter(description = "Sigla da empresa", required = true) @PathVariable empresa: String,
        @Parameter(description = "Identificador do pleito", required = true) @PathVariable idPleito: Int,
        @Parameter(description = "Dados do pleito a ser salvo", required = true) @RequestBody @Valid dto: PleitoSegundaFaseDTO, request: HttpServletRequest
    ): ResponseEntity<Pleito> {
        // Only BusinessException is caught. The 401 raised just below is a ResponseStatusException
        // and passes through unchanged.
        try {
            val usuario = getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

            // The log label reads savePleito, so search for that text when looking for this
            // handler's traces.
            LOGGER.debug("{} - savePleito({})", usuario.login, dto)

            // The service takes its arguments in the order dto, user, id, company, which is not
            // the order of the path, so keep that order when editing the call.
            return ResponseEntity(pleitoService.savePleitoSegundaFase(dto, usuario.id, idPleito, empresa), HttpStatus.CREATED)
        } catch (bizExc: BusinessException) {
            // The full exception goes to the log, while the client sees only the message in the
            // 400 below.
            LOGGER.error("BizExc.savePleito", bizExc)
            // Turns a business rule violation into HTTP 400 and uses the exception message as the
            // reason.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Takes an XLSX upload from the multipart part named "file" and imports pleitos for the
     * company in the path. The audit description reads the uploaded file's original name.
     */
    @PostMapping("/{empresa}/import", consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    @Operation(summary = "Importa pleitos a partir de um arquivo XLSX", description = "Processa o XLSX e persiste os pleitos na base")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_IMPORTAR, modulo = TipoModulo.PLEITOS, descricao = "'Importação de pleitos solicitada para a empresa ' + #empresa + ' e arquivo ' + #file.originalFilename")
    fun importPleitos(
        @PathVariable("empresa") empresa: String,
        @RequestPart("file") file: MultipartFile, request: HttpServletRequest
    ): ProcessoImportacao {
        // Inside this try, a missing user still fails with a 401 ResponseStatusException, while a
        // BusinessException from the import is rethrown as an ErrorCodeException.
        try {
            val usuario = getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
            // The helper receives the raw upload stream and the acting user's id, and its
            // ProcessoImportacao result is returned as the response body.
            return this.importacaoPleitoHelper.importarPleitos(empresa, file.inputStream, usuario.id)
        } catch (ex: BusinessException) {
            // Uses VALIDATION_ERROR and passes the literal "%error%" together with the business
            // message, so that message reaches the error response through ErrorCodeException
            // rather than ResponseStatusException.
            throw ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", ex.message)
        }
    }

    /**
     * Updates a pleito through the older /deprecated route, which is kept apart from the
     * second-phase PUT on /{empresa}/{idPleito}. It is the only handler here that also forwards
     * the client's external IP.
     */
    @Operation(summary = "Edita pleito por meio de seu identificador", description = "Atualiza um pleito por meio de seu identificador e campos informados.")
    @ApiResponse(responseCode = "200", description = "Pleito atualizado com sucesso", content = [Content(mediaType = "application/json", schema = Schema(implementation = br.gov.torletix.sgctt.pleitos.Pleito::class))])
    @PutMapping("/{empresa}/{idPleito}/deprecated")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_ATUALIZAR, modulo = TipoModulo.PLEITOS, descricao = "'Pleito com id ' + #idPleito + ' da empresa ' + #empresa + ' atualizado.'")
    fun updatePleito(
        @Parameter(description = "ID da empresa") @PathVariable("empresa") empresa: String,
        @Parameter(description = "ID do pleito") @PathVariable("idPleito") idPleito: Int,
        @Parameter(description = "Dados atualizados do pleito") @Valid @RequestBody dto: UpdatePleitoDTO,
        request: HttpServletRequest
    ): Pleito {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The IP is taken from the request by SegurancaService and passed to updatePleito along
        // with the user id.
        val ipExterno = this.segurancaService.getIpExterno(request)
        return pleitoService.updatePleito(idPleito, empresa, dto, usuario.id, ipExterno);
    }

    /**
     * Removes a pleito. The handler returns Unit, so a successful call answers 200 with an empty
     * body.
     */
    @Operation(summary = "Delete pleito por meio de seu identificador", description = "ADelete um pleito por meio de seu identificador.")
    @ApiResponse(responseCode = "200", description = "Pleito deletado com sucesso", content = [Content(mediaType = "application/json", schema = Schema(implementation = br.gov.torletix.sgctt.pleitos.Pleito::class))])
    @DeleteMapping("/{empresa}/{idPleito}")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_REMOVER, modulo = TipoModulo.PLEITOS, descricao = "'Pleito com id ' + #idPleito + ' da empresa ' + #empresa + ' removido.'")
    fun deletePleito(
        @Parameter(description = "ID da empresa") @PathVariable("empresa") empresa: String,
        @Parameter(description = "ID do pleito") @PathVariable("idPleito") idPleito: Int,
        request: HttpServletRequest
    ) {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The caller's id goes to removePleito together with the pleito and company taken from the
        // path.
        this.pleitoService.removePleito(idPleito, empresa, usuario.id)
    }

    /**
     * Fetches a single pleito by company code and id, passing the caller's id so the service can
     * check the caller against the record.
     */
    @Operation(summary = "Recupera um pleito específico", description = "Busca e retorna um pleito com base no código da empresa e ID do pleito")
    @ApiResponse(responseCode = "200", description = "Pleito encontrado com sucesso", content = [Content(mediaType = "application/json", schema = Schema(implementation = br.gov.torletix.sgctt.pleitos.Pleito::class))])
    /**
     * Shares its path with the second-phase PUT and with the DELETE, and differs from them only by
     * the GET verb.
     */
    @GetMapping("/{empresa}/{idPleito}")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_CONSULTAR_POR_ID, modulo = TipoModulo.PLEITOS, descricao = "'Pleito consultado pelo ID: ' + #idPleito + ' da empresa ' + #empresa")
    fun getPleito(
        @PathVariable empresa: String,
        @PathVariable idPleito: Int, request: HttpServletRequest
    ): ResponseEntity<Pleito> {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        return ResponseEntity(pleitoService.getPleitoById(empresa, idPleito, usuario.id), HttpStatus.OK)
    }

    /**
     * Paged search over pleitos. The query parameters are bound into FindPleitosDTO, and an
     * optional status name may stand in for status ids.
     */
    @GetMapping
    @Operation(summary = "Listagem paginada de pleitos", description = "Retorna os Pleitos filtrados conforme os parâmetros informados no payload")
    @ApiResponse(responseCode = "200", description = "Retorna a lista paginada de pleitos")
    fun findPleitos(
        @ParameterObject dto: FindPleitosDTO,
        @Parameter(description = "Nome do status do pleito") @RequestParam(name = "status", required = false) status: String?,
        pageable: Pageable,
        request: HttpServletRequest
    ): Page<Pleito> {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        // Se o caller informou status (nome) e não informou idsStatusPleito, resolve o nome para id e injeta no DTO
        val efetivoDto = if (!status.isNullOrBlank() && (dto.idsStatusPleito == null || dto.idsStatusPleito.isEmpty())) {
            // Only the first company id is used to look up the status. For example, idsEmpresa [3,
            // 7] looks up statuses of company 3 only, and a missing or empty list passes null.
            val idEmpresa = dto.idsEmpresa?.firstOrNull()
            // Fetches the candidate statuses that match the given text, so the list may hold
            // several partial matches.
            val lista = this.cadastrosPleitoService.findStatusPleito(idEmpresa, status)
            // Keeps only an exact match that ignores case, and the first one wins. For example,
            // "em análise" matches "Em Análise" but not "Em Análise Técnica".
            val encontrado = lista.firstOrNull { it.descricao.equals(status, ignoreCase = true) }

            // When there is no exact match, or the match has no id, the non-local return ends the
            // handler with an empty page that keeps the caller's pageable. When there is a match,
            // the handler searches with a copy of the DTO that carries that status id.
            encontrado?.id?.let { FindPleitosDTOFactory.copyWithStatus(dto, it) } ?: return Page.empty(pageable)
        } else dto

        // Either the caller's own DTO or the copy with the resolved status id reaches the service,
        // together with the caller's id for scoping.
        return this.pleitoService.findPleitos(efetivoDto, usuario.id, pageable)
    }

    /**
     * Uploads one attachment for a pleito. Here the company is a numeric id rather than the sigla
     * string used by most other routes, and the file part is named after the parameter, "file".
     */
    @PostMapping("/{empresaId}/{pleitoId}/anexo", consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    @Operation(summary = "Criação de anexo de pleito", description = "Cria um anexo para o pleito e o arquivo informado")
    @ApiResponse(responseCode = "201", description = "Retorna o anexo criado")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_ANEXO_INCLUIR, modulo = TipoModulo.PLEITOS, descricao = "'Anexo ' + #file.originalFilename + ' incluído no pleito ' + #pleitoId + ' da empresa ' + #empresaId")
    fun createAnexo(@PathVariable("empresaId") empresaId: Int, @PathVariable("pleitoId") pleitoId: Int, @RequestPart file: MultipartFile, request: HttpServletRequest): PleitoAnexo {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        return this.pleitoService.createAnexo(empresaId, pleitoId, usuario.id, file)
    }

    /**
     * Lists the attachments of one pleito in pages. This overload does not read the JWT, and it is
     * still audited.
     */
    @GetMapping("/{empresaId}/{pleitoId}/anexo")
    @Operation(summary = "Listagem paginada de anexos de pleito", description = "Retorna os Anexos de Pleito do pleito especificado")
    @ApiResponse(responseCode = "200", description = "Retorna a lista paginada dos anexos de pleito")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_ANEXO_CONSULTAR_POR_ID, modulo = TipoModulo.PLEITOS, descricao = "'Anexos consultados para o pleito ' + #pleitoId + ' da empresa ' + #empresaId")
    fun findAnexos(
        @PathVariable("empresaId") empresaId: Int,
        @PathVariable("pleitoId") pleitoId: Int, pageable: Pageable
    ): Page<PleitoAnexo> {
        // The company id, pleito id and pageable go to the service as received.
        return this.pleitoService.findAnexos(empresaId, pleitoId, pageable)
    }

    /**
     * A filter-based overload of findAnexos on /anexo. It binds the query parameters into
     * FindPleitoAnexosDTO and validates them, and it neither resolves a user nor carries an audit
     * annotation.
     */
    @GetMapping("/anexo")
    @Operation(summary = "Listagem paginada de anexos de pleito baseado no filtro do payload", description = "Retorna os Anexos de Pleito filtrados conforme os parâmetros informados no payload")
    @ApiResponse(responseCode = "200", description = "Retorna a lista paginada dos anexos de pleito")
    fun findAnexos(
        @Valid
        @ModelAttribute dto: FindPleitoAnexosDTO,
        pageable: Pageable
    ): Page<PleitoAnexo> {
        // Page size and sort come from the request through Spring's Pageable resolution.
        return this.pleitoService.findAnexos(dto, pageable)
    }

    /**
     * Deletes one attachment, addressed by company id, pleito id and attachment id, and records
     * the caller's id with the removal.
     */
    @DeleteMapping("/{empresaId}/{pleitoId}/anexo/{anexoId}")
    @Operation(summary = "Deleta um anexo de pleito", description = "Deleta um anexo de pleito existente com base no ID do pleito e ID do anexo")
    @ApiResponse(responseCode = "200", description = "Anexo deletado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_ANEXO_REMOVER, modulo = TipoModulo.PLEITOS, descricao = "'Anexo com id ' + #anexoId + ' removido do pleito ' + #pleitoId + ' da empresa ' + #empresaId")
    fun deleteAnexo(@PathVariable("empresaId") empresaId: Int, @PathVariable("pleitoId") pleitoId: Int, @PathVariable("anexoId") anexoId: Int, request: HttpServletRequest) {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.pleitoService.deleteAnexo(empresaId, pleitoId, anexoId, usuario.id)
    }

    /**
     * Creates a history entry from a multipart request. The part "historico" is converted into
     * CreateHistoricoDTO and validated, and an optional "file" part may accompany it.
     */
    @PostMapping("/{empresa}/{pleitoId}/historico", consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    @Operation(summary = "Criação de histórico de pleito", description = "Cria um novo histórico para o pleito informado")
    @ApiResponse(responseCode = "201", description = "Retorna o histórico criado")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_HISTORICO_INCLUIR, modulo = TipoModulo.PLEITOS, descricao = "'Histórico incluído no pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun createHistorico(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @Valid @RequestPart("historico") dto: CreateHistoricoDTO, @RequestPart(required = false) file: MultipartFile?, request: HttpServletRequest
    ): HistoricoPleito {
        // The user check comes before the service call, so an anonymous request never reaches
        // history creation.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // file is null when the request has no "file" part, and it is forwarded to the service as
        // it is.
        return pleitoService.createHistorico(empresaSigla, pleitoId, dto, usuario.id, file)
    }

    /**
     * Lists a pleito's histories in pages. Unlike the attachment listings, it resolves the caller
     * and passes the caller's id to the service.
     */
    @GetMapping("/{empresa}/{pleitoId}/historico")
    @Operation(summary = "Listagem paginada de históricos de pleito", description = "Retorna os históricos através do id do pleito.")
    @ApiResponse(responseCode = "200", description = "Retorna a lista paginada de historicos")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_HISTORICO_CONSULTAR_POR_ID, modulo = TipoModulo.PLEITOS, descricao = "'Históricos consultados para o pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun findHistoricosByPleitoId(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        pageable: Pageable, request: HttpServletRequest
    ): Page<HistoricoPleito> {
        // A missing token fails here with 401 before the paged query runs.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The pageable comes last in the service call, after the caller's id.
        return pleitoService.findHistoricosByPleitoId(empresaSigla, pleitoId, usuario.id, pageable)
    }

    /**
     * Updates a history entry with the same multipart layout as creation: a validated "historico"
     * part and an optional "file" part, addressed by pleito and history ids.
     */
    @PutMapping("/{empresa}/{pleitoId}/historico/{historicoId}", consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    @Operation(summary = "Atualiza um histórico de pleito", description = "Atualiza um histórico de pleito existente com base no ID do pleito e ID do histórico")
    @ApiResponse(responseCode = "200", description = "Retorna o histórico atualizado")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_HISTORICO_MODIFICAR, modulo = TipoModulo.PLEITOS, descricao = "'Histórico com id ' + #historicoId + ' do pleito ' + #pleitoId + ' da empresa ' + #empresaSigla + ' atualizado.'")
    fun updateHistorico(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @PathVariable("historicoId") historicoId: Int,
        @Valid @RequestPart("historico") dto: UpdateHistoricoDTO,
        @RequestPart(required = false) file: MultipartFile?, request: HttpServletRequest
    ): HistoricoPleito {
        // The history update is never attempted without a resolved user.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The ids, the DTO, the caller's id and the file that may be absent all go to the service
        // in this order.
        return pleitoService.updateHistorico(empresaSigla, pleitoId, historicoId, dto, usuario.id, file)
    }

    /**
     * Deletes a whole history entry. The audit description names the history, pleito and company
     * ids.
     */
    @DeleteMapping("/{empresa}/{pleitoId}/historico/{historicoId}")
    @Operation(summary = "Deleta um histórico de pleito", description = "Deleta um histórico de pleito existente com base no ID do pleito e ID do histórico")
    @ApiResponse(responseCode = "200", description = "Histórico deletado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_HISTORICO_REMOVER, modulo = TipoModulo.PLEITOS, descricao = "'Histórico com id ' + #historicoId + ' removido do pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun deleteHistorico(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @PathVariable("historicoId") historicoId: Int, request: HttpServletRequest
    ) {
        // Resolves the caller before the deletion so that the service receives the acting user's
        // id.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // deleteHistorico yields Unit, so returning it is the same as an empty 200 response.
        return pleitoService.deleteHistorico(empresaSigla, pleitoId, historicoId, usuario.id)
    }

    /**
     * Targets the /anexo sub-path of a history entry instead of the entry itself, and uses its own
     * audit event, separate from deleteHistorico.
     */
    @DeleteMapping("/{empresa}/{pleitoId}/historico/{historicoId}/anexo")
    @Operation(summary = "Deleta o anexo de um histórico de pleito", description = "Deleta o anexo de um histórico de pleito existente com base no ID do pleito e ID do histórico")
    @ApiResponse(responseCode = "200", description = "Anexo deletado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_HISTORICO_ANEXO_REMOVER, modulo = TipoModulo.PLEITOS, descricao = "'Anexo removido do histórico ' + #historicoId + ' do pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun deleteHistoricoAnexo(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @PathVariable("historicoId") historicoId: Int, request: HttpServletRequest
    ) {
        // Requires a resolved user just like the other history operations.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The result is Unit and becomes an empty 200 body.
        return pleitoService.deleteHistoricoAnexo(empresaSigla, pleitoId, historicoId, usuario.id)
    }

    /**
     * Pages through the contract items linked to a pleito. No user is resolved for this read.
     */
    @GetMapping("/{empresa}/{pleitoId}/itens-contratuais")
    @Operation(summary = "Listagem paginada de itens contratuais associados a um pleito", description = "Retorna os itens contratuais associados a um pleito específico")
    @ApiResponse(responseCode = "200", description = "Retorna a lista paginada de itens contratuais associados ao pleito")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_ITEM_CONTRATUAL_CONSULTAR_POR_ID, modulo = TipoModulo.PLEITOS, descricao = "'Itens contratuais consultados para o pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun findPleitoItensContratuais(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int, pageable: Pageable
    ): Page<PleitoEstruturaContrato> {
        // The service returns PleitoEstruturaContrato entities, which are serialized directly.
        return pleitoService.findPleitoItemContratos(empresaSigla, pleitoId, pageable);
    }

    /**
     * Links contract items to a pleito from a validated JSON body. It returns the list the service
     * produces rather than a single record.
     */
    @PostMapping("/{empresa}/{pleitoId}/itens-contratuais")
    @Operation(summary = "Criação de itens contratuais de pleito", description = "Cria um novo item contratual para o pleito informado")
    @ApiResponse(responseCode = "201", description = "Retorna o item contratual criado")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_ITEM_CONTRATUAL_INCLUIR, modulo = TipoModulo.PLEITOS, descricao = "'Item contratual incluído no pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun createItemContratual(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @Valid @RequestBody dto: CreatePleitoItemContratualDTO, request: HttpServletRequest
    ): MutableList<PleitoEstruturaContrato> {
        // The caller must be known before any link is created.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // Whatever MutableList the service builds becomes the JSON array in the response.
        return pleitoService.createPleitoItemContratos(empresaSigla, pleitoId, dto, usuario.id);
    }

    /**
     * Removes one contract item from a pleito. The audit description names the parameter
     * idItemContratual, not the path variable itemContratualId, so a rename of that parameter has
     * to be mirrored in the expression.
     */
    @DeleteMapping("/{empresa}/{pleitoId}/itens-contratuais/{itemContratualId}")
    @Operation(summary = "Deleta um item contratual de pleito", description = "Deleta um item contratual de pleito existente com base no ID do pleito e ID do item contratual")
    @ApiResponse(responseCode = "200", description = "Item contratual deletado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_ITEM_CONTRATUAL_REMOVER, modulo = TipoModulo.PLEITOS, descricao = "'Item contratual com id ' + #idItemContratual + ' removido do pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun deleteItemContratual(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @PathVariable("itemContratualId") idItemContratual: Int, request: HttpServletRequest
    ) {
        // Resolves the caller so that the removal is recorded against a user id.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // Returns Unit, so the client receives an empty 200.
        return pleitoService.deletePleitoItemContrato(empresaSigla, pleitoId, idItemContratual, usuario.id)
    }

    /**
     * Pages through the highway links of a pleito without resolving a user.
     */
    @GetMapping("/{empresa}/{pleitoId}/rodovias")
    @Operation(summary = "Listagem paginada de rodovias associadas a um pleito", description = "Retorna as rodovias associadas a um pleito específico")
    @ApiResponse(responseCode = "200", description = "Retorna a lista paginada de rodovias associadas ao pleito")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_RODOVIA_CONSULTAR_POR_ID, modulo = TipoModulo.PLEITOS, descricao = "'Rodovias consultadas para o pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun findPleitoRodovias(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int, pageable: Pageable
    ): Page<PleitoRodovia> {
        // Entities come back from the service unchanged.
        return pleitoService.findPleitoRodovias(empresaSigla, pleitoId, pageable)
    }

    /**
     * Links a highway to a pleito. The audit description reads idRodovia from the validated
     * request body.
     */
    @PostMapping("/{empresa}/{pleitoId}/rodovias")
    @Operation(summary = "Associa uma rodovia a um pleito", description = "Associa uma rodovia a um pleito")
    @ApiResponse(responseCode = "201", description = "Retorna a associação criada")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_RODOVIA_INCLUIR, modulo = TipoModulo.PLEITOS, descricao = "'Rodovia ' + #dto.idRodovia + ' associada ao pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun createPleitoRodovia(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @Valid @RequestBody dto: CreatePleitoRodoviaDTO, request: HttpServletRequest
    ): PleitoRodovia {
        // An anonymous request gets 401 before the link is created.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The new PleitoRodovia from the service is the response body.
        return pleitoService.createPleitoRodovia(empresaSigla, pleitoId, dto, usuario.id)
    }

    /**
     * Updates an existing highway link. idPleitoRodovia is the id of the link record, not of the
     * highway.
     */
    @PutMapping("/{empresa}/{pleitoId}/rodovias/{idPleitoRodovia}")
    @Operation(summary = "Atualiza uma associação de rodovia a um pleito", description = "Atualiza uma associação de rodovia a um pleito")
    @ApiResponse(responseCode = "200", description = "Associação de rodovia atualizada com sucesso")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_RODOVIA_MODIFICAR, modulo = TipoModulo.PLEITOS, descricao = "'Associação de rodovia com id ' + #idPleitoRodovia + ' do pleito ' + #pleitoId + ' da empresa ' + #empresaSigla + ' atualizada.'")
    fun updatePleitoRodovia(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @PathVariable("idPleitoRodovia") idPleitoRodovia: Int,
        @Valid @RequestBody dto: UpdatePleitoRodoviaDTO, request: HttpServletRequest
    ): PleitoRodovia {
        // The caller's id accompanies the update.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The updated link returned by the service becomes the body.
        return pleitoService.updatePleitoRodovia(empresaSigla, pleitoId, idPleitoRodovia, dto, usuario.id)
    }

    /**
     * Unlinks a highway by the link record's id. The highway itself is not addressed by this
     * route.
     */
    @DeleteMapping("/{empresa}/{pleitoId}/rodovias/{idPleitoRodovia}")
    @Operation(summary = "Desassocia uma rodovia de um pleito", description = "Desassocia uma rodovia de um pleito")
    @ApiResponse(responseCode = "200", description = "Rodovia desassociada com sucesso")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_RODOVIA_REMOVER, modulo = TipoModulo.PLEITOS, descricao = "'Associação de rodovia com id ' + #idPleitoRodovia + ' removida do pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun deletePleitoRodovia(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @PathVariable("idPleitoRodovia") idPleitoRodovia: Int, request: HttpServletRequest
    ) {
        // Resolves the caller before unlinking.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // Unit result, so the client receives an empty 200.
        return pleitoService.deletePleitoRodovia(empresaSigla, pleitoId, idPleitoRodovia, usuario.id)
    }

    /**
     * Starts the approval flow of a pleito with a body-less POST. The trailing comma in the
     * mapping annotation is valid Kotlin and does not change the path.
     */
    @PostMapping("/{empresa}/{pleitoId}/iniciar",)
    @Operation(summary = "Iniciar fluxo de aprovação de Pleitos", description = "Iniciar fluxo de aprovação de Pleitos")
    @ApiResponse(responseCode = "200", description = "Fluxo iniciado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_APROVACAO_INICIAR, modulo = TipoModulo.PLEITOS, descricao = "'Fluxo de aprovação iniciado para o pleito ' + #pleitoId + ' da empresa ' + #empresa")
    fun iniciarAprovacao(
        @PathVariable("empresa") empresa: String,
        @PathVariable("pleitoId") pleitoId: Int, request: HttpServletRequest): Unit {

        // The approval flow is started only for a resolved user, whose id goes to the service.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The explicit Unit return means no body is sent back.
        return pleitoService.iniciarAprovacao(empresa, pleitoId, usuario.id)
    }

    /**
     * Pages through a pleito's logs as PleitoLogDTO rather than entities. No user is resolved for
     * this read.
     */
    @GetMapping("/{empresa}/{pleitoId}/logs")
    @Operation(summary = "Listagem paginada de logs de pleito", description = "Retorna os logs associados a um pleito específico")
    @ApiResponse(responseCode = "200", description = "Retorna a lista paginada de logs associados ao pleito")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_LOG_CONSULTAR_POR_ID, modulo = TipoModulo.PLEITOS, descricao = "'Logs consultados para o pleito ' + #pleitoId + ' da empresa ' + #empresaSigla")
    fun findPleitoLogs(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int, pageable: Pageable
    ): Page<PleitoLogDTO> {
        // The service maps the logs to DTOs before they reach the response.
        return pleitoService.findLogsByPleito(empresaSigla, pleitoId, pageable)
    }

    /**
     * Appends a log to a pleito. The audit description reads descricao from the returned
     * PleitoLogDTO, so it depends on the handler's result and not only on its inputs.
     */
    @PostMapping("/{empresa}/{pleitoId}/logs")
    @Operation(summary = "Criação de logs de pleito", description = "Cria um novo log para o pleito informado")
    @ApiResponse(responseCode = "201", description = "Retorna o log criado")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_LOG_INCLUIR, modulo = TipoModulo.PLEITOS, descricao = "'Log incluído no pleito ' + #pleitoId + ' da empresa ' + #empresaSigla + ': ' + #context.result.descricao")
    fun createLog(
        @PathVariable("empresa") empresaSigla: String,
        @PathVariable("pleitoId") pleitoId: Int,
        @Valid @RequestBody dto: CreatePleitoLogDTO, request: HttpServletRequest
    ): PleitoLogDTO {
        // A missing token gets 401 before the log is written.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The DTO returned here is also the #context.result that the audit description reads.
        return pleitoService.createLog(empresaSigla, pleitoId, dto, usuario.id)
    }

    /**
     * Fetches one claimant by id, with no company in the path and no user resolution.
     */
    @GetMapping("/demandantes/{id}")
    @Operation(summary = "Busca um demandante por ID", description = "Retorna um demandante específico com base no ID informado")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Retorna o demandante encontrado"),
        ApiResponse(responseCode = "404", description = "Demandante não encontrado")
    )
    @Auditable(evento = TipoEventoAuditoria.PLEITO_DEMANDANTE_CONSULTAR_POR_ID, modulo = TipoModulo.PLEITOS, descricao = "'Demandante consultado pelo ID: ' + #id")
    fun findDemandanteById(@PathVariable("id") id: Int): PleitoDemandante {
        // Any not-found outcome is decided inside the service.
        return pleitoService.findDemandanteById(id)
    }

    /**
     * Pages through claimants. The optional query parameter "search" is bound to nome and is null
     * when absent.
     */
    @GetMapping("/demandantes")
    @Operation(summary = "Listagem de todos os demandantes", description = "Retorna todos os demandantes cadastrados no sistema")
    @ApiResponse(responseCode = "200", description = "Retorna a lista de demandantes")
    fun findDemandantes(
        @RequestParam(value = "search", required = false) nome: String?,
        pageable: Pageable
    ): Page<PleitoDemandante> {
        // A null nome is passed as it is, and the service decides what that means for the filter.
        return pleitoService.findDemandantes(nome, pageable)
    }

    /**
     * Returns only name strings for autocomplete, taken from the optional "nome" parameter, with
     * no paging.
     */
    @GetMapping("/demandantes/autocomplete")
    @Operation(summary = "Autocomplete de demandantes", description = "Retorna uma lista de demandantes filtrados pelo nome informado")
    @ApiResponse(responseCode = "200", description = "Retorna a lista de demandantes filtrados")
    fun demandanteAutocomplete(
        @RequestParam(value = "nome", required = false) nome: String?
    ): List<String> {
        // Returns the service's list unchanged.
        return pleitoService.demandanteAutocomplete(nome)
    }

    /**
     * Creates a claimant from a validated body. The audit description reads nome from the body.
     */
    @PostMapping("/demandantes")
    @Operation(summary = "Criação de um novo demandante", description = "Cria um novo demandante no sistema")
    @ApiResponse(responseCode = "201", description = "Demandante criado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_DEMANDANTE_INCLUIR, modulo = TipoModulo.PLEITOS, descricao = "'Demandante incluído: ' + #dto.nome")
    fun createDemandante(
        @Valid @RequestBody dto: SaveDemandanteDTO, request: HttpServletRequest
    ): PleitoDemandante {
        // Unlike the pleito handlers, the claimant handlers signal a missing user with
        // ErrorCodeException USER_UNAUTHORIZED instead of a 401 ResponseStatusException.
        val usuario = getUsuarioByJWT(request)
            ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        // The caller's id is recorded with the new claimant.
        return this.pleitoService.createDemandante(dto, usuario.id);
    }

    /**
     * Replaces a claimant's data using the same SaveDemandanteDTO that is used for creation, with
     * the claimant addressed by the path id.
     */
    @PutMapping("/demandantes/{id}")
    @Operation(summary = "Atualização de um demandante", description = "Atualiza um demandante existente no sistema")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Demandante atualizado com sucesso"),
        ApiResponse(responseCode = "404", description = "Demandante não encontrado")
    )
    @Auditable(evento = TipoEventoAuditoria.PLEITO_DEMANDANTE_MODIFICAR, modulo = TipoModulo.PLEITOS, descricao = "'Demandante com id ' + #id + ' atualizado.'")
    fun updateDemandante(
        @PathVariable("id") id: Int,
        @Valid @RequestBody dto: SaveDemandanteDTO, request: HttpServletRequest
    ): PleitoDemandante {
        // Same ErrorCodeException path as creation when no user is found.
        val usuario = getUsuarioByJWT(request)
            ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        // The id, the body and the caller's id go to the service in this order.
        return pleitoService.updateDemandante(id, dto, usuario.id)
    }

    /**
     * Deletes a claimant by id. Only the id reaches the service, because this handler does not
     * resolve a user.
     */
    @DeleteMapping("/demandantes/{id}")
    @Operation(summary = "Deleção de um demandante", description = "Deleta um demandante existente no sistema")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Demandante deletado com sucesso"),
        ApiResponse(responseCode = "404", description = "Demandante não encontrado")
    )
    @Auditable(evento = TipoEventoAuditoria.PLEITO_DEMANDANTE_REMOVER, modulo = TipoModulo.PLEITOS, descricao = "'Demandante com id ' + #id + ' removido.'")
    fun deleteDemandante(@PathVariable("id") id: Int) {
        // Returns nothing, so the response body is empty.
        pleitoService.deleteDemandante(id)
    }

    /**
     * Returns aggregated dashboard data. GetPleitoDashboardDTO has no annotation, so Spring binds
     * it from the query parameters as a model attribute.
     */
    @GetMapping("/dashboard")
    @Operation(summary = "Dashboard de Pleitos", description = "Retorna informações resumidas sobre os pleitos")
    @ApiResponse(responseCode = "200", description = "Retorna o dashboard de pleitos")
    fun getDashboard(dto: GetPleitoDashboardDTO,  request: HttpServletRequest): PleitoDashboardDTO {
        // A missing user is reported through ErrorCodeException, like the claimant handlers.
        val usuario = getUsuarioByJWT(request)
            ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        // The aggregation is computed by the service for the caller's id.
        return this.pleitoService.getDashboardData(dto, usuario.id)
    }

    /**
     * Streams an XLSX report of every pleito that matches the FindPleitosDTO filter. It runs in a
     * read-only transaction, so lazily loaded data stays reachable while the workbook is built.
     */
    @GetMapping("/relatorios/dashboard")
    @Operation(summary = "Efetua o download do relatório do dashboard com dados dos processos", description = "Realiza o download de uma planilha em formato XLS com dados agregados dos processos. ")
    @ApiResponse(responseCode = "200", description = "Relatório do dashboard gerado com sucesso")
    @ResponseBody
    @Transactional(readOnly = true)
    fun downloadRelatorioDashboard(
        @ParameterObject dto: FindPleitosDTO,
        pageable: Pageable, request: HttpServletRequest
    ): ResponseEntity<ByteArray?> {
        // Logged before the user check, so this line appears even for requests that are later
        // rejected.
        LOGGER.debug("Gerando relatório dashboard")
        // Only BusinessException is caught. The 401 and the 400 raised inside are
        // ResponseStatusException and propagate unchanged.
        try {
            val usuario = getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

            // A new report builder is created for each request, so no state is shared between
            // downloads.
            val relatorio = RelatorioProcessosExcel()
            // Keeps the caller's sort but replaces the page number and size. For example,
            // ?page=3&size=20&sort=id becomes page 0 with size Int.MAX_VALUE, sorted by id, so
            // every match ends up in the spreadsheet.
            val processosPages = this.pleitoService.findPleitos(dto, usuario.id, PageRequest.of(0, Int.MAX_VALUE, pageable.sort))
            // get() streams the content of that single page, and toList collects it for the report
            // builder.
            val processos = processosPages.get().toList()
            // The second argument is passed as null, and a null result means no workbook was
            // produced.
            val reportBytes = relatorio.executeXLS(processos, null);

            // When there is no workbook, the handler answers 400 instead of returning an empty
            // file.
            if (reportBytes == null) {
                throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Arquivo físico não foi encontrado, impossível prosseguir.")
            }
            val headers = HttpHeaders()
            headers.add("Cache-Control", "no-cache, no-store, must-revalidate")
            headers.add("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            headers.add("Content-Disposition", "attachment; filename=\"relatorio_dashboard_processos.xlsx\"")
            headers.add("Pragma", "no-cache")
            headers.add("Expires", "0")

            // The byte count feeds Content-Length, so the client knows the file size up front.
            val len = reportBytes.size.toLong()

            // Builds a 200 response carrying the headers, the length and the raw workbook bytes.
            return ResponseEntity.ok().headers(headers).contentLength(len)
                .body(reportBytes);
        } catch (bizExc: BusinessException) {
            // The error is logged with its stack trace before it is converted.
            LOGGER.error("bizExc", bizExc)
            // Converted to 400 with the business message, as in savePleitoSegundaFase.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Fetches one audit record by id. It returns a generic DTO whose type arguments are unknown
     * here, hence the star projections.
     */
    @GetMapping("/auditoria/{id}")
    @Operation(summary = "Busca de auditoria de Pleito pelo ID.", description = "Busca uma auditoria de Pleito pelo ID.")
    @ApiResponse(responseCode = "200", description = "Auditoria encontrada com sucesso.")
    @Auditable(evento = TipoEventoAuditoria.PLEITO_AUDITORIA_CONSULTAR_POR_ID, modulo = TipoModulo.PLEITOS, descricao = "'Auditoria de Processo consultada pelo ID: '+ #id")
    fun findAuditoriaById(@PathVariable("id") id: Int): PleitoAuditoriaDTO<*, *> {
        // The service result is returned unchanged.
        return this.pleitoService.findAuditoriaById(id);
    }

    @GetMapping("/auditoria")
    @Operation(summary = "Busca de auditoria de Pleito por filtro.", description = "Busca auditorias de Pleito através de filtros.")
    @ApiResponse(responseCode = "200", description = "Auditorias listadas com sucesso.")
    fun findAuditorias(@Parameter(description = "Filtros para busca de auditorias") @Valid @ParameterObject
        dto: FindPleitoAuditoriaDTO,
                       @Parameter(description = "Parâmetros de paginação") pageable: Pageable
    ): Page<PleitoAuditoriaDTO<*, *>> {
        // The filter and the pageable are forwarded as received.
        return this.pleitoService.findAllAuditorias(dto, pageable);
    }
}
