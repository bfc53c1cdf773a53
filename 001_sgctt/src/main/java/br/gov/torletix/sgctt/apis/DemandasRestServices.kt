/*
 * Serves the demand-management HTTP API under /api/v1/demandas. It covers demands and their
 * versions, history entries, attachments, responsibles and third-party controls, along with lookup
 * tables for objectives, prioritization indices and weights, statuses, types, areas, FAQ entries
 * and Fale Conosco messages. Each handler binds path, query, JSON or multipart input, may resolve
 * the caller from the JWT in the request, and makes exactly one DemandaService call whose result
 * becomes the response body. Handlers that pass a user to the service look it up first and stop
 * before the call when none is found. Many handlers carry an @Auditable expression built from
 * their own parameter names or result, which ties those names to the audit text.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.demandas.CreateDemandaDTO
import br.gov.torletix.sgctt.core.dto.demandas.EncerrarDemandaDTO
import br.gov.torletix.sgctt.core.dto.demandas.FindDemandasDTO
import br.gov.torletix.sgctt.core.dto.demandas.ReabrirDemandaDTO
import br.gov.torletix.sgctt.core.dto.demandas.UpdateDemandaDTO
import br.gov.torletix.sgctt.core.dto.demandas.area.CreateDemandaAreaDTO
import br.gov.torletix.sgctt.core.dto.demandas.area.UpdateDemandaAreaDTO
import br.gov.torletix.sgctt.core.dto.demandas.faleConosco.SaveFaleConoscoDTO
import br.gov.torletix.sgctt.core.dto.demandas.historico.CreateDemandaHistoricoDTO
import br.gov.torletix.sgctt.core.dto.demandas.historico.SaveHistoricoRespostaDTO
import br.gov.torletix.sgctt.core.dto.demandas.historico.UpdatePesoDTO
import br.gov.torletix.sgctt.core.dto.demandas.indice.CreateIndiceDTO
import br.gov.torletix.sgctt.core.dto.demandas.indice.UpdateIndiceDTO
import br.gov.torletix.sgctt.core.dto.demandas.objetivo.SaveObjetivoDTO
import br.gov.torletix.sgctt.core.dto.demandas.perguntaFrequente.CreatePerguntaFrequenteDTO
import br.gov.torletix.sgctt.core.dto.demandas.perguntaFrequente.UpdatePerguntaFrequenteDTO
import br.gov.torletix.sgctt.core.dto.demandas.peso.CreatePesoDTO
import br.gov.torletix.sgctt.core.dto.demandas.responsavel.SaveDemandaResponsavelDTO
import br.gov.torletix.sgctt.core.dto.demandas.status.SaveStatusDTO
import br.gov.torletix.sgctt.core.dto.demandas.tipo.CreateDemandaTipoDTO
import br.gov.torletix.sgctt.core.dto.demandas.tipo.UpdateDemandaTipoDTO
import br.gov.torletix.sgctt.demandas.Demanda
import br.gov.torletix.sgctt.demandas.DemandaAnexo
import br.gov.torletix.sgctt.demandas.DemandaArea
import br.gov.torletix.sgctt.demandas.DemandaControleTerceiro
import br.gov.torletix.sgctt.demandas.DemandaHistorico
import br.gov.torletix.sgctt.demandas.DemandaObjetivo
import br.gov.torletix.sgctt.demandas.DemandaResponsavel
import br.gov.torletix.sgctt.demandas.DemandaStatus
import br.gov.torletix.sgctt.demandas.DemandaTipo
import br.gov.torletix.sgctt.demandas.FaleConosco
import br.gov.torletix.sgctt.demandas.IndicePriorizacao
import br.gov.torletix.sgctt.demandas.PerguntaFrequente
import br.gov.torletix.sgctt.demandas.PesoPriorizacao
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.DemandaService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.parameters.RequestBody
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
import org.springframework.http.HttpStatus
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

@Tag(name = "demandas v1", description = "REST Services para Demandas v1")
@Validated
@RestController
@RequestMapping("/api/v1/demandas")
class DemandasRestServices(
    private val segurancaService: SegurancaService,
    private val demandasService: DemandaService,
) : BaseRestService(segurancaService) {

    private val LOGGER: Logger = LoggerFactory.getLogger(DemandasRestServices::class.java)

    /**
     * Reads one version of a demand. A demand is addressed by company, demand id and version
     * together, and all three go straight to the service. Path variables are bound as Int, so a
     * non-numeric segment such as /1/abc/2 fails conversion and Spring answers 400 before this
     * method runs. Spring ranks literal segments above variables, so GET /1/7/historicos or
     * /1/7/anexos reach their own handlers and never arrive here with versao set to a word.
     */
    @Operation(
        summary = "Busca uma demanda pelo ID",
        description = "Retorna uma demanda específica baseada no ID da empresa, ID da demanda e versão"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Demanda encontrada com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    /**
     * The audit description concatenates #idDemanda, #idEmpresa and #versao by parameter name. If
     * any of these three parameters is renamed, the same change has to be made inside this string,
     * or the expression no longer finds the value.
     */
    @GetMapping("/{idEmpresa}/{idDemanda}/{versao}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Demanda consultada pelo ID: ' + #idDemanda + ' da empresa ' + #idEmpresa + ' e versão ' + #versao"
    )
    fun getDemandaById(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Versão da demanda") @PathVariable("versao") versao: Int,
    ): Demanda {
        return demandasService.getDemandaById(idEmpresa, idDemanda, versao)
    }

    @Operation(
        summary = "Lista todas as demandas",
        description = "Retorna uma lista paginada de todas as demandas"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Lista de demandas retornada com sucesso")
    )
    @GetMapping
    fun findDemandas(
        @Parameter(description = "Parâmetros de filtro") @Valid @ParameterObject dto: FindDemandasDTO,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<Demanda> {
        return demandasService.findDemandas(dto, pageable)
    }

    @Operation(
        summary = "Cria uma nova demanda",
        description = "Cria uma nova demanda com os dados fornecidos e arquivos anexados"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Demanda criada com sucesso"),
        ApiResponse(responseCode = "404", description = "Recurso relacionado não encontrado")
    )
    /**
     * This audit expression reads #context.result.id.idDemanda instead of an input parameter. It
     * therefore relies on the Demanda returned by the service already carrying the identifier of
     * the new record.
     */
    @PostMapping(consumes = ["multipart/form-data"])
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Demanda incluída com id ' + #context.result.id.idDemanda"
    )
    fun createDemanda(
        request: HttpServletRequest,
        @RequestBody(
            description = "Dados da demanda",
            content = [Content(mediaType = "multipart/form-data", schema = Schema(implementation = CreateDemandaDTO::class))],
            required = true
        )
        @Parameter(description = "Dados da demanda") @Valid @RequestPart("dto") dto: CreateDemandaDTO,
        @Parameter(description = "Arquivos anexados") @RequestPart("files", required = false) files: Array<MultipartFile>?,
    ): Demanda {
        // If no user or token is found, the request ends with 401 and the message shown. The
        // service is not called, so no demand and no file is stored.
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createDemanda(dto, files, usuario)
    }

    /**
     * Removes a demand in all its versions through deleteAllDemandas, passing only the caller's
     * id. This caller is resolved with getUsuarioByJWT, not with the private variant used by the
     * other demand writes. DELETE routes such as /objetivos/5 or /status/3 also have two segments.
     * Spring prefers the patterns that start with a literal, so those reach their own handlers,
     * and any other two-segment DELETE lands here and must convert to two Ints. The method returns
     * Unit and is marked 204, so success sends no body.
     */
    @Operation(
        summary = "Exclui uma demanda",
        description = "Remove uma demanda específica e todas suas versões"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Demanda excluída com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @DeleteMapping("/{idEmpresa}/{demandaId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Demanda com id ' + #demandaId + ' removida.'"
    )
    fun deleteDemanda(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("demandaId") demandaId: Int,
        request: HttpServletRequest,
    ) {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        demandasService.deleteAllDemandas(idEmpresa, demandaId, usuario.id)
    }

    /**
     * Updates the demand at the version given in the path, using the validated UpdateDemandaDTO.
     * Spring's RequestBody is written with its full package because the short name RequestBody
     * already refers to the imported OpenAPI annotation. Using the short name would only change
     * the generated docs and would not bind the JSON body into dto. As in createDemanda, the
     * service receives the full user object.
     */
    @Operation(
        summary = "Atualiza uma demanda existente",
        description = "Modifica os dados de uma demanda específica baseada na versão"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Demanda atualizada com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @PutMapping("/{idEmpresa}/{demandaId}/{versao}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Demanda com id ' + #demandaId + ' e versão ' + #versao + ' atualizada.'"
    )
    fun updateDemanda(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("demandaId") demandaId: Int,
        @Parameter(description = "Versão da demanda") @PathVariable("versao") versao: Int,
        @Parameter(description = "Dados atualizados da demanda") @Valid @org.springframework.web.bind.annotation.RequestBody dto: UpdateDemandaDTO,
        request: HttpServletRequest,
    ): Demanda {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.updateDemanda(idEmpresa, demandaId, versao, dto, usuario)
    }

    /**
     * Closes the demand at one version using the data in EncerrarDemandaDTO. Unlike create and
     * update, only the caller's id goes to the service. The literal /encerrar suffix gives this
     * POST a four-segment route of its own, so it cannot collide with the three-segment PUT update
     * or with the reopen route.
     */
    @Operation(
        summary = "Encerra uma demanda existente",
        description = "Encerra uma demanda existente com o status informado"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Demanda encerrada com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @PostMapping("/{idEmpresa}/{demandaId}/{versao}/encerrar")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_ENCERRAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Demanda com id ' + #demandaId + ' e versão ' + #versao + ' encerrada.'"
    )
    fun encerrarDemanda(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("demandaId") demandaId: Int,
        @Parameter(description = "Versão da demanda") @PathVariable("versao") versao: Int,
        @Parameter(description = "Dados para o encerramento") @Valid @org.springframework.web.bind.annotation.RequestBody dto: EncerrarDemandaDTO,
        request: HttpServletRequest,
    ): Demanda {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.encerrarDemanda(idEmpresa, demandaId, versao, dto, usuario.id)
    }

    /**
     * Handles reopening and follows the same shape as encerrarDemanda. The path ends in /reabrir,
     * the body is validated, the caller's id is looked up, and there is one service call. The two
     * handlers differ only in the DTO type, the service method and the audit event,
     * DEMANDA_REABRIR instead of DEMANDA_ENCERRAR. A change to the lookup or parameter order in
     * one of them usually belongs in the other as well.
     */
    @Operation(
        summary = "Re-abre uma demanda existente",
        description = "Re-abre uma demanda existente com o status informado"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Demanda re-aberta com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @PostMapping("/{idEmpresa}/{demandaId}/{versao}/reabrir")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_REABRIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Demanda com id ' + #demandaId + ' e versão ' + #versao + ' reaberta.'"
    )
    fun reabrirDemanda(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("demandaId") demandaId: Int,
        @Parameter(description = "Versão da demanda") @PathVariable("versao") versao: Int,
        @Parameter(description = "Dados para o re-abertura") @Valid @org.springframework.web.bind.annotation.RequestBody dto: ReabrirDemandaDTO,
        request: HttpServletRequest,
    ): Demanda {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.reabrirDemanda(idEmpresa, demandaId, versao, dto, usuario.id)
    }

    /**
     * Lists a demand's history entries page by page, optionally narrowed by acessoHistorico. That
     * parameter is a single Char. Omitting it passes null. A value longer than one character
     * cannot be converted to Char, so Spring rejects the request with 400 before the service runs.
     * This listing writes no audit entry and does not look up the caller.
     */
    @Operation(
        summary = "Lista históricos de uma demanda",
        description = "Retorna uma lista paginada de históricos associados a uma demanda específica"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Históricos retornados com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @GetMapping("/{idEmpresa}/{idDemanda}/historicos")
    fun findHistoricosByDemanda(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Tipo de acesso ao histórico") @RequestParam("acessoHistorico", required = false) acessoHistorico: Char?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<DemandaHistorico> {
        // Here the service takes idDemanda before idEmpresa, the reverse of the order used by the
        // other calls in this class. Both are Int, so swapping them still compiles but would query
        // a different company and demand.
        return demandasService.findHistoricosByDemanda(idDemanda, idEmpresa, acessoHistorico, pageable)
    }

    /**
     * Adds a history entry from a multipart request. The JSON part must be named historico, not
     * dto as in createDemanda. A single optional part named file may carry an attachment, and it
     * arrives as null when absent. The entry belongs to the company and demand taken from the
     * path. The caller's id is looked up before the service call, so nothing is written when the
     * token yields no user.
     */
    @Operation(
        summary = "Cria um novo histórico para uma demanda",
        description = "Adiciona um novo registro de histórico a uma demanda específica"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Histórico criado com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @PostMapping(value = ["/{idEmpresa}/{idDemanda}/historicos"], consumes = ["multipart/form-data"])
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_HISTORICO_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Histórico para a demanda com id ' + #idDemanda + ' incluído.'"
    )
    fun createHistorico(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Dados do histórico") @Valid @RequestPart("historico") dto: CreateDemandaHistoricoDTO,
        @Parameter(description = "Arquivo anexado (opcional)") @RequestPart("file", required = false) file: MultipartFile?,
        request: HttpServletRequest,
    ): DemandaHistorico {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createHistorico(idEmpresa, idDemanda, dto, file, usuario.id)
    }

    /**
     * Stores the answer for one history entry, identified by company, demand and seqHistorico.
     * This handler resolves no user from the token. The service receives only the three
     * identifiers and the validated SaveHistoricoRespostaDTO, so this controller supplies nothing
     * about who gave the answer.
     */
    @Operation(
        summary = "Salva a resposta para um histórico",
        description = "Adiciona ou atualiza a resposta para um registro de histórico específico"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Resposta salva com sucesso"),
        ApiResponse(responseCode = "404", description = "Histórico não encontrado")
    )
    @PutMapping("/{idEmpresa}/{idDemanda}/historicos/{seqHistorico}/resposta")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_HISTORICO_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Resposta para o histórico ' + #seqHistorico + ' da demanda com id ' + #idDemanda + ' salva.'"
    )
    fun saveHistoricoResposta(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Sequencial do histórico") @PathVariable("seqHistorico") seqHistorico: Int,
        @Parameter(description = "Dados da resposta") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveHistoricoRespostaDTO,
    ): DemandaHistorico {
        return demandasService.saveHistoricoResposta(idEmpresa, idDemanda, seqHistorico, dto)
    }

    /**
     * Deletes one attachment of a history entry. The four path values together identify it:
     * company, demand, history sequence and attachment id. Like saveHistoricoResposta, it calls
     * the service without resolving the user. Because the method returns Unit under a 204 status,
     * success produces an empty response, and any failure reaches the client only through what the
     * service throws.
     */
    @Operation(
        summary = "Remove um anexo de um histórico",
        description = "Exclui um arquivo anexado a um registro de histórico específico"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Anexo removido com sucesso"),
        ApiResponse(responseCode = "404", description = "Histórico ou anexo não encontrado")
    )
    @DeleteMapping("/{idEmpresa}/{idDemanda}/historicos/{seqHistorico}/anexos/{idAnexo}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_HISTORICO_ANEXO_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Anexo com id ' + #idAnexo + ' do histórico ' + #seqHistorico + ' da demanda com id ' + #idDemanda + ' removido.'"
    )
    fun removeAnexoHistorico(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Sequencial do histórico") @PathVariable("seqHistorico") seqHistorico: Int,
        @Parameter(description = "ID do anexo") @PathVariable("idAnexo") idAnexo: Int,
    ) {
        demandasService.removeAnexoHistorico(idEmpresa, idDemanda, seqHistorico, idAnexo)
    }

    /**
     * Objectives are addressed by their own id, with no company segment, so this route starts with
     * the literal objetivos. As a two-segment GET it cannot match the three-segment demand lookup.
     * The audit text records the id from the path.
     */
    @Operation(
        summary = "Busca um objetivo por ID",
        description = "Retorna um objetivo estratégico específico pelo seu ID"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Objetivo encontrado com sucesso"),
        ApiResponse(responseCode = "404", description = "Objetivo não encontrado")
    )
    @GetMapping("/objetivos/{idObjetivo}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_OBJETIVO_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Objetivo de demanda consultado pelo ID: ' + #idObjetivo"
    )
    fun findObjetivoById(
        @Parameter(description = "ID do objetivo") @PathVariable("idObjetivo") idObjetivo: Int,
    ): DemandaObjetivo {
        return demandasService.findObjetivoById(idObjetivo)
    }

    /**
     * Pages the strategic objectives of one company. idEmpresa is a required query parameter, so a
     * request without it fails with 400. search and grupo are optional and reach the service as
     * null when omitted. For example, ?idEmpresa=4&grupo=2 filters by group only, with search left
     * null.
     */
    @Operation(
        summary = "Lista objetivos estratégicos",
        description = "Retorna uma lista paginada de objetivos estratégicos com filtros opcionais"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Objetivos listados com sucesso")
    )
    @GetMapping("/objetivos")
    fun findObjetivos(
        @Parameter(description = "ID da empresa") @RequestParam("idEmpresa") idEmpresa: Int,
        @Parameter(description = "Termo de busca") @RequestParam(required = false) search: String?,
        @Parameter(description = "ID do grupo") @RequestParam(required = false) grupo: Int?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<DemandaObjetivo> {
        return demandasService.findObjetivos(idEmpresa, search, grupo, pageable)
    }

    /**
     * Creates an objective from a validated SaveObjetivoDTO and passes the creator's id along.
     * updateObjetivo uses the same DTO type, so any constraint added to it applies to both
     * creation and update. The audit text embeds dto.descricao exactly as it arrived in the
     * request.
     */
    @Operation(
        summary = "Cria um novo objetivo estratégico",
        description = "Registra um novo objetivo estratégico no sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Objetivo criado com sucesso")
    )
    @PostMapping("/objetivos")
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_OBJETIVO_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Objetivo estratégico incluído: ' + #dto.descricao"
    )
    fun createObjetivo(
        @Parameter(description = "Dados do objetivo") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveObjetivoDTO,
        request: HttpServletRequest,
    ): DemandaObjetivo {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createObjetivo(dto, usuario.id)
    }

    /**
     * Updates the objective named by the path id using the validated body. The target id comes
     * from the path, and the caller's id is passed along for the service to use.
     */
    @Operation(
        summary = "Atualiza um objetivo estratégico",
        description = "Modifica os dados de um objetivo estratégico existente"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Objetivo atualizado com sucesso"),
        ApiResponse(responseCode = "404", description = "Objetivo não encontrado")
    )
    @PutMapping("/objetivos/{idObjetivo}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_OBJETIVO_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Objetivo estratégico com id ' + #idObjetivo + ' atualizado.'"
    )
    fun updateObjetivo(
        @Parameter(description = "ID do objetivo") @PathVariable("idObjetivo") idObjetivo: Int,
        @Parameter(description = "Dados atualizados do objetivo") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveObjetivoDTO,
        request: HttpServletRequest,
    ): DemandaObjetivo {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.updateObjetivo(idObjetivo, dto, usuario.id)
    }

    /**
     * Deletes an objective by id alone, with no user lookup. A 204 with an empty body signals
     * success. The path starts with the literal objetivos, which keeps it apart from the
     * two-variable demand delete route.
     */
    @Operation(
        summary = "Remove um objetivo estratégico",
        description = "Exclui permanentemente um objetivo estratégico do sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Objetivo excluído com sucesso"),
        ApiResponse(responseCode = "404", description = "Objetivo não encontrado")
    )
    @DeleteMapping("/objetivos/{idObjetivo}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_OBJETIVO_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Objetivo estratégico com id ' + #idObjetivo + ' removido.'"
    )
    fun deleteObjetivo(@Parameter(description = "ID do objetivo") @PathVariable("idObjetivo") idObjetivo: Int) {
        demandasService.deleteObjetivo(idObjetivo)
    }

    /**
     * Pages the prioritization indices of a required company. An optional search term is passed as
     * null when absent. No audit entry is written for this listing.
     */
    @Operation(
        summary = "Lista índices de priorização",
        description = "Retorna uma lista paginada de índices de priorização com filtro opcional"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Índices listados com sucesso")
    )
    @GetMapping("/indices")
    fun findIndices(
        @Parameter(description = "ID da empresa") @RequestParam("idEmpresa") idEmpresa: Int,
        @Parameter(description = "Termo de busca") @RequestParam(required = false) search: String?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<IndicePriorizacao> {
        return demandasService.findIndices(idEmpresa, search, pageable)
    }

    /**
     * Looks up a single prioritization index by its path id. The audit text records that id under
     * the DEMANDA_INDICE_CONSULTAR_POR_ID event.
     */
    @Operation(
        summary = "Busca um índice por ID",
        description = "Retorna um índice de priorização específico pelo seu ID"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Índice encontrado com sucesso"),
        ApiResponse(responseCode = "404", description = "Índice não encontrado")
    )
    @GetMapping("/indices/{idIndice}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_INDICE_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Índice de priorização consultado pelo ID: ' + #idIndice"
    )
    fun findIndiceById(@Parameter(description = "ID do índice") @PathVariable("idIndice") idIndice: Int): IndicePriorizacao {
        return demandasService.findIndiceById(idIndice)
    }

    /**
     * Creates an index from a validated CreateIndiceDTO and records the creator's id. The audit
     * text concatenates dto.tipo, so the string form of that field becomes part of the stored
     * description.
     */
    @Operation(
        summary = "Cria um novo índice de priorização",
        description = "Registra um novo índice de priorização no sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Índice criado com sucesso")
    )
    @PostMapping("/indices")
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_INDICE_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Índice de priorização incluído: ' + #dto.tipo"
    )
    fun createIndice(
        @Parameter(description = "Dados do índice") @Valid @org.springframework.web.bind.annotation.RequestBody dto: CreateIndiceDTO,
        request: HttpServletRequest,
    ): IndicePriorizacao {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createIndice(dto, usuario.id)
    }

    /**
     * Updating uses UpdateIndiceDTO, a different type from the creation DTO, so validation rules
     * can differ between the two operations. The path variable is named indiceId here but idIndice
     * on the sibling read and delete routes. Each audit expression uses its own method's parameter
     * name, so a rename must follow that method's expression.
     */
    @Operation(
        summary = "Atualiza um índice de priorização",
        description = "Modifica os dados de um índice de priorização existente"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Índice atualizado com sucesso"),
        ApiResponse(responseCode = "404", description = "Índice não encontrado")
    )
    @PutMapping("/indices/{indiceId}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_INDICE_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Índice de priorização com id ' + #indiceId + ' atualizado.'"
    )
    fun updateIndice(
        @Parameter(description = "ID do índice") @PathVariable("indiceId") indiceId: Int,
        @Parameter(description = "Dados atualizados do índice") @Valid @org.springframework.web.bind.annotation.RequestBody dto: UpdateIndiceDTO,
        request: HttpServletRequest,
    ): IndicePriorizacao {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.updateIndice(indiceId, dto, usuario.id)
    }

    /**
     * Deletes an index by id with no user lookup and answers 204 with an empty body.
     */
    @Operation(
        summary = "Remove um índice de priorização",
        description = "Exclui permanentemente um índice de priorização do sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Índice excluído com sucesso"),
        ApiResponse(responseCode = "404", description = "Índice não encontrado")
    )
    @DeleteMapping("/indices/{idIndice}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_INDICE_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Índice de priorização com id ' + #idIndice + ' removido.'"
    )
    fun deleteIndice(@Parameter(description = "ID do índice") @PathVariable("idIndice") idIndice: Int) {
        demandasService.deleteIndice(idIndice)
    }

    @Operation(
        summary = "Lista pesos de priorização",
        description = "Retorna uma lista paginada de pesos de priorização com filtro opcional por tipo"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Pesos listados com sucesso")
    )
    @GetMapping("/pesos")
    fun findPesos(
        @Parameter(description = "ID da empresa") @RequestParam idEmpresa: Int,
        @Parameter(description = "Tipo do peso") @RequestParam(required = false) tipo: String?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<PesoPriorizacao> {
        return demandasService.findPesos(idEmpresa, tipo, pageable)
    }

    /**
     * Looks up a single weight by id and audits the lookup with that id.
     */
    @Operation(
        summary = "Busca um peso por ID",
        description = "Retorna um peso de priorização específico pelo seu ID"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Peso encontrado com sucesso"),
        ApiResponse(responseCode = "404", description = "Peso não encontrado")
    )
    @GetMapping("/pesos/{idPeso}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_PESO_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Peso de priorização consultado pelo ID: ' + #idPeso"
    )
    fun findPesoById(@Parameter(description = "ID do peso") @PathVariable("idPeso") idPeso: Int): PesoPriorizacao {
        return demandasService.findPesoById(idPeso)
    }

    /**
     * Creates a weight from the validated CreatePesoDTO and records the creator's id. The audit
     * text uses dto.tipo.
     */
    @Operation(
        summary = "Cria um novo peso de priorização",
        description = "Registra um novo peso de priorização no sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Peso criado com sucesso")
    )
    @PostMapping("/pesos")
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_PESO_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Peso de priorização incluído: ' + #dto.tipo"
    )
    fun createPeso(
        @Parameter(description = "Dados do peso") @Valid @org.springframework.web.bind.annotation.RequestBody dto: CreatePesoDTO,
        request: HttpServletRequest,
    ): PesoPriorizacao {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createPeso(dto, usuario.id)
    }

    /**
     * The update body is UpdatePesoDTO, which is imported from the historico DTO package rather
     * than the peso package that holds CreatePesoDTO. Changes to that class therefore affect this
     * endpoint. The path names the id pesoId, and the audit expression uses that name.
     */
    @Operation(
        summary = "Atualiza um peso de priorização",
        description = "Modifica os dados de um peso de priorização existente"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Peso atualizado com sucesso"),
        ApiResponse(responseCode = "404", description = "Peso não encontrado")
    )
    @PutMapping("/pesos/{pesoId}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_PESO_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Peso de priorização com id ' + #pesoId + ' atualizado.'"
    )
    fun updatePeso(
        @Parameter(description = "ID do peso") @PathVariable("pesoId") pesoId: Int,
        @Parameter(description = "Dados atualizados do peso") @Valid @org.springframework.web.bind.annotation.RequestBody dto: UpdatePesoDTO,
        request: HttpServletRequest,
    ): PesoPriorizacao {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.updatePeso(pesoId, dto, usuario.id)
    }

    /**
     * Deletes a weight by id without a user lookup and returns 204 with no body.
     */
    @Operation(
        summary = "Remove um peso de priorização",
        description = "Exclui permanentemente um peso de priorização do sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Peso excluído com sucesso"),
        ApiResponse(responseCode = "404", description = "Peso não encontrado")
    )
    @DeleteMapping("/pesos/{idPeso}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_PESO_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Peso de priorização com id ' + #idPeso + ' removido.'"
    )
    fun deletePeso(@Parameter(description = "ID do peso") @PathVariable("idPeso") idPeso: Int) {
        demandasService.deletePeso(idPeso)
    }

    /**
     * Pages the responsibles of one demand. The route carries company and demand but no version,
     * and only those two ids, together with the paging, reach the service.
     */
    @Operation(
        summary = "Lista responsáveis de uma demanda",
        description = "Retorna uma lista paginada de responsáveis associados a uma demanda específica"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Responsáveis listados com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @GetMapping("/{idEmpresa}/{idDemanda}/responsavel")
    fun findResponsaveisByDemanda(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<DemandaResponsavel> {
        return demandasService.findResponsaveisByDemanda(idEmpresa, idDemanda, pageable)
    }

    /**
     * Adds a responsible to the demand named in the path, using the validated
     * SaveDemandaResponsavelDTO and the caller's id. Here the path variable is demandaId, while
     * the listing and removal routes call it idDemanda. This method's audit expression refers to
     * #demandaId.
     */
    @Operation(
        summary = "Adiciona um responsável a uma demanda",
        description = "Registra um novo responsável associado a uma demanda específica"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Responsável adicionado com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @PostMapping("/{idEmpresa}/{demandaId}/responsavel")
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_RESPONSAVEL_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Responsável incluído na demanda com id ' + #demandaId"
    )
    fun createDemandaResponsavel(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("demandaId") demandaId: Int,
        @Parameter(description = "Dados do responsável") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveDemandaResponsavelDTO,
        request: HttpServletRequest,
    ): DemandaResponsavel {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createDemandaResponsavel(idEmpresa, demandaId, dto, usuario.id)
    }

    /**
     * A responsible is removed by its sequencia within the demand, so all three path values are
     * needed to identify it. The caller's id is passed along to the service. Success returns 204
     * with an empty body.
     */
    @Operation(
        summary = "Remove um responsável de uma demanda",
        description = "Desassocia um responsável específico de uma demanda"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Responsável removido com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda ou responsável não encontrado")
    )
    @DeleteMapping("/{idEmpresa}/{idDemanda}/responsavel/{sequencia}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_RESPONSAVEL_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Responsável com sequencial ' + #sequencia + ' removido da demanda com id ' + #idDemanda"
    )
    fun deleteDemandaResponsavelById(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Sequencial do responsável") @PathVariable("sequencia") sequencia: Int,
        request: HttpServletRequest,
    ) {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        demandasService.deleteDemandaResponsavelById(idEmpresa, idDemanda, sequencia, usuario.id)
    }

    /**
     * Returns a map from a status key to the number of demands in that status for one company.
     * Jackson serializes it as a JSON object. For example, a status with three demands appears as
     * one key whose value is 3. The idEmpresa query parameter is required.
     */
    @Operation(
        summary = "Obtém resumo de demandas por status",
        description = "Retorna um mapa com a contagem de demandas por status para uma empresa específica"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Resumo obtido com sucesso")
    )
    @GetMapping("/resumo/status")
    fun findResumoDemandasByStatus(
        @Parameter(description = "ID da empresa") @RequestParam("idEmpresa") idEmpresa: Int,
    ): Map<String, Int> {
        return demandasService.findResumoDemandasByStatus(idEmpresa)
    }

    /**
     * Pages a company's FAQ entries, optionally narrowed by a search term that arrives as null
     * when absent.
     */
    @Operation(
        summary = "Lista perguntas frequentes",
        description = "Retorna uma lista paginada de perguntas frequentes com filtro opcional"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Perguntas frequentes listadas com sucesso")
    )
    @GetMapping("/perguntas-frequentes")
    fun findPerguntasFrequentes(
        @Parameter(description = "ID da empresa") @RequestParam("idEmpresa") idEmpresa: Int,
        @Parameter(description = "Termo de busca") @RequestParam(required = false) search: String?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<PerguntaFrequente> {
        return demandasService.findPerguntasFrequentes(idEmpresa, search, pageable)
    }

    /**
     * Reads one FAQ entry by id and returns it as the body.
     */
    @Operation(
        summary = "Busca uma pergunta frequente por ID",
        description = "Retorna uma pergunta frequente específica pelo seu ID"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Pergunta frequente encontrada com sucesso"),
        ApiResponse(responseCode = "404", description = "Pergunta frequente não encontrada")
    )
    @GetMapping("/perguntas-frequentes/{perguntaId}")
    fun findPerguntaFrequenteById(
        @Parameter(description = "ID da pergunta frequente") @PathVariable("perguntaId") perguntaId: Int,
    ): PerguntaFrequente {
        return demandasService.findPerguntaFrequenteById(perguntaId)
    }

    /**
     * Creates an FAQ entry from the validated DTO and the caller's id. The audit text embeds the
     * question text from dto.pergunta.
     */
    @Operation(
        summary = "Cria uma nova pergunta frequente",
        description = "Registra uma nova pergunta frequente no sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Pergunta frequente criada com sucesso")
    )
    @PostMapping("/perguntas-frequentes")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_PERGUNTA_FREQUENTE_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Pergunta frequente incluída: ' + #dto.pergunta"
    )
    fun createPerguntaFrequente(
        @Parameter(description = "Dados da pergunta frequente") @Valid @org.springframework.web.bind.annotation.RequestBody dto: CreatePerguntaFrequenteDTO,
        request: HttpServletRequest,
    ): PerguntaFrequente {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createPerguntaFrequente(dto, usuario.id)
    }

    /**
     * Updates the FAQ entry named in the path using UpdatePerguntaFrequenteDTO, which is a
     * separate type from the creation DTO. The caller's id is passed along with the update.
     */
    @Operation(
        summary = "Atualiza uma pergunta frequente",
        description = "Modifica os dados de uma pergunta frequente existente"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Pergunta frequente atualizada com sucesso"),
        ApiResponse(responseCode = "404", description = "Pergunta frequente não encontrada")
    )
    @PutMapping("/perguntas-frequentes/{perguntaId}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_PERGUNTA_FREQUENTE_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Pergunta frequente com id ' + #perguntaId + ' atualizada.'"
    )
    fun updatePerguntaFrequente(
        @Parameter(description = "ID da pergunta frequente") @PathVariable("perguntaId") perguntaId: Int,
        @Parameter(description = "Dados atualizados da pergunta frequente") @Valid @org.springframework.web.bind.annotation.RequestBody dto: UpdatePerguntaFrequenteDTO,
        request: HttpServletRequest,
    ): PerguntaFrequente {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.updatePerguntaFrequente(perguntaId, dto, usuario.id)
    }

    /**
     * Deletes an FAQ entry by id with no user lookup and answers 204.
     */
    @Operation(
        summary = "Remove uma pergunta frequente",
        description = "Exclui permanentemente uma pergunta frequente do sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Pergunta frequente excluída com sucesso"),
        ApiResponse(responseCode = "404", description = "Pergunta frequente não encontrada")
    )
    @DeleteMapping("/perguntas-frequentes/{perguntaId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_PERGUNTA_FREQUENTE_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Pergunta frequente com id ' + #perguntaId + ' removida.'"
    )
    fun deletePerguntaFrequente(
        @Parameter(description = "ID da pergunta frequente") @PathVariable("perguntaId") perguntaId: Int,
    ) {
        demandasService.deletePerguntaFrequente(perguntaId)
    }

    /**
     * Pages a company's Fale Conosco messages, with an optional search term passed as null when
     * absent.
     */
    @Operation(
        summary = "Lista mensagens de 'Fale Conosco'",
        description = "Retorna uma lista paginada de mensagens enviadas pelo 'Fale Conosco' com filtro opcional"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Mensagens listadas com sucesso")
    )
    @GetMapping("/fale-conosco")
    fun findFaleConosco(
        @Parameter(description = "ID da empresa") @RequestParam("idEmpresa") idEmpresa: Int,
        @Parameter(description = "Termo de busca") @RequestParam(required = false) search: String?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<FaleConosco> {
        return demandasService.findFaleConosco(idEmpresa, search, pageable)
    }

    /**
     * Reads a single Fale Conosco message by id and audits the lookup with that id.
     */
    @Operation(
        summary = "Busca uma mensagem de 'Fale Conosco' por ID",
        description = "Retorna uma mensagem específica enviada pelo 'Fale Conosco' pelo seu ID"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Mensagem encontrada com sucesso"),
        ApiResponse(responseCode = "404", description = "Mensagem não encontrada")
    )
    @GetMapping("/fale-conosco/{idFaleConosco}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_FALE_CONOSCO_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Mensagem Fale Conosco consultada pelo ID: ' + #idFaleConosco"
    )
    fun findFaleConoscoById(
        @Parameter(description = "ID da mensagem") @PathVariable("idFaleConosco") idFaleConosco: Int,
    ): FaleConosco {
        return demandasService.findFaleConoscoById(idFaleConosco)
    }

    /**
     * Stores a Fale Conosco message for the caller. The user is found with getUsuarioByJWT rather
     * than getPrivateUsuarioByJWT. This endpoint always passes null as the service's last
     * argument, and the service decides what an empty value there means. The audit text embeds
     * dto.assunto.
     */
    @Operation(
        summary = "Cria uma nova mensagem de 'Fale Conosco'",
        description = "Registra uma nova mensagem enviada pelo 'Fale Conosco'"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Mensagem criada com sucesso")
    )
    @PostMapping("/fale-conosco")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_FALE_CONOSCO_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Mensagem Fale Conosco incluída: ' + #dto.assunto"
    )
    fun createFaleConosco(
        @Parameter(description = "Dados da mensagem") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveFaleConoscoDTO,
        request: HttpServletRequest,
    ): FaleConosco {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createFaleConosco(dto, usuario.id, null)
    }

    /**
     * Updates the message named in the path. It uses the same SaveFaleConoscoDTO as creation, so
     * both operations share its validation. As in createFaleConosco, the user comes from
     * getUsuarioByJWT and the last service argument is null.
     */
    @Operation(
        summary = "Atualiza uma mensagem de 'Fale Conosco'",
        description = "Modifica os dados de uma mensagem enviada pelo 'Fale Conosco'"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Mensagem atualizada com sucesso"),
        ApiResponse(responseCode = "404", description = "Mensagem não encontrada")
    )
    @PutMapping("/fale-conosco/{faleConoscoId}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_FALE_CONOSCO_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Mensagem Fale Conosco com id ' + #faleConoscoId + ' atualizada.'"
    )
    fun updateFaleConosco(
        @Parameter(description = "ID da mensagem") @PathVariable("faleConoscoId") faleConoscoId: Int,
        @Parameter(description = "Dados atualizados da mensagem") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveFaleConoscoDTO,
        request: HttpServletRequest,
    ): FaleConosco {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.updateFaleConosco(faleConoscoId, dto, usuario.id, null)
    }

    /**
     * Deletes a Fale Conosco message by id and returns 204 with an empty body.
     */
    @Operation(
        summary = "Remove uma mensagem de 'Fale Conosco'",
        description = "Exclui permanentemente uma mensagem enviada pelo 'Fale Conosco'"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Mensagem excluída com sucesso"),
        ApiResponse(responseCode = "404", description = "Mensagem não encontrada")
    )
    @DeleteMapping("/fale-conosco/{idFaleConosco}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_FALE_CONOSCO_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Mensagem Fale Conosco com id ' + #idFaleConosco + ' removida.'"
    )
    fun deleteFaleConosco(@Parameter(description = "ID da mensagem") @PathVariable("idFaleConosco") idFaleConosco: Int) {
        demandasService.deleteFaleConosco(idFaleConosco)
    }

    /**
     * Reads one attachment by company, demand and seqAnexo. versao is an optional query parameter.
     * /1/7/anexos/2 passes null, while /1/7/anexos/2?versao=3 passes 3, and the service decides
     * what a null version selects.
     */
    @Operation(
        summary = "Busca um anexo por ID",
        description = "Retorna um anexo específico associado a uma demanda pelo seu ID"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Anexo encontrado com sucesso"),
        ApiResponse(responseCode = "404", description = "Anexo não encontrado")
    )
    @GetMapping("/{idEmpresa}/{idDemanda}/anexos/{seqAnexo}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_ANEXO_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Anexo consultado pelo ID: ' + #seqAnexo + ' da demanda ' + #idDemanda + ' da empresa ' + #idEmpresa"
    )
    fun findAnexoById(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Sequencia do anexo") @PathVariable("seqAnexo") seqAnexo: Int,
        @Parameter(description = "Versão do anexo") @RequestParam(required = false) versao: Int?,
    ): DemandaAnexo {
        return demandasService.findAnexoById(idEmpresa, idDemanda, seqAnexo, versao)
    }

    /**
     * Pages all attachments of one demand. Only company and demand identify the set, and the
     * paging parameters decide which slice is returned.
     */
    @Operation(
        summary = "Lista anexos de uma demanda",
        description = "Retorna uma lista paginada de anexos associados a uma demanda específica"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Anexos listados com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @GetMapping("/{idEmpresa}/{idDemanda}/anexos")
    fun findAnexosByDemandaId(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<DemandaAnexo> {
        return demandasService.findAnexosByDemandaId(idEmpresa, idDemanda, pageable)
    }

    /**
     * Uploads one file as an attachment of a demand. tipoAnexo is a required request parameter,
     * which Spring also reads from a form field of the multipart request. file is a required part.
     * Omitting either one yields 400 before the service runs. The caller's id is resolved first,
     * and the audit text records both the demand and the attachment type.
     */
    @Operation(
        summary = "Cria um novo anexo para uma demanda",
        description = "Adiciona um novo anexo a uma demanda específica"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Anexo criado com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @PostMapping("/{idEmpresa}/{idDemanda}/anexos")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_ANEXO_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Anexo incluído na demanda com id ' + #idDemanda + ' do tipo ' + #tipoAnexo"
    )
    fun createAnexo(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Tipo do anexo") @RequestParam("tipoAnexo") tipoAnexo: String,
        @Parameter(description = "Arquivo anexado") @RequestPart("file") file: MultipartFile,
        request: HttpServletRequest,
    ): DemandaAnexo {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createAnexo(idEmpresa, idDemanda, tipoAnexo, file, usuario.id)
    }

    /**
     * Deletes one attachment identified by company, demand and seqAnexo. The optional versao is
     * forwarded as null when absent, and this endpoint always passes null as the service's last
     * argument. The caller's id goes along, and success returns 204.
     */
    @Operation(
        summary = "Remove um anexo de uma demanda",
        description = "Exclui um anexo específico associado a uma demanda"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Anexo removido com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda ou anexo não encontrado")
    )
    @DeleteMapping("/{idEmpresa}/{idDemanda}/anexos/{seqAnexo}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_ANEXO_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Anexo com sequencial ' + #seqAnexo + ' removido da demanda com id ' + #idDemanda"
    )
    fun deleteAnexo(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Sequencial do anexo") @PathVariable("seqAnexo") seqAnexo: Int,
        @Parameter(description = "Versão do anexo") @RequestParam(required = false) versao: Int?,
        request: HttpServletRequest
    ) {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        demandasService.deleteAnexo(idEmpresa, idDemanda, seqAnexo, versao, usuario.id, null)
    }

    /**
     * Lists attachments across several companies and attachment types. Both lists are required and
     * may be given as repeated keys or as comma-separated values. For example,
     * ?empresas=1,2&tiposAnexo=X binds empresas to [1, 2] and tiposAnexo to a one-element list. A
     * non-numeric entry in empresas fails conversion and Spring rejects the request.
     */
    @Operation(
        summary = "Lista anexos por tipo",
        description = "Retorna uma lista paginada de anexos filtrados por tipo e empresas"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Anexos listados com sucesso")
    )
    @GetMapping("/anexos")
    fun findAnexosByTipo(
        @Parameter(description = "Lista de IDs das empresas") @RequestParam("empresas") empresas: List<Int>,
        @Parameter(description = "Lista de tipos de anexo") @RequestParam("tiposAnexo") tiposAnexo: List<String>,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<DemandaAnexo> {
        return demandasService.findAnexosByTipo(empresas, tiposAnexo, pageable)
    }

    /**
     * Pages the third-party controls linked to one demand, selected by company and demand id.
     */
    @Operation(
        summary = "Lista controles de terceiros associados a uma demanda",
        description = "Retorna uma lista paginada de controles de terceiros associados a uma demanda específica"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Controles de terceiros listados com sucesso"),
        ApiResponse(responseCode = "404", description = "Demanda não encontrada")
    )
    @GetMapping("/{idEmpresa}/{idDemanda}/controles-terceiros")
    fun findControlesTerceirosByDemandaId(
        @Parameter(description = "ID da empresa") @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(description = "ID da demanda") @PathVariable("idDemanda") idDemanda: Int,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<DemandaControleTerceiro> {
        return demandasService.findControlesTerceirosByDemandaId(idEmpresa, idDemanda, pageable)
    }

    /**
     * The body binds directly to the DemandaControleTerceiro entity instead of a DTO. Validation
     * therefore uses whatever constraints the entity itself declares. The audit expression reads
     * controle.id.idDemanda from the request body, so the recorded demand id is the one the client
     * sent, not one taken from the saved result. The caller's id is resolved before the service
     * call.
     */
    @Operation(
        summary = "Salva um controle de terceiro",
        description = "Registra ou atualiza um controle de terceiro associado a uma demanda"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Controle de terceiro salvo com sucesso")
    )
    @PostMapping("/controles-terceiros")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_CONTROLE_TERCEIRO_SALVAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Controle de terceiro salvo para a demanda com id ' + #controle.id.idDemanda"
    )
    fun saveControleTerceiro(
        @Parameter(description = "Dados do controle de terceiro") @Valid @org.springframework.web.bind.annotation.RequestBody controle: DemandaControleTerceiro,
        request: HttpServletRequest,
    ): DemandaControleTerceiro {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.saveControleTerceiro(controle, usuario.id)
    }

    /**
     * Reads a single status by id and audits the lookup.
     */
    @Operation(
        summary = "Busca um status por ID",
        description = "Retorna um status específico pelo seu identificador"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Status encontrado com sucesso"),
        ApiResponse(responseCode = "404", description = "Status não encontrado")
    )
    @GetMapping("/status/{id}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_STATUS_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Status de demanda consultado pelo ID: ' + #id"
    )
    fun findStatusById(@Parameter(description = "ID do status") @PathVariable("id") id: Int): DemandaStatus {
        return demandasService.findStatusById(id)
    }

    /**
     * Pages the statuses of a company. The optional search term and status code are passed as null
     * when absent. status is a single Char: a value longer than one character cannot be converted
     * and is rejected with 400.
     */
    @Operation(
        summary = "Lista todos os status",
        description = "Retorna uma lista paginada de status com filtro opcional por empresa e termo de busca"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Lista de status retornada com sucesso")
    )
    @GetMapping("/status")
    fun findStatus(
        @Parameter(description = "ID da empresa") @RequestParam("idEmpresa") idEmpresa: Int,
        @Parameter(description = "Termo de busca opcional") @RequestParam("search", required = false) search: String?,
        @Parameter(description = "Código do status opcional") @RequestParam("status", required = false) status: Char?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable
    ): Page<DemandaStatus> {
        return demandasService.findStatus(idEmpresa, search, status, pageable)
    }

    /**
     * Creates a status from a validated SaveStatusDTO. updateStatus uses the same DTO type, so any
     * constraint on it applies to both. The audit text embeds dto.descricao.
     */
    @Operation(
        summary = "Cria um novo status",
        description = "Registra um novo status no sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Status criado com sucesso")
    )
    @PostMapping("/status")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_STATUS_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Status de demanda incluído: ' + #dto.descricao"
    )
    fun createStatus(
        @Parameter(description = "Dados do status a ser criado") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveStatusDTO,
        request: HttpServletRequest
    ): DemandaStatus {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.createStatus(dto, usuario.id)
    }

    /**
     * Updates the status named in the path using the shared SaveStatusDTO and the caller's id.
     */
    @Operation(
        summary = "Atualiza um status",
        description = "Modifica os dados de um status existente"
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Status atualizado com sucesso"),
        ApiResponse(responseCode = "404", description = "Status não encontrado")
    )
    @PutMapping("/status/{id}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_STATUS_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Status de demanda com id ' + #id + ' atualizado.'"
    )
    fun updateStatus(
        @Parameter(description = "ID do status") @PathVariable("id") id: Int,
        @Parameter(description = "Dados atualizados do status") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveStatusDTO,
        request: HttpServletRequest,
    ): DemandaStatus {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return demandasService.updateStatus(id, dto, usuario.id)
    }

    /**
     * Deletes a status by id with no user lookup. The literal status segment makes Spring route
     * DELETE /status/3 here rather than to the two-variable demand delete.
     */
    @Operation(
        summary = "Remove um status",
        description = "Exclui permanentemente um status do sistema"
    )
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Status excluído com sucesso"),
        ApiResponse(responseCode = "404", description = "Status não encontrado")
    )
    @DeleteMapping("/status/{id}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_STATUS_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Status de demanda com id ' + #id + ' removido.'"
    )
    fun deleteStatus(@Parameter(description = "ID do status") @PathVariable("id") id: Int) {
        demandasService.deleteStatus(id)
    }

    @GetMapping("/tipos")
    fun findTipos(
        @RequestParam("idEmpresa") idEmpresa: Int,
        @RequestParam("idObjetivo") idObjetivo: Int?,
        @RequestParam("search", required = false) search: String?,
        pageable: Pageable,
    ): Page<DemandaTipo> {
        return demandasService.findTipos(idEmpresa, idObjetivo, search, pageable)
    }

    /**
     * Reads a single type by id and audits the lookup with tipoId.
     */
    @GetMapping("/tipos/{tipoId}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_TIPO_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Tipo de demanda consultado pelo ID: ' + #tipoId"
    )
    fun findTipoById(@PathVariable("tipoId") tipoId: Int): DemandaTipo {
        return demandasService.findTipoById(tipoId)
    }

    /**
     * The type and area writes signal a missing user with
     * ErrorCodeException(ErrorCode.USER_UNAUTHORIZED) instead of ResponseStatusException. The HTTP
     * response is therefore whatever the application maps that exception to, not the fixed 401 and
     * message used by the handlers above. Otherwise this creates a type from the validated DTO
     * with the caller's id.
     */
    @PostMapping("/tipos")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_TIPO_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Tipo de demanda incluído: ' + #dto.descricao"
    )
    fun createTipo(@org.springframework.web.bind.annotation.RequestBody @Valid dto: CreateDemandaTipoDTO, request: HttpServletRequest): DemandaTipo {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return demandasService.createTipo(dto, usuario.id)
    }

    /**
     * Updates the type named in the path using UpdateDemandaTipoDTO, a separate type from the
     * creation DTO. Like createTipo, it throws ErrorCodeException when no user is found.
     */
    @PutMapping("/tipos/{idTipo}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_TIPO_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Tipo de demanda com id ' + #idTipo + ' atualizado.'"
    )
    fun updateTipo(@PathVariable("idTipo") idTipo: Int, @org.springframework.web.bind.annotation.RequestBody @Valid dto: UpdateDemandaTipoDTO, request: HttpServletRequest) : DemandaTipo {

        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return demandasService.updateTipo(idTipo, dto, usuario.id)
    }

    /**
     * The path variable here is tipoId, while the update route names it idTipo. Each audit
     * expression must use its own method's name. Deletion resolves no user and answers 204.
     */
    @DeleteMapping("/tipos/{tipoId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_TIPO_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Tipo de demanda com id ' + #tipoId + ' removido.'"
    )
    fun deleteTipoById(@PathVariable("tipoId") tipoId: Int) {
        demandasService.deleteTipo(tipoId)
    }

    /**
     * Pages a company's demand areas, with an optional search term passed as null when absent.
     */
    @GetMapping("/areas")
    fun findAreas(
        @RequestParam("idEmpresa") idEmpresa: Int,
        @RequestParam("search", required = false) search: String?,
        pageable: Pageable,
    ): Page<DemandaArea> {
        return demandasService.findAreas(idEmpresa, search, pageable)
    }

    /**
     * Reads a single area by id and audits the lookup with areaId.
     */
    @GetMapping("/areas/{areaId}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_AREA_CONSULTAR_POR_ID,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Área de demanda consultada pelo ID: ' + #areaId"
    )
    fun findAreaById(@PathVariable("areaId") areaId: Int): DemandaArea {
        return demandasService.findAreaById(areaId)
    }

    /**
     * Creates an area from the validated CreateDemandaAreaDTO and the caller's id. A missing user
     * ends the request through ErrorCodeException, as for types.
     */
    @PostMapping("/areas")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_AREA_INCLUIR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Área de demanda incluída: ' + #dto.descricao"
    )
    fun createArea(@org.springframework.web.bind.annotation.RequestBody @Valid dto: CreateDemandaAreaDTO, request: HttpServletRequest): DemandaArea {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return demandasService.createArea(dto, usuario.id)
    }

    /**
     * Updates the area named in the path using UpdateDemandaAreaDTO and the caller's id. It uses
     * the same ErrorCodeException for a missing user.
     */
    @PutMapping("/areas/{idArea}")
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_AREA_MODIFICAR,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Área de demanda com id ' + #idArea + ' atualizada.'"
    )
    fun updateArea(@PathVariable("idArea") idArea: Int, @org.springframework.web.bind.annotation.RequestBody @Valid dto: UpdateDemandaAreaDTO, request: HttpServletRequest): DemandaArea {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return demandasService.updateArea(idArea, dto, usuario.id)
    }

    @Operation(summary = "Deleta uma área da demanda", description = "Deleta uma área da demanda")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Área deletada com sucesso"),
        ApiResponse(responseCode = "404", description = "Área não encontrado")
    )
    @DeleteMapping("/areas/{areaId}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.DEMANDA_AREA_REMOVER,
        modulo = TipoModulo.DEMANDAS,
        descricao = "'Área de demanda com id ' + #areaId + ' removida.'"
    )
    fun deleteAreaById(@PathVariable("areaId") areaId: Int) {
        demandasService.deleteArea(areaId)
    }

}
