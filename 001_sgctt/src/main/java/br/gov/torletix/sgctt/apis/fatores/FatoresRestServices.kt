/*
 * Exposes HTTP endpoints that list, fetch and compute calculated factors per company, passing each
 * request straight to FatorService and wrapping the returned DTO or page in a ResponseEntity. The
 * company acronym always comes from the path, and the other inputs come from query or path
 * variables. The fetch and compute endpoints first resolve the caller from the JWT in the request,
 * and stop before reaching the service when no user is found. The compute endpoint also passes
 * that user's id to the service.
 */
package br.gov.torletix.sgctt.apis.fatores

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator
import br.gov.torletix.sgctt.fatores.dto.FatorCalculadoDTO
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.fatores.FatorService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest

import org.slf4j.LoggerFactory
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.data.web.PageableDefault
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

/**
 * Identity lookups (getUsuarioByJWT, getPrivateUsuarioByJWT) are inherited from BaseRestService,
 * which receives the SegurancaService injected here. FatorService does all the calculation and
 * lookup work.
 */
@Validated
@RestController
@Tag(name = "fatores", description = "REST Services para fatores ")
@RequestMapping("/api/v1/fatores")
class FatoresRestServices(
    segurancaService: SegurancaService,
    private val fatorService: FatorService
) : BaseRestService(segurancaService) {

    private val logger = LoggerFactory.getLogger(FatoresRestServices::class.java)

    /**
     * This method makes no JWT lookup before calling the service. Both filters are optional, and a
     * missing one reaches the service as null. Without paging parameters, Spring supplies page 0
     * with size 10.
     */
    @GetMapping("/calculos/{empresa}")
    @Operation(summary = "Lista os Fatores calculados, de acordo com seu filtro", description = "Executa o cálculo dos fatores, de acordo com suas definições")
    fun listarFatores(@Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
                      @Parameter(description = "Ano de Concessão") @RequestParam(value = "anoConcessao", required = false) anoConcessao: Int?,
                      @Parameter(description = "Tipos de fator") @RequestParam(value = "tipoFator", required = false) tipoFator: List<TipoFator>?,
                      @PageableDefault(size = 10, page = 0) paginacao: Pageable
    ): ResponseEntity<Page<FatorCalculadoDTO>> {

        logger.debug("listarFatores({}, {}, {})", empresa, anoConcessao, tipoFator)
        // The service's Page is returned unchanged with status 200, so its sorting and contents
        // are whatever listarFatores builds.
        return ResponseEntity.ok(fatorService.listarFatores(empresa, anoConcessao, tipoFator, paginacao))
    }

    @Operation(
        summary = "Busca um fator por ID",
        description = "Retorna um fator por id"
    )
    @ApiResponses(
        value = [
            io.swagger.v3.oas.annotations.responses.ApiResponse(
                description = "Fator encontrado",
                responseCode = "200"
            ),
            io.swagger.v3.oas.annotations.responses.ApiResponse(
                description = "Fator não encontrado",
                responseCode = "404"
            ),
            io.swagger.v3.oas.annotations.responses.ApiResponse(
                description = "Usuário não autorizado",
                responseCode = "401"
            )
        ]
    )
    /**
     * Both the company acronym and the factor id must be present in the path. Spring rejects an
     * idFator that cannot be converted to Int before the body runs.
     */
    @GetMapping("/calculos/{empresa}/{idFator}")
    fun buscarPorId(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
        @Parameter(description = "ID do fator") @PathVariable idFator: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ) : ResponseEntity<FatorCalculadoDTO>  {
        // The resolved user is discarded, so this call only checks that a user exists. A missing
        // user produces a 401 with the given message before anything is logged or looked up.
        getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("buscarPorId({}, {})", empresa, idFator)

        return ResponseEntity.ok(fatorService.findById(empresa, idFator))
    }

    /**
     * Every filter is a required path segment here, unlike the listing endpoint. If tipoFator does
     * not match a TipoFator constant, conversion fails and the body is never entered.
     */
    @PostMapping("/calculos/{empresa}/{anoConcessao}/{tipoFator}")
    @Operation(summary = "Calcula um Fator de acordo com seu filtro", description = "Executa o cálculo dos fatores, de acordo com suas definições")
    @ApiResponses(value = [
       ApiResponse(description = "Cálculo executado com sucesso", responseCode = "201"),
       ApiResponse(description = "Dados inválidos", responseCode = "400"),
       ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
    ])
    fun salvar(@Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
               @Parameter(description = "Ano concessão") @PathVariable anoConcessao: Int,
               @Parameter(description = "Tipo do fator") @PathVariable tipoFator: TipoFator,
               @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<FatorCalculadoDTO> {
        // This uses the private lookup and reports a missing user through
        // ErrorCodeException(USER_UNAUTHORIZED), not a ResponseStatusException as buscarPorId
        // does.
        val usuario = getPrivateUsuarioByJWT(request)
            ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        // The caller's id goes to the service together with the three path values, so the stored
        // calculation can be attributed to that user.
        val calculo: FatorCalculadoDTO = fatorService.calcularFator(empresa, anoConcessao, tipoFator, usuario.id)
        // ResponseEntity.ok sends status 200 with the calculated DTO as the body.
        return ResponseEntity.ok(calculo)
    }
}
