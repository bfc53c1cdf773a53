/*
 * Serves read-only GET endpoints under /api/v1/sigicor for SIGICOR works-tracking records
 * (ObraAcompanhamento) and works events (ObraEvento), fetched by id or listed in pages, plus a
 * per-company dashboard. Each handler first calls the inherited getUsuarioByJWT and throws
 * ErrorCodeException with USER_UNAUTHORIZED when no user is found. It then passes its arguments
 * unchanged to SigicorCadastroService and returns that result as the response body. The controller
 * keeps no state and does no mapping or filtering; apart from the authorization exception it
 * builds no error response itself.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.SigicorDashboardDTO
import br.gov.torletix.sgctt.geral.ObraAcompanhamento
import br.gov.torletix.sgctt.geral.ObraEvento
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.sigicor.SigicorCadastroService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest

import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@Tag(name = "Entidades SIGICOR", description = "REST Services para entidades do SIGICOR")
@Validated
@RestController
@RequestMapping("/api/v1/sigicor")
class SigicorRestServices(
    val segurancaService: SegurancaService,
    private val sigicorCadastroService: SigicorCadastroService
) : BaseRestService(segurancaService) {

    @GetMapping("/obraAcompanhamento/{idObraAcompanhamento}")
    @Operation(
        summary = "Retorna um Acompanhamento de Obra por ID",
        description = "Busca um registro de acompanhamento de obra do SIGICOR pelo identificador."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Acompanhamento de obra encontrado."),
        ApiResponse(responseCode = "404", description = "Acompanhamento de obra não encontrado.")
    )
    /**
     * idObraAcompanhamento is bound from the path segment, so a non-integer segment fails
     * conversion before this body runs.
     */
    fun getObraAcompanhamentoById(
        @PathVariable @Parameter(description = "Identificador do acompanhamento de obra") idObraAcompanhamento: Int,
        request: HttpServletRequest
	): ObraAcompanhamento {
        // The returned user is discarded; the lookup is only the access gate and must come before
        // the service call.
        getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return sigicorCadastroService.getObraAcompanhamentoById(idObraAcompanhamento)
    }

    @GetMapping("/obraAcompanhamento")
    @Operation(
        summary = "Lista Acompanhamentos de Obra paginados",
        description = "Retorna uma lista paginada de acompanhamentos de obra do SIGICOR."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Lista de acompanhamentos retornada com sucesso.")
    )
    /**
     * Spring Data's web support builds the Pageable from query parameters such as page, size and
     * sort; pages count from zero, so ?page=2&size=20 asks for the third page of twenty rows.
     */
    fun getObraAcompanhamentos(
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
        request: HttpServletRequest
	): Page<ObraAcompanhamento> {
        getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        // The Pageable reaches the service unchanged, so sorting and page limits are applied
        // there.
        return sigicorCadastroService.findObraAcompanhamentos(pageable)
    }

    @GetMapping("/dashboard")
    @Operation(
        summary = "Retorna o dashboard com os dados de obras, acompanhamentos, etc...",
        description = "Retorna os indicadores consolidados do SIGICOR por empresa."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Dashboard retornado com sucesso.")
    )
    /**
     * idEmpresa is required, so Spring rejects a request without it before the body runs;
     * anoConcessao may be omitted and then arrives as null, e.g. ?idEmpresa=7 leads to
     * getDashboard(7, null).
     */
    fun getDashboard(
        @RequestParam(name = "idEmpresa", required = true) @Parameter(description = "ID da empresa", required = true)
        idEmpresa: Int,
        @RequestParam(name = "anoConcessao", required = false) @Parameter(
            description = "Ano de concessão",
            required = false
        )
        anoConcessao: Int?,
        request: HttpServletRequest
    ): SigicorDashboardDTO {
        getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        // Whether a null anoConcessao means all years is decided by the service, not here.
        return sigicorCadastroService.getDashboard(idEmpresa, anoConcessao)
    }

    @GetMapping("/obraEvento/{idObraEvento}")
    @Operation(
        summary = "Retorna um Evento de Obra por ID",
        description = "Busca um registro de evento de obra do SIGICOR pelo identificador."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Evento de obra encontrado."),
        ApiResponse(responseCode = "404", description = "Evento de obra não encontrado.")
    )
    /**
     * idObraEvento is taken from the path and converted to Int in the same way as in the tracking
     * lookup.
     */
    fun getObraEventoById(
        @PathVariable @Parameter(description = "Identificador do evento de obra") idObraEvento: Int,
        request: HttpServletRequest
    ): ObraEvento {
        // Same gate as the other handlers; the user is not used after the check.
        getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return sigicorCadastroService.getObraEventoById(idObraEvento)
    }

    @GetMapping("/obraEvento")
    @Operation(
        summary = "Lista Eventos de Obra paginados",
        description = "Retorna uma lista paginada de eventos de obra do SIGICOR."
    )
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Lista de eventos retornada com sucesso."),
        ApiResponse(responseCode = "401", description = "Usuário não autorizado.")
    )
    fun getObraEventos(
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
        request: HttpServletRequest
    ): Page<ObraEvento> {
        getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        // Paging behaves as in getObraAcompanhamentos, with the Pageable passed straight through
        // to the service.
        return sigicorCadastroService.findObraEventos(pageable)
    }
}
