/*
 * Provides read-only lookups of trechos and of the cities linked to a trecho, forwarding query
 * filters and paging directly to TrechoService. The class does not extend BaseRestService and
 * makes no JWT user lookup of its own. Optional filters arrive as null when omitted, and the
 * service decides what a null filter means.
 */
package br.gov.torletix.sgctt.apis.geral

import br.gov.torletix.sgctt.core.beans.geral.TrechoCidade
import br.gov.torletix.sgctt.demandas.Trecho
import br.gov.torletix.sgctt.services.trecho.TrechoService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController

@RestController
@Tag(name = "Trechos v1", description = "Trechos v1")
@RequestMapping(value = ["/api/v1/trechos"])
@Validated
class TrechoRestServices(
    private val trechoService: TrechoService
) {

    @Operation(summary = "Busca trechos", description = "Retorna uma lista de trechos.")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Lista de trechos encontrados."),
    )
    @GetMapping
    fun findTrechos(
        @Parameter(description = "ID da empresa (opcional)")
        @RequestParam(name = "idEmpresa", required = false)
        idEmpresa: List<Int>?,

        @Parameter(description = "ID da rodovia (opcional)")
        @RequestParam(name = "idRodovia", required = false)
        idRodovia: List<Int>?,

        @Parameter(description = "Parâmetros de paginação")
        pageable: Pageable
    ): Page<Trecho> {
        return this.trechoService.findTrechos(idEmpresa, idRodovia, pageable)
    }

    @Operation(summary = "Busca cidades de um trecho", description = "Retorna uma lista de cidades.")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Lista de cidades encontradas."),
    )
    /**
     * trechoId is a required path segment, and idCidade is an optional single filter that is null
     * when absent. Both reach findCidadesByTrecho together with the unchanged page request.
     */
    @GetMapping("/{trechoId}/cidades")
    fun findCidades(
        @Parameter(description = "ID do trecho")
        @PathVariable("trechoId") trechoId: Int,

        @Parameter(description = "ID da cidade (opcional)")
        @RequestParam(name = "idCidade", required = false)
        idCidade: Int?,

        @Parameter(description = "Parâmetros de paginação")
        pageable: Pageable
    ): Page<TrechoCidade> {
        return this.trechoService.findCidadesByTrecho(trechoId, idCidade, pageable)
    }

}
