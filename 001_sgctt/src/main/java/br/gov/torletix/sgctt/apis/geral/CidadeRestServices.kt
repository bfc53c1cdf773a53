/*
 * Exposes create, list, get, update and delete endpoints for cities under /api/v1/cidades. Each
 * endpoint first resolves the caller from the request's JWT through BaseRestService helpers, then
 * delegates to CadastroService. A missing user aborts the request with a 401
 * ResponseStatusException before any logging or service call. Create and update pass the caller's
 * id to the service, while get, list and delete only check that a user exists. A successful create
 * answers 201 with a Location header, get and update answer 200 with the DTO, and delete answers
 * 204 with no body.
 */
package br.gov.torletix.sgctt.apis.geral

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.cidade.CidadeRequestDTO
import br.gov.torletix.sgctt.core.dto.cidade.CidadeResponseDTO
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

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
@Tag(name = "cidades", description = "REST Services para Cidades")
@RequestMapping("/api/v1/cidades")
class CidadeRestServices(private val cadastroService: CadastroService, segurancaService: SegurancaService) : BaseRestService(segurancaService) {

/**
 * Used only for debug traces of incoming arguments, so nothing is written unless debug level is
 * enabled for this class.
 */
private val logger: Logger = LoggerFactory.getLogger(CidadeRestServices::class.java)

/**
 * POST /api/v1/cidades
 */
@Auditable(evento = TipoEventoAuditoria.CIDADE_INCLUIR, modulo = TipoModulo.GERAL, descricao = "'Cidade criada.'")
@Operation(summary = "Cadastra uma nova cidade", description = "Cria um novo registro de cidade no sistema")
@ApiResponses(
ApiResponse(description = "Cidade cadastrada com sucesso", responseCode = "201"), 
ApiResponse(description = "Dados inválidos", responseCode = "400"), 
ApiResponse(description = "Usuário não autorizado", responseCode = "401"), 
ApiResponse(description = "Cidade já cadastrada", responseCode = "409")
)
    @PostMapping
    fun cadastrar(
        @Parameter(description = "Dados da cidade a ser cadastrada")
        @Valid @RequestBody dto: CidadeRequestDTO,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<CidadeResponseDTO> {
        // The Elvis operator turns a null lookup into a 401 before the DTO is logged or persisted.
        // The returned user's id is then passed to cadastrarCidade as the acting user.
        val usuario = this.getPrivateUsuarioByJWT(request) ?: 
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("cadastrar({})", dto)
        val novaCidade = cadastroService.cadastrarCidade(dto, usuario.id)
        // The Location URI is built from the current request URI with "/{id}" appended and filled
        // with the new id. For example, a POST to /api/v1/cidades whose service result has id 42
        // yields /api/v1/cidades/42.
        val uri = ServletUriComponentsBuilder.fromCurrentRequest().path("/{id}").buildAndExpand(novaCidade.id()).toUri()
        // created() sets status 201 and the Location header, and the body is the DTO returned by
        // the service.
        return ResponseEntity.created(uri).body(novaCidade)
    }

/**
 * GET /api/v1/cidades
 */
@Operation(summary = "Lista todas as cidades", description = "Retorna a lista paginada de todas as cidades cadastradas")
@ApiResponses(
ApiResponse(description = "Lista retornada com sucesso", responseCode = "200"), 
ApiResponse(description = "Usuário não autorizado", responseCode = "401")
)
    /**
     * When the client sends no page or size, the first page (0) with 10 items is returned. For
     * example, ?page=2&size=5 overrides both defaults and returns items 11 through 15.
     */
    @GetMapping
    fun listarTodos(
        @PageableDefault(size = 10, page = 0) paginacao: Pageable,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Page<CidadeResponseDTO>> {
        // Unlike the other endpoints, this one calls getUsuarioByJWT rather than
        // getPrivateUsuarioByJWT. The result is discarded, and only its absence matters, which
        // produces a 401.
        this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("listarTodos(paginacao={})", paginacao)
        // The service's Page is returned as is, so the content, total count and paging metadata
        // all come from findAllCidades.
        return ResponseEntity.ok(cadastroService.findAllCidades(paginacao))
    }

/**
 * GET /api/v1/cidades/{idCidade}
 */
@Auditable(evento = TipoEventoAuditoria.CIDADE_CONSULTAR_POR_ID, modulo = TipoModulo.GERAL, descricao = "'Cidade consultada pelo ID: ' + #idCidade")
@Operation(summary = "Busca uma cidade por ID", description = "Retorna os detalhes de uma cidade específica informando o ID")
@ApiResponses(
ApiResponse(description = "Cidade encontrada", responseCode = "200"),
ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
ApiResponse(description = "Cidade não encontrada", responseCode = "404")
)
    @GetMapping("/{idCidade}")
    fun findCidadeById(
        @Parameter(description = "ID da cidade") @PathVariable(value = "idCidade") idCidade: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<CidadeResponseDTO> {
        this.getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("findCidadeById({})", idCidade)
        // How an unknown id is handled is decided inside buscarPorId. This method only wraps the
        // returned DTO in a 200.
        return ResponseEntity.ok(cadastroService.buscarPorId(idCidade))
    }

/**
 * PUT /api/v1/cidades/{idCidade}
 */
@Auditable(evento = TipoEventoAuditoria.CIDADE_MODIFICAR, modulo = TipoModulo.GERAL, descricao = "'Cidade com ID ' + #idCidade + ' atualizada.'")
@Operation(summary = "Atualiza uma cidade", description = "Atualiza os dados de uma cidade existente pelo ID")
@ApiResponses(
ApiResponse(description = "Cidade atualizada com sucesso", responseCode = "200"),
ApiResponse(description = "Dados inválidos", responseCode = "400"),
ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
ApiResponse(description = "Cidade não encontrada", responseCode = "404"),
ApiResponse(description = "Conflito de dados ao atualizar", responseCode = "409")
)
    @PutMapping("/{idCidade}")
    fun atualizar(
        @Parameter(description = "ID da cidade") @PathVariable(value = "idCidade") idCidade: Int,
        @Parameter(description = "Dados da cidade a ser atualizada")
        @Valid @RequestBody dto: CidadeRequestDTO,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<CidadeResponseDTO> {
        val usuario = this.getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("atualizar(idCidade={}, dto={})", idCidade, dto)
        // The arguments go in the order DTO, acting user id, then the id taken from the path.
        val cidadeAtualizada = cadastroService.atualizarCidade(dto, usuario.id, idCidade)
        return ResponseEntity.ok(cidadeAtualizada)
    }

/**
 * DELETE /api/v1/cidades/{idCidade}
 */
@Auditable(evento = TipoEventoAuditoria.CIDADE_REMOVER, modulo = TipoModulo.GERAL, descricao = "'Cidade com ID ' + #idCidade + ' removida.'")
@Operation(summary = "Remove uma cidade por ID", description = "Exclui o registro de uma cidade pelo seu ID")
@ApiResponses(
ApiResponse(description = "Cidade removida com sucesso", responseCode = "204"),
ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
ApiResponse(description = "Cidade não encontrada", responseCode = "404")
)
    @DeleteMapping("/{idCidade}")
    fun deletar(
        @Parameter(description = "ID da cidade") @PathVariable(value = "idCidade") idCidade: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Void> {
        this.getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("deletar({})", idCidade)
        cadastroService.deleteCidade(idCidade)
        // A 204 with an empty body is sent only after deleteCidade returns normally. If the
        // service throws, the exception propagates instead.
        return ResponseEntity.noContent().build()
    }
}
