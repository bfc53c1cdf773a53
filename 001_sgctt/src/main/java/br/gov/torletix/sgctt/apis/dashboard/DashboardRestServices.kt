/*
 * Serves dashboard data for a company named by its acronym in the path, handing all aggregation to
 * AtivoService. Both handlers first require a user from getPrivateUsuarioByJWT and throw
 * ErrorCodeException with USER_UNAUTHORIZED when none is found. The full dashboard takes an
 * optional set of concession years and passes the user to the service. The obligations endpoint
 * takes exactly one year and wraps it in a one-element array, reusing the service's multi-year
 * signature.
 */
package br.gov.torletix.sgctt.apis.dashboard

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.core.dto.ativos.DashboardDTO
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.ativos.AtivoService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest

import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

/**
 * All routes sit under /api/dashboard. The constructor hands segurancaService to BaseRestService,
 * which provides the JWT lookup used by both handlers.
 */
@RestController
@Tag(name = "Dashboard", description = "Operações do Dashboard da empresa")
@RequestMapping("/api/dashboard")
@Validated
open class DashboardRestServices(
    private val segurancaService: SegurancaService,
    private val ativoService: AtivoService
) : BaseRestService(segurancaService) {

    @Operation(
        summary = "Buscar dados do dashboard",
        description = "Retorna os dados completos do dashboard incluindo linha do tempo, PER, processos, ativos e obras"
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Dados do dashboard encontrados com sucesso",
                content = [Content(schema = Schema(implementation = DashboardDTO::class))]
            ),
            ApiResponse(
                responseCode = "404",
                description = "Empresa não encontrada"
            )
        ]
    )
    /**
     * The anosConcessao parameter is optional and reaches the service as null when omitted.
     * Repeated values such as ?anosConcessao=2020&anosConcessao=2021 bind to the array [2020,
     * 2021].
     */
    @GetMapping("/{empresa}")
    fun getDashboardData(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
        @RequestParam(value = "anosConcessao", required = false) anosConcessao: Array<Int>?,
        request: HttpServletRequest
    ) : DashboardDTO {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(
            ErrorCode.USER_UNAUTHORIZED
        )
        // The service receives the company acronym, the year filter and the resolved user
        // together.
        return this.ativoService.getDashboardData(empresa, anosConcessao, usuario)
    }

    @Operation(
        summary = "Buscar dados das obrigações (atendidos e não atendidos)",
        description = "Retorna o total de parâmetros atendidos e não atendidos das obrigações da empresa"
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Dados da obrigação encontrados com sucesso",
                content = [Content(schema = Schema(implementation = DashboardDTO.ObrigacoesDTO::class))]
            ),
            ApiResponse(
                responseCode = "404",
                description = "Empresa não encontrada"
            )
        ]
    )
    /**
     * Because anoConcessao is required, Spring rejects a request where it is missing or not an
     * integer before this body runs.
     */
    @GetMapping("/{empresa}/obrigacoes")
    fun getPerData(
        @Parameter(description = "Sigla da empresa")  @PathVariable empresa: String,
        @Parameter(description = "Ano concessão") @RequestParam("anoConcessao") anoConcessao: Int,
        request: HttpServletRequest
    ) : DashboardDTO.ObrigacoesDTO {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(
            ErrorCode.USER_UNAUTHORIZED
        )
        // A single year is adapted to the array parameter. For example, anoConcessao=2022 is
        // passed as [2022].
        return this.ativoService.getObrigacoesData(empresa, arrayOf(anoConcessao))
    }
}
