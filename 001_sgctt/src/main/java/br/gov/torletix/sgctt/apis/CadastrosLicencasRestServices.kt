/*
 * Exposes the licence module's lookup tables over REST under /api/v1/cadastros/licencas. It covers
 * six entities: StatusLicenca, CaraterCondicionante, StatusCondicionante, PrioridadePlanoAcao,
 * TipoPlanoAcao and StatusPlanoAcao, each with create, edit, get by id, paged list and delete.
 * Every handler follows one path: resolve the caller with getUsuarioByJWT, throw
 * ErrorCodeException(USER_UNAUTHORIZED) when that yields null, and otherwise delegate straight to
 * CadastrosLicencaService and return its result unchanged. Only create and edit hand the caller's
 * id to the service; reads and deletes use the user solely as a gate. Create, edit and delete
 * carry @Auditable with module AMBIENTAL and an entity-specific event, while the two read handlers
 * per entity are not audited.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser
import br.gov.torletix.sgctt.core.dto.licencas.CreateCaraterCondicionanteDTO
import br.gov.torletix.sgctt.core.dto.licencas.CreatePrioridadePlanoAcaoDTO
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusCondicionanteDTO
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusLicencaDTO
import br.gov.torletix.sgctt.core.dto.licencas.CreateStatusPlanoAcaoDTO
import br.gov.torletix.sgctt.core.dto.licencas.CreateTipoPlanoAcaoDTO
import br.gov.torletix.sgctt.licencas.CaraterCondicionante
import br.gov.torletix.sgctt.licencas.PrioridadePlanoAcao
import br.gov.torletix.sgctt.licencas.StatusCondicionante
import br.gov.torletix.sgctt.licencas.StatusLicenca
import br.gov.torletix.sgctt.licencas.StatusPlanoAcao
import br.gov.torletix.sgctt.licencas.TipoPlanoAcao
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastrosLicencaService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

/**
 * OpenAPI grouping for every operation in this controller; the tag name is the section heading
 * under which these thirty endpoints appear in the generated API docs.
 */
@Tag(
    name = "Cadastros Licenças v1",
    description = "REST Services para Cadastros de Licenças Ambientais v1"
)
@Validated
@RestController
@RequestMapping(value = ["/api/v1/cadastros/licencas"])
class CadastrosLicencasRestServices(
    private val segurancaService: SegurancaService,
    private val cadastrosLicencaService: CadastrosLicencaService
) : BaseRestService(segurancaService) {

    @Operation(
        summary = "Cria um Status de Licenças.",
        description = "REST contendo criação de Status para utilização em Licenças."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "201", description = "Retorna o Status Licença criado.")]
    )
    /**
     * This descricao reads #context.result.descricao, so it depends on the value this method returns.
     * StatusLicenca must keep a descricao property for the audit text to build. Every create endpoint
     * below follows the same rule for its own entity.
     */
    @PostMapping("/status")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de licença incluído: ' + #context.result.descricao"
    )
    /**
     * Create flow for StatusLicenca: the validated DTO and the caller's id go to the service, and
     * the entity it returns is sent back as the response body unchanged.
     */
    fun createStatusLicenca(
        @Valid @RequestBody dto: CreateStatusLicencaDTO,
        request: HttpServletRequest
    ): StatusLicenca {
        // The user is looked up before anything else, so a request without a resolvable user never
        // reaches the service; null is the one outcome this handler treats as a failure.
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            // The smart cast after the null check lets usuario.id be read with no second check;
            // the service receives the caller's id alongside the DTO.
            return cadastrosLicencaService.createStatusLicenca(dto, usuario.id)
        } else {
            // Every handler in this class throws this same ErrorCodeException for a missing user,
            // so a single mapping of ErrorCode.USER_UNAUTHORIZED to a response covers all thirty
            // endpoints alike.
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Edita um Status de Licenças.",
        description = "REST contendo edição de Status para utilização em Licenças."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna o Status Licença editado.")]
    )
    /**
     * The target id comes from the URL while the body reuses CreateStatusLicencaDTO, so edit
     * accepts the same fields and the same validation as create. The audit text is built from the
     * path id, not from the result: PUT .../status/7 is recorded as 'Status de licença com id 7
     * atualizado.'
     */
    @PutMapping("/status/{idStatusLicenca}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de licença com id ' + #idStatusLicenca + ' atualizado.'"
    )
    fun editStatusLicenca(
        @Valid @RequestBody dto: CreateStatusLicencaDTO,
        @PathVariable("idStatusLicenca") idStatusLicenca: Int,
        request: HttpServletRequest
    ): StatusLicenca {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            // Argument order is DTO, target id, caller id; every edit handler below calls the
            // service in this same order.
            return cadastrosLicencaService.editStatusLicenca(dto, idStatusLicenca, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna um Status de Licenças.",
        description = "REST contendo retorno de Status para utilização em Licenças de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "200",
            description = "Retorna o Status Licença de acordo com seu identificador."
        )]
    )
    @GetMapping("/status/{idStatusLicenca}")
    fun getStatusLicencaById(
        @PathVariable("idStatusLicenca") idStatusLicenca: Int,
        request: HttpServletRequest
    ): StatusLicenca {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            // What happens for an id with no matching record is decided entirely by the service;
            // this handler adds no check of its own.
            return cadastrosLicencaService.getStatusLicencaById(idStatusLicenca)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna os Status de Licenças paginados.",
        description = "REST paginado contendo retorno de Status para utilização em Licenças."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna os Status Licença.")]
    )
    /**
     * Spring builds the Pageable from the page, size and sort query parameters, and search arrives
     * as null when absent. For example, GET .../status?search=ativo&page=0&size=10 passes 'ativo'
     * and the first page of ten.
     */
    @GetMapping("/status")
    fun getStatusLicenca(
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
        request: HttpServletRequest
    ): Page<StatusLicenca> {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            // Both search and pageable reach the service untouched, so the filtering and the
            // handling of a null or blank search happen there.
            return cadastrosLicencaService.getStatusLicenca(search, pageable)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Deleta Status de Licenças de acordo com seu identificador.",
        description = "REST para deleção de um Status de Licenças de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200")]
    )
    /**
     * Delete returns no body; with a Unit handler and no exception Spring answers with the 200
     * documented above.
     */
    @DeleteMapping("/status/{idStatusLicenca}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de licença com id ' + #idStatusLicenca + ' removido.'"
    )
    /**
     * There is no returned entity to read from here, so removal audit text can only use the path
     * id, e.g. 'Status de licença com id 7 removido.'
     */
    fun deleteStatusLicenca(
        @PathVariable("idStatusLicenca") idStatusLicenca: Int,
        request: HttpServletRequest
    ) {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            // Returning the service call's Unit result just ends the method; the caller's id is
            // not passed to deletes.
            return cadastrosLicencaService.deleteStatusLicenca(idStatusLicenca)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Cria um Carater de Condicionante.",
        description = "REST contendo criação de Carater de Condicionante."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "201", description = "Retorna o Carater de Condicionante criado.")]
    )
    /**
     * Routes use camelCase segments; all five handlers for this entity share the
     * /caraterCondicionante prefix.
     */
    @PostMapping("/caraterCondicionante")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CARATER_CONDICIONANTE_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Caráter de condicionante incluído: ' + #context.result.descricao"
    )
    /**
     * Audit example: if the service returns an entity whose descricao is 'Obrigatório', the
     * recorded text is 'Caráter de condicionante incluído: Obrigatório'.
     */
    fun createCaraterCondicionante(
        @Valid @RequestBody dto: CreateCaraterCondicionanteDTO,
        request: HttpServletRequest
    ): CaraterCondicionante {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.createCaraterCondicionante(dto, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Edita um Carater de Condicionante.",
        description = "REST contendo edição de Carater de Condicionante."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna o Carater de Condicionante editado.")]
    )
    /**
     * Same edit path as for StatusLicenca: the path id selects the record, and the create DTO
     * supplies the new values after validation.
     */
    @PutMapping("/caraterCondicionante/{idCaraterCondicionante}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CARATER_CONDICIONANTE_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Caráter de condicionante com id ' + #idCaraterCondicionante + ' atualizado.'"
    )
    /**
     * The path variable name, the Kotlin parameter name and the #idCaraterCondicionante in the
     * audit expression must stay identical for the description to resolve.
     */
    fun editCaraterCondicionante(
        @Valid @RequestBody dto: CreateCaraterCondicionanteDTO,
        @PathVariable("idCaraterCondicionante") idCaraterCondicionante: Int,
        request: HttpServletRequest
    ): CaraterCondicionante {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            // The caller's id travels with edits as well as creates, so the service gets the user
            // behind each change.
            return cadastrosLicencaService.editCaraterCondicionante(dto, idCaraterCondicionante, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna um Carater de Condicionante.",
        description = "REST contendo retorno de Carater de Condicionante de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "200",
            description = "Retorna o Caráter Condicionante de acordo com seu identificador."
        )]
    )
    /**
     * Get by id returns the service's CaraterCondicionante as is; the user check is the only logic
     * in the controller.
     */
    @GetMapping("/caraterCondicionante/{idCaraterCondicionante}")
    fun getCaraterCondicionanteById(
        @PathVariable("idCaraterCondicionante") idCaraterCondicionante: Int,
        request: HttpServletRequest
    ): CaraterCondicionante {
        // A non-numeric path segment fails Int conversion during Spring's binding, before this
        // lookup runs.
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getCaraterCondicionanteById(idCaraterCondicionante)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna os Caráteres de Condicionante paginados.",
        description = "REST paginado contendo retorno de Caráteres de Condicionante."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna os Caráteres de Condicionante.")]
    )
    /**
     * Same contract as the StatusLicenca listing: optional search plus Pageable, returning a
     * Spring Data Page that carries both the content and the paging metadata.
     */
    @GetMapping("/caraterCondicionante")
    fun getCaraterCondicionante(
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
        request: HttpServletRequest
    ): Page<CaraterCondicionante> {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getCaraterCondicionante(search, pageable)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Deleta Caráter de Condicionante de acordo com seu identificador.",
        description = "REST para deleção de um Status de Licenças de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200")]
    )
    /**
     * Event and text are paired per action. REMOVER here uses the path id, so deleting id 3
     * records 'Caráter de condicionante com id 3 removido.'
     */
    @DeleteMapping("/caraterCondicionante/{idCaraterCondicionante}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_CARATER_CONDICIONANTE_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Caráter de condicionante com id ' + #idCaraterCondicionante + ' removido.'"
    )
    fun deleteCaraterCondicionante(
        @PathVariable("idCaraterCondicionante") idCaraterCondicionante: Int,
        request: HttpServletRequest
    ) {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            // The service receives only the id; nothing from the request body or the user goes
            // into a delete.
            return cadastrosLicencaService.deleteCaraterCondicionante(idCaraterCondicionante)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Cria um Status de Condicionante.",
        description = "REST contendo criação de Status de Condicionante."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "201", description = "Retorna o Status de Condicionante criado.")]
    )
    /**
     * /statusCondicionante is a separate segment from /status used for StatusLicenca, so the two
     * entities never share a route.
     */
    @PostMapping("/statusCondicionante")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_CONDICIONANTE_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de condicionante incluído: ' + #context.result.descricao"
    )
    /**
     * LICENCA_STATUS_CONDICIONANTE_INCLUIR tags this create in the audit trail; each entity and
     * action in this class uses its own TipoEventoAuditoria value.
     */
    fun createStatusCondicionante(
        @Valid @RequestBody dto: CreateStatusCondicionanteDTO,
        request: HttpServletRequest
    ): StatusCondicionante {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.createStatusCondicionante(dto, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Edita um Status de Condicionante.",
        description = "REST contendo edição de Status de Condicionante."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna o Status de Condicionante editado.")]
    )
    @PutMapping("/statusCondicionante/{idStatusCondicionante}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_CONDICIONANTE_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de condicionante com id ' + #idStatusCondicionante + ' atualizado.'"
    )
    /**
     * The body parameter comes before the path id in every edit handler. Spring binds by
     * annotation, not position, so the order only matters for the service call below.
     */
    fun editStatusCondicionante(
        @Valid @RequestBody dto: CreateStatusCondicionanteDTO,
        @PathVariable("idStatusCondicionante") idStatusCondicionante: Int,
        request: HttpServletRequest
    ): StatusCondicionante {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.editStatusCondicionante(dto, idStatusCondicionante, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna um Status de Condicionante.",
        description = "REST contendo retorno de Status de Condicionante de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "200",
            description = "Retorna o Status de Condicionante de acordo com seu identificador."
        )]
    )
    /**
     * Unlike the write handlers, this one needs no audit variables, so its parameter names are
     * free of the SpEL coupling.
     */
    @GetMapping("/statusCondicionante/{idStatusCondicionante}")
    fun getStatusCondicionanteById(
        @PathVariable("idStatusCondicionante") idStatusCondicionante: Int,
        request: HttpServletRequest
    ): StatusCondicionante {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getStatusCondicionanteById(idStatusCondicionante)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna os Status de Condicionante paginados.",
        description = "REST paginado contendo retorno de Status de Condicionante."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna os Status de Condicionante.")]
    )
    /**
     * Returns a Page<StatusCondicionante> straight from the service; page size limits and sort
     * validation, if any, live outside this method.
     */
    @GetMapping("/statusCondicionante")
    fun getStatusCondicionante(
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
        request: HttpServletRequest
    ): Page<StatusCondicionante> {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getStatusCondicionante(search, pageable)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Deleta um Status de Condicionante de acordo com seu identificador.",
        description = "REST para deleção de um Status de Condicionante de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200")]
    )
    /**
     * Deleting a StatusCondicionante records 'Status de condicionante com id N removido.' with N
     * taken from the URL.
     */
    @DeleteMapping("/statusCondicionante/{idStatusCondicionante}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_CONDICIONANTE_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de condicionante com id ' + #idStatusCondicionante + ' removido.'"
    )
    fun deleteStatusCondicionante(
        @PathVariable("idStatusCondicionante") idStatusCondicionante: Int,
        request: HttpServletRequest
    ) {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.deleteStatusCondicionante(idStatusCondicionante)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Cria uma Prioridade de Plano de Ação.",
        description = "REST contendo criação de Prioridade de Plano de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "201",
            description = "Retorna a Prioridade de Plano de Ação criada."
        )]
    )
    /**
     * Prioridade endpoints mirror the others; only the DTO and entity types and the feminine forms
     * in the audit text ('incluída', 'atualizada', 'removida') differ.
     */
    @PostMapping("/prioridadePlanoAcao")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_PRIORIDADE_PLANO_ACAO_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Prioridade de plano de ação incluída: ' + #context.result.descricao"
    )
    /**
     * Resolves the caller, then passes the validated CreatePrioridadePlanoAcaoDTO with the
     * caller's id to the service; the returned PrioridadePlanoAcao supplies descricao for the
     * audit line.
     */
    fun createPrioridadePlanoAcao(
        @Valid @RequestBody dto: CreatePrioridadePlanoAcaoDTO,
        request: HttpServletRequest
    ): PrioridadePlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
        return cadastrosLicencaService.createPrioridadePlanoAcao(dto, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Edita uma Prioridade de Plano de Ação.",
        description = "REST contendo edição de uma Prioridade de Plano de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna uma Prioridade de Plano de Ação editada.")]
    )
    /**
     * Editing id 5 is recorded as 'Prioridade de plano de ação com id 5 atualizada.'
     */
    @PutMapping("/prioridadePlanoAcao/{idPrioridadePlanoAcao}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_PRIORIDADE_PLANO_ACAO_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Prioridade de plano de ação com id ' + #idPrioridadePlanoAcao + ' atualizada.'"
    )
    /**
     * The same CreatePrioridadePlanoAcaoDTO serves both create and edit, so a constraint added to
     * that DTO applies to both endpoints.
     */
    fun editPrioridadePlanoAcao(
        @Valid @RequestBody dto: CreatePrioridadePlanoAcaoDTO,
        @PathVariable("idPrioridadePlanoAcao") idPrioridadePlanoAcao: Int,
        request: HttpServletRequest
    ): PrioridadePlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.editPrioridadePlanoAcao(dto, idPrioridadePlanoAcao, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna uma Prioridade de Plano de Ação.",
        description = "REST contendo retorno de uma Prioridade de Plano de Ação de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "200",
            description = "Retorna uma Prioridade de Plano de Ação de acordo com seu identificador."
        )]
    )
    /**
     * The user gate applies to reads too: an anonymous GET on a single priority is refused with
     * USER_UNAUTHORIZED even though nothing is changed.
     */
    @GetMapping("/prioridadePlanoAcao/{idPrioridadePlanoAcao}")
    fun getPrioridadePlanoAcaoById(
        @PathVariable("idPrioridadePlanoAcao") idPrioridadePlanoAcao: Int,
        request: HttpServletRequest
    ): PrioridadePlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getPrioridadePlanoAcaoById(idPrioridadePlanoAcao)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna as Prioridades de Planos de Ação paginados.",
        description = "REST paginado contendo retorno de Prioridades de Planos de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna as Prioridades de Planos de Ação.")]
    )
    /**
     * The search value is not trimmed or checked here; an empty ?search= reaches the service as an
     * empty string, not as null.
     */
    @GetMapping("/prioridadePlanoAcao")
    fun getPrioridadePlanoAcao(
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
        request: HttpServletRequest
    ): Page<PrioridadePlanoAcao> {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getPrioridadePlanoAcao(search, pageable)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Deleta uma Prioridade de Plano de Ação de acordo com seu identificador.",
        description = "REST para deleção de Prioridade de Plano de Ação de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200")]
    )
    /**
     * Removal audit uses LICENCA_PRIORIDADE_PLANO_ACAO_REMOVER with the path id as its only
     * variable.
     */
    @DeleteMapping("/prioridadePlanoAcao/{idPrioridadePlanoAcao}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_PRIORIDADE_PLANO_ACAO_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Prioridade de plano de ação com id ' + #idPrioridadePlanoAcao + ' removida.'"
    )
    fun deletePrioridadePlanoAcao(
        @PathVariable("idPrioridadePlanoAcao") idPrioridadePlanoAcao: Int,
        request: HttpServletRequest
    ) {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.deletePrioridadePlanoAcao(idPrioridadePlanoAcao)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Cria um Tipo de Plano de Ação.",
        description = "REST contendo criação de Tipo de Plano de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "201",
            description = "Retorna o Tipo de Plano de Ação criado."
        )]
    )
    /**
     * Tipo de plano de ação follows the same five-operation layout under /tipoPlanoAcao.
     */
    @PostMapping("/tipoPlanoAcao")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_TIPO_PLANO_ACAO_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Tipo de plano de ação incluído: ' + #context.result.descricao"
    )
    /**
     * With descricao 'Corretivo' in the returned entity, the audit text becomes 'Tipo de plano de
     * ação incluído: Corretivo'.
     */
    fun createTipoPlanoAcao(
        @Valid @RequestBody dto: CreateTipoPlanoAcaoDTO,
        request: HttpServletRequest
    ): TipoPlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
        return cadastrosLicencaService.createTipoPlanoAcao(dto, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Edita um Tipo de Plano de Ação.",
        description = "REST contendo edição de um Tipo de Plano de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna um Tipo de Plano de Ação editado.")]
    )
    /**
     * The path id in the URL decides which record the service edits; the DTO carries no id that
     * could override it here.
     */
    @PutMapping("/tipoPlanoAcao/{idTipoPlanoAcao}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_TIPO_PLANO_ACAO_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Tipo de plano de ação com id ' + #idTipoPlanoAcao + ' atualizado.'"
    )
    /**
     * Validation of CreateTipoPlanoAcaoDTO runs before the user lookup, so an invalid body is
     * rejected even for a caller who could not be resolved.
     */
    fun editTipoPlanoAcao(
        @Valid @RequestBody dto: CreateTipoPlanoAcaoDTO,
        @PathVariable("idTipoPlanoAcao") idTipoPlanoAcao: Int,
        request: HttpServletRequest
    ): TipoPlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.editTipoPlanoAcao(dto, idTipoPlanoAcao, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna um Tipo de Plano de Ação.",
        description = "REST contendo retorno de um Tipo de Plano de Ação de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "200",
            description = "Retorna um Tipo de Plano de Ação de acordo com seu identificador."
        )]
    )
    /**
     * Read-only lookup with no audit event; the returned TipoPlanoAcao is serialized as the
     * response.
     */
    @GetMapping("/tipoPlanoAcao/{idTipoPlanoAcao}")
    fun getTipoPlanoAcaoById(
        @PathVariable("idTipoPlanoAcao") idTipoPlanoAcao: Int,
        request: HttpServletRequest
    ): TipoPlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getTipoPlanoAcaoById(idTipoPlanoAcao)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna os Tipos de Planos de Ação paginados.",
        description = "REST paginado contendo retorno de Tipos de Planos de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna os Tipos de Planos de Ação.")]
    )
    /**
     * Page and size come only from the Pageable query parameters; this handler imposes no bounds
     * of its own.
     */
    @GetMapping("/tipoPlanoAcao")
    fun getTipoPlanoAcao(
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
        request: HttpServletRequest
    ): Page<TipoPlanoAcao> {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getTipoPlanoAcao(search, pageable)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Deleta um Tipo de Plano de Ação de acordo com seu identificador.",
        description = "REST para deleção de um Tipo de Plano de Ação de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200")]
    )
    /**
     * Removal of a TipoPlanoAcao is audited from the path id alone, e.g. 'Tipo de plano de ação
     * com id 2 removido.'
     */
    @DeleteMapping("/tipoPlanoAcao/{idTipoPlanoAcao}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_TIPO_PLANO_ACAO_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Tipo de plano de ação com id ' + #idTipoPlanoAcao + ' removido.'"
    )
    fun deleteTipoPlanoAcao(
        @PathVariable("idTipoPlanoAcao") idTipoPlanoAcao: Int,
        request: HttpServletRequest
    ) {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.deleteTipoPlanoAcao(idTipoPlanoAcao)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Cria um Status de Plano de Ação.",
        description = "REST contendo criação de Status de Plano de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "201",
            description = "Retorna o Status de Plano de Ação criado."
        )]
    )
    /**
     * /statusPlanoAcao is the last entity block; its events are the LICENCA_STATUS_PLANO_ACAO_*
     * values.
     */
    @PostMapping("/statusPlanoAcao")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_PLANO_ACAO_INCLUIR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de plano de ação incluído: ' + #context.result.descricao"
    )
    /**
     * Create path: the caller's id and the validated DTO go to the service, and the returned
     * StatusPlanoAcao must expose descricao for the audit expression.
     */
    fun createStatusPlanoAcao(
        @Valid @RequestBody dto: CreateStatusPlanoAcaoDTO,
        request: HttpServletRequest
    ): StatusPlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
        return cadastrosLicencaService.createStatusPlanoAcao(dto, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Edita um Status de Plano de Ação.",
        description = "REST contendo edição de um Status de Plano de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna um Status de Plano de Ação editado.")]
    )
    /**
     * Editing id 4 is recorded as 'Status de plano de ação com id 4 atualizado.'
     */
    @PutMapping("/statusPlanoAcao/{idStatusPlanoAcao}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_PLANO_ACAO_MODIFICAR,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de plano de ação com id ' + #idStatusPlanoAcao + ' atualizado.'"
    )
    /**
     * The #idStatusPlanoAcao reference in the audit text ties it to this parameter's name.
     */
    fun editStatusPlanoAcao(
        @Valid @RequestBody dto: CreateStatusPlanoAcaoDTO,
        @PathVariable("idStatusPlanoAcao") idStatusPlanoAcao: Int,
        request: HttpServletRequest
    ): StatusPlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
        return cadastrosLicencaService.editStatusPlanoAcao(dto, idStatusPlanoAcao, usuario.id)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna um Status de Plano de Ação.",
        description = "REST contendo retorno de um Status de Plano de Ação de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(
            responseCode = "200",
            description = "Retorna um Status de Plano de Ação de acordo com seu identificador."
        )]
    )
    /**
     * Single-record read, gated by the user check like every other handler here.
     */
    @GetMapping("/statusPlanoAcao/{idStatusPlanoAcao}")
    fun getStatusPlanoAcaoById(
        @PathVariable("idStatusPlanoAcao") idStatusPlanoAcao: Int,
        request: HttpServletRequest
    ): StatusPlanoAcao {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getStatusPlanoAcaoById(idStatusPlanoAcao)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Retorna os Status de Planos de Ação paginados.",
        description = "REST paginado contendo retorno de Status de Planos de Ação."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200", description = "Retorna os Status de Planos de Ação.")]
    )
    /**
     * Listing returns Page<StatusPlanoAcao>; the filter meaning of search is defined by the
     * service.
     */
    @GetMapping("/statusPlanoAcao")
    fun getStatusPlanoAcao(
        @RequestParam(value = "search", required = false) search: String?,
        pageable: Pageable,
        request: HttpServletRequest
    ): Page<StatusPlanoAcao> {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            return cadastrosLicencaService.getStatusPlanoAcao(search, pageable)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }

    @Operation(
        summary = "Deleta um Status de Plano de Ação de acordo com seu identificador.",
        description = "REST para deleção de um Status de Plano de Ação de acordo com seu identificador."
    )
    @ApiResponses(
        value = [ApiResponse(responseCode = "200")]
    )
    /**
     * The last delete in the class; the same pattern holds: user check, service call with only the
     * id, audit text from the path id.
     */
    @DeleteMapping("/statusPlanoAcao/{idStatusPlanoAcao}")
    @Auditable(
        evento = TipoEventoAuditoria.LICENCA_STATUS_PLANO_ACAO_REMOVER,
        modulo = TipoModulo.AMBIENTAL,
        descricao = "'Status de plano de ação com id ' + #idStatusPlanoAcao + ' removido.'"
    )
    fun deleteStatusPlanoAcao(
        @PathVariable("idStatusPlanoAcao") idStatusPlanoAcao: Int,
        request: HttpServletRequest
    ) {
        val usuario: PublicUser? = getUsuarioByJWT(request)
        if (usuario != null) {
            // No body is returned after the service call; the empty 200 response follows from the
            // Unit return type.
            return cadastrosLicencaService.deleteStatusPlanoAcao(idStatusPlanoAcao)
        } else {
            throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        }
    }
}
