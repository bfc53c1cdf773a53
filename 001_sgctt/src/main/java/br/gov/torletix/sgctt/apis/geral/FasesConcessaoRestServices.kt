/*
 * Serves create, list, update and delete endpoints for concession phases scoped to a company under
 * /api/v1/fasesConcessao/{idEmpresa}. Each operation is delegated to FaseConcessaoService after
 * the caller is resolved from the request's JWT. A missing user raises ErrorCodeException with
 * USER_UNAUTHORIZED rather than a ResponseStatusException. Create and update pass the caller's id
 * to the service, while list and delete only require that a user exists. Methods return DTOs or a
 * Page directly, with @ResponseStatus fixing 201 for create and 204 for delete.
 */
package br.gov.torletix.sgctt.apis.geral

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.core.dto.geral.faseConcessao.FaseConcessaoDTO
import br.gov.torletix.sgctt.core.dto.geral.faseConcessao.SaveFaseConcessaoDTO
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.geral.FaseConcessaoService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.data.domain.Sort
import org.springframework.data.web.PageableDefault
import org.springframework.http.HttpStatus
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController

/**
 * SegurancaService goes only to the BaseRestService superclass, which provides the JWT user
 * lookup. FaseConcessaoService is kept for the phase operations.
 */
@RestController
@Tag(name = "Fases de Concessão", description = "CRUD de fases de concessão por empresa")
@RequestMapping("/api/v1/fasesConcessao")
@Validated
class FasesConcessaoRestServices(
    segurancaService: SegurancaService,
    private val faseConcessaoService: FaseConcessaoService,
) : BaseRestService(segurancaService) {

    @Operation(
        summary = "Listar fases de concessão da empresa (paginado)",
        description = "Retorna as fases de concessão cadastradas para a empresa de forma paginada"
    )
    @ApiResponses(
        ApiResponse(description = "Fases de concessão listadas com sucesso", responseCode = "200"),
        ApiResponse(description = "Usuário não autorizado", responseCode = "401")
    )
    @GetMapping("/{idEmpresa}")
    fun getFasesConcessao(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "Parâmetros de paginação") @PageableDefault(
            sort = ["numeroPeriodoInicio", "dataPeriodoInicio"],
            direction = Sort.Direction.ASC
        ) pageable: Pageable,
        request: HttpServletRequest
    ) : Page<FaseConcessaoDTO>{
        // The looked-up user is discarded, and only its absence matters. A missing user aborts the
        // request before the service is queried.
        this.getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        return faseConcessaoService.findByEmpresa(idEmpresa, pageable)
    }


    @Operation(
        summary = "Criar fase de concessão",
        description = "Cria uma nova fase de concessão para a empresa"
    )
    @ApiResponses(
        ApiResponse(description = "Fase de concessão criada com sucesso", responseCode = "201"),
        ApiResponse(description = "Dados inválidos", responseCode = "400"),
        ApiResponse(description = "Usuário não autorizado", responseCode = "401")
    )
    @PostMapping("/{idEmpresa}")
    @ResponseStatus(HttpStatus.CREATED)
    fun createFaseConcessao(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Valid @RequestBody dto: SaveFaseConcessaoDTO,
        request: HttpServletRequest
    ) : FaseConcessaoDTO{
        // The caller's id is passed last to create, after the company id from the path and the
        // validated body.
        val usuario = this.getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        return faseConcessaoService.create(idEmpresa, dto, usuario.id)
    }

    @Operation(
        summary = "Atualizar fase de concessão",
        description = "Atualiza uma fase de concessão existente"
    )
    @ApiResponses(
        ApiResponse(description = "Fase de concessão atualizada com sucesso", responseCode = "200"),
        ApiResponse(description = "Dados inválidos", responseCode = "400"),
        ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
        ApiResponse(description = "Fase de concessão não encontrada", responseCode = "404")
    )
    /**
     * Both ids come from the path and reach the service in the order idEmpresa, then idFase,
     * followed by the body and the caller's id.
     */
    @PutMapping("/{idEmpresa}/{idFase}")
    fun updateFaseConcessao(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "ID da fase de concessão") @PathVariable idFase: Int,
        @Valid @RequestBody dto: SaveFaseConcessaoDTO,
        request: HttpServletRequest
    ) : FaseConcessaoDTO{
        val usuario = this.getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        return faseConcessaoService.update(idEmpresa, idFase, dto, usuario.id)
    }

    @Operation(
        summary = "Excluir fase de concessão",
        description = "Exclui uma fase de concessão existente"
    )
    @ApiResponses(
        ApiResponse(description = "Fase de concessão excluída com sucesso", responseCode = "204"),
        ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
        ApiResponse(description = "Fase de concessão não encontrada", responseCode = "404")
    )
    @DeleteMapping("/{idEmpresa}/{idFase}")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    fun deleteFaseConcessao(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "ID da fase de concessão") @PathVariable idFase: Int,
        request: HttpServletRequest
    ) {
        // Only the presence of a user is checked here. The caller's id is not passed to the
        // delete.
        this.getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        faseConcessaoService.delete(idEmpresa, idFase)
    }
}
