/*
 * Exposes create, paged list, fetch-by-id, update and delete operations for units of measure over
 * HTTP, with each handler turning the request into one call on UnidadeMedidaServiceImpl and
 * wrapping the result in a ResponseEntity. Every handler first resolves the caller through
 * getUsuarioByJWT, inherited from BaseRestService. When that returns null, the handler stops with
 * 401 before the service is touched. The three write handlers also carry @Auditable markers whose
 * descriptions are built from the request's id and dto values.
 */
package br.gov.torletix.sgctt.apis.unidademedida

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaCreateDTO
import br.gov.torletix.sgctt.core.dto.geral.unidademedida.UnidadeMedidaResponseDTO
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import br.gov.torletix.sgctt.services.unidademedida.UnidadeMedidaServiceImpl

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.data.web.PageableDefault
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException
import org.springframework.web.servlet.support.ServletUriComponentsBuilder

@Validated
@RestController
@Tag(name = "fatord", description = "REST Services para Unidade de Medida")
@RequestMapping("/api/v1/fatord/unidade-medida")
class UnidadeMedidaRestServices(
    segurancaService: SegurancaService,
    private val unidadeMedidaService: UnidadeMedidaServiceImpl,
) : BaseRestService(segurancaService) {

    /**
     * Used only for debug tracing of incoming arguments; a dto is rendered through its toString.
     */
    private val logger: Logger = LoggerFactory.getLogger(UnidadeMedidaRestServices::class.java)

    /**
     * The descricao expression reads #dto.descricao, so it refers to the parameter named dto;
     * renaming that parameter changes what the expression resolves against.
     */
    @Auditable(
        evento = TipoEventoAuditoria.UNIDADE_MEDIDA_INCLUIR,
        modulo = TipoModulo.GERAL,
        descricao = "'Unidade de medida criada: ' + #dto.descricao",
    )
    @Operation(summary = "Salva uma nova unidade de medida", description = "Cria um novo registro de unidade de medida")
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Unidade de medida criada com sucesso"),
        ApiResponse(responseCode = "400", description = "Dados inválidos"),
        ApiResponse(responseCode = "401", description = "Usuário não autorizado"),
        ApiResponse(responseCode = "409", description = "Unidade de medida já cadastrada"),
    )
    @PostMapping
    fun salvar(
        @Valid @RequestBody dto: UnidadeMedidaCreateDTO,
        @Parameter(hidden = true) request: HttpServletRequest,
    ): ResponseEntity<UnidadeMedidaResponseDTO> {
        // A null result here becomes a 401, so salvar never reaches the service for a request
        // whose token does not resolve to a user.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado."
        )
        logger.debug("salvar({})", dto)
        val novaUnidadeMedida = unidadeMedidaService.salvar(dto)
        // Location is the current request URI plus the new id: a POST to
        // /api/v1/fatord/unidade-medida whose saved record has id 7 yields .../unidade-medida/7,
        // the same path buscarPorId serves.
        val uri = ServletUriComponentsBuilder.fromCurrentRequest()
            .path("/{id}").buildAndExpand(novaUnidadeMedida.id).toUri()
        // created sets status 201 and the Location header, and the body is the DTO exactly as the
        // service returned it.
        return ResponseEntity.created(uri).body(novaUnidadeMedida)
    }

    @Operation(summary = "Lista todas as unidades de medida", description = "Retorna a lista completa de unidades de medida cadastradas")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Lista retornada com sucesso"),
        ApiResponse(responseCode = "401", description = "Usuário não autorizado"),
    )
    /**
     * With no query parameters Spring supplies page 0 of size 10; pages are zero-based, so
     * ?page=2&size=5 asks for the rows at positions 10 to 14.
     */
    @GetMapping
    fun listarTodos(
        @Parameter(hidden = true) request: HttpServletRequest,
        @PageableDefault(size = 10, page = 0) paginacao: Pageable,
    ): ResponseEntity<Page<UnidadeMedidaResponseDTO>> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado."
        )
        logger.debug("listarTodos()")
        return ResponseEntity.ok(unidadeMedidaService.listarTodos(paginacao))
    }

    @Operation(summary = "Busca uma unidade de medida por ID", description = "Retorna uma unidade de medida a partir de seu identificador")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Unidade de medida encontrada"),
        ApiResponse(responseCode = "404", description = "Unidade de medida não encontrada"),
        ApiResponse(responseCode = "401", description = "Usuário não autorizado"),
    )
    @GetMapping("/{id}")
    fun buscarPorId(
        @Parameter(description = "ID da unidade de medida") @PathVariable id: Int,
        @Parameter(hidden = true) request: HttpServletRequest,
    ): ResponseEntity<UnidadeMedidaResponseDTO> {
        // Same authentication gate as the other handlers; the returned user is not kept because
        // only its presence matters here.
        getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado."
        )
        logger.debug("buscarPorId({})", id)
        // Nothing here checks whether the record exists, so the documented 404 depends on what the
        // service's buscarPorId does when no record matches.
        return ResponseEntity.ok(unidadeMedidaService.buscarPorId(id))
    }

    /**
     * This expression reads both #id and #dto.descricao, so it depends on atualizar keeping the
     * parameter names id and dto.
     */
    @Auditable(
        evento = TipoEventoAuditoria.UNIDADE_MEDIDA_ALTERAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Unidade de medida com ID ' + #id + ' atualizada: ' + #dto.descricao",
    )
    @Operation(summary = "Atualiza uma unidade de medida", description = "Atualiza os dados de uma unidade de medida existente")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Unidade de medida atualizada com sucesso"),
        ApiResponse(responseCode = "400", description = "Dados inválidos"),
        ApiResponse(responseCode = "401", description = "Usuário não autorizado"),
        ApiResponse(responseCode = "404", description = "Unidade de medida não encontrada"),
        ApiResponse(responseCode = "409", description = "Unidade de medida já cadastrada"),
    )
    /**
     * Update takes the same UnidadeMedidaCreateDTO as creation, so the same validation rules apply
     * to POST and PUT bodies.
     */
    @PutMapping("/{id}")
    fun atualizar(
        @Parameter(description = "ID da unidade de medida") @PathVariable id: Int,
        @RequestBody @Valid dto: UnidadeMedidaCreateDTO,
        @Parameter(hidden = true) request: HttpServletRequest,
    ): ResponseEntity<UnidadeMedidaResponseDTO> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado."
        )
        logger.debug("atualizar({}, {})", id, dto)
        return ResponseEntity.ok(unidadeMedidaService.atualizar(id, dto))
    }

    /**
     * Only #id is referenced, since deletar receives no body.
     */
    @Auditable(
        evento = TipoEventoAuditoria.UNIDADE_MEDIDA_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Unidade de medida com ID ' + #id + ' removida.'",
    )
    @Operation(summary = "Remove uma unidade de medida", description = "Exclui o registro de uma unidade de medida pelo seu identificador")
    @ApiResponses(
        ApiResponse(responseCode = "204", description = "Unidade de medida removida com sucesso"),
        ApiResponse(responseCode = "404", description = "Unidade de medida não encontrada"),
        ApiResponse(responseCode = "401", description = "Usuário não autorizado"),
    )
    @DeleteMapping("/{id}")
    fun deletar(
        @Parameter(description = "ID da unidade de medida") @PathVariable id: Int,
        @Parameter(hidden = true) request: HttpServletRequest,
    ): ResponseEntity<Void> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado."
        )
        logger.debug("deletar({})", id)
        unidadeMedidaService.deletar(id)
        // Returns 204 with no payload, as the Void type of the response requires; any absence
        // handling for the id depends on the service's deletar.
        return ResponseEntity.noContent().build()
    }

}
