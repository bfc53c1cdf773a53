/*
 * Exposes item fator records and their company links (item fator empresa) as a REST API under
 * /api/v1/fatores/itens-fatores, with the links nested under /empresa. Each handler first resolves
 * the calling user from the request through the inherited getUsuarioByJWT and answers 401 when
 * none is found. It then hands the work to ItemFatorServiceImpl or ItemFatorEmpresaService and
 * wraps the result in a ResponseEntity. Creating, updating and deleting handlers carry @Auditable,
 * whose description expressions read the handler parameters by name. Creates return 201 with a
 * Location URI built from the current request URL, and deletes return 204 with no body.
 */
package br.gov.torletix.sgctt.apis.fatores.itemfator

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.ItemFatorEmpresaId
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorCreateDTO
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorDetalheResponseDTO
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorResponseDTO
import br.gov.torletix.sgctt.core.dto.fatores.itemfator.ItemFatorUpdateDTO
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaCreateDTO
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaResponseDTO
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaUpdateDTO
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.fatores.itemfator.ItemFatorServiceImpl
import br.gov.torletix.sgctt.services.fatores.itemfatorempresa.ItemFatorEmpresaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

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
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException
import org.springframework.web.servlet.support.ServletUriComponentsBuilder

/**
 * Spring builds the controller and injects both services; SegurancaService is not kept as a field
 * here but goes straight to BaseRestService, which supplies getUsuarioByJWT. Besides the injected
 * services, the only field is the logger, so handlers share no mutable state between requests.
 */
@Validated
@RestController
@Tag(name = "fatores", description = "REST Services para Item fator ")
@RequestMapping("/api/v1/fatores/itens-fatores")
class ItemFatorRestServices(
    private val itemFatorEmpresaService: ItemFatorEmpresaService,
    segurancaService: SegurancaService,
    private val itemFatorService: ItemFatorServiceImpl
) : BaseRestService(segurancaService) {

    /**
     * Every call below logs at debug level, so the argument dumps, including whole DTOs, appear
     * only when this class's logger is set to debug or finer.
     */
    private val logger = LoggerFactory.getLogger(ItemFatorRestServices::class.java)

    /**
     * In the description expression, #dto refers to the method parameter named dto, so renaming
     * that parameter needs the same change here; a dto whose descricao is "Taxa" yields 'Item
     * Fator criado: Taxa'.
     */
    @Auditable(
        evento = TipoEventoAuditoria.ITEM_FATOR_INCLUIR,
        modulo = TipoModulo.GERAL,
        descricao = "'Item Fator criado: ' + #dto.descricao"
    )
    @Operation(summary = "Salva um novo item fator", description = "Cria um novo registro de item fator")
    @ApiResponses(
        value = [
            ApiResponse(description = "Item fator criado com sucesso", responseCode = "201"),
            ApiResponse(description = "Dados inválidos", responseCode = "400"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
            ApiResponse(description = "item fator já cadastrado", responseCode = "409")
        ]
    )
    @PostMapping
    fun salvar(
        @Valid @RequestBody dto: ItemFatorCreateDTO,
        @Parameter(hidden = true) request: HttpServletRequest,
    ): ResponseEntity<ItemFatorResponseDTO> {
        // A missing or unresolvable user becomes a 401 here; otherwise usuario.id is handed to the
        // service as the acting user.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("salvar({})", dto)
        val novoItemFator = itemFatorService.salvar(dto, usuario.id)
        // The Location is the current request URL plus the new id; a POST to
        // /api/v1/fatores/itens-fatores that creates id 7 yields /api/v1/fatores/itens-fatores/7,
        // the path buscarPorId serves.
        val uri = ServletUriComponentsBuilder.fromCurrentRequest().path("/{id}").buildAndExpand(novoItemFator.id).toUri()
        return ResponseEntity.created(uri).body(novoItemFator)
    }

    @Operation(
        summary = "Lista todos os item fator",
        description = "Retorna a lista completa de todos dos item fator cadastrados"
    )
    @ApiResponses(
        value = [
            ApiResponse(
                description = "Lista retornada com sucesso",
                responseCode = "200"
            ),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401")
        ]
    )
    /**
     * Both query parameters are optional and arrive as null when absent, and paging falls back to
     * page 0 with 10 items; GET ?search=abc reaches the service with descricao "abc",
     * tipoFaseConcessao null, page 0 and size 10.
     */
    @GetMapping
    fun listarTodos(
        @RequestParam(value = "search", required = false) descricao: String?,
        @RequestParam(value = "tipoFaseConcessao", required = false) tipoFaseConcessao: String?,
        @PageableDefault(size = 10, page = 0) paginacao: Pageable,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Page<ItemFatorResponseDTO>> {
        // The lookup enforces the 401; the listing call below receives no user.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("listarTodos(descricao={}, tipoFaseConcessao={})", descricao, tipoFaseConcessao)
        // The Page from the service is returned as the body unchanged, so its content and paging
        // metadata come from the service.
        return ResponseEntity.ok(itemFatorService.listarTodos(descricao, tipoFaseConcessao, paginacao))
    }

    @Operation(
        summary = "Busca um item fator por ID",
        description = "Retorna um item fator por id"
    )
    @ApiResponses(
        value = [
            ApiResponse(
                description = "item fator encontrado",
                responseCode = "200"
            ),
            ApiResponse(description = "item fator não encontrado", responseCode = "404"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401")
        ]
    )
    /**
     * A non-numeric id such as "abc" fails conversion to Int and Spring answers 400 before the
     * method runs. This handler answers with the detailed DTO, not the summary type used by list,
     * create and update.
     */
    @GetMapping("/{id}")
    fun buscarPorId(
        @Parameter(description = "ID do item fator") @PathVariable id: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<ItemFatorDetalheResponseDTO> {
        // The user found here is discarded; the call only gates the request with a 401.
        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("buscarPorId({})", id)
        return ResponseEntity.ok(itemFatorService.buscarPorId(id))
    }

    /**
     * Both #id and #dto are read from the parameters, so id 7 with descricao "Taxa" gives 'Item
     * fator com ID 7 atualizado: Taxa'.
     */
    @Auditable(
        evento = TipoEventoAuditoria.ITEM_FATOR_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Item fator com ID ' + #id + ' atualizado: ' + #dto.descricao"
    )
    @Operation(
        summary = "Atualiza um item fator",
        description = "Atualiza os dados de um item fator"
    )
    @ApiResponses(
        value = [
            ApiResponse(
                description = "Item fator atualizado com sucesso",
                responseCode = "200"
            ),
            ApiResponse(description = "Dados inválidos", responseCode = "400"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
            ApiResponse(description = "Item fator não encontrado", responseCode = "404"),
            ApiResponse(description = "Item fator já cadastrado", responseCode = "409")
        ]
    )
    /**
     * The id comes from the path, not the body; the service receives the path id, the validated
     * dto and the acting user's id.
     */
    @PutMapping("/{id}")
    fun atualizar(
        @Parameter(description = "ID do item fator") @PathVariable id: Int,
        @RequestBody @Valid dto: ItemFatorUpdateDTO,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<ItemFatorResponseDTO> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("atualizar({}, {})", id, dto)
        return ResponseEntity.ok(itemFatorService.atualizar(id, dto, usuario.id))
    }

    /**
     * Only #id is used, so the audit text does not depend on the record's content, for example
     * 'Item fator com ID 7 removido.'.
     */
    @Auditable(
        evento = TipoEventoAuditoria.ITEM_FATOR_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Item fator com ID ' + #id + ' removido.'"
    )
    @Operation(
        summary = "Remove um item fator por ID",
        description = "Exclui o registro de um item fatord pelo id"
    )
    @ApiResponses(
        value = [
            ApiResponse(
                description = "item fator removido com sucesso",
                responseCode = "204"
            ),
            ApiResponse(description = "item fator não encontrado", responseCode = "404"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401")
        ]
    )
    @DeleteMapping("/{id}")
    fun deletar(
        @Parameter(description = "ID do item fator") @PathVariable id: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Void> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("deletar({})", id)
        // Nothing is taken from the service call; once it returns, the handler answers 204 with an
        // empty body.
        itemFatorService.deletar(id)
        return ResponseEntity.noContent().build()
    }

    // =========================================================================
    // ITEM FATOR EMPRESA
    // =========================================================================

    @Auditable(
        evento = TipoEventoAuditoria.ITEM_FATOR_EMPRESA_INCLUIR,
        modulo = TipoModulo.GERAL,
        descricao = "'Item Fator Empresa vinculado para Empresa: ' + #dto.idEmpresa + ', Item Fator: ' + #dto.idItemFator + ', Item Atual: ' + #dto.idItemAtual"
    )
    /**
     * Spring tells this POST apart from the item fator POST by the /empresa path, while Kotlin
     * tells the two salvar overloads apart by their DTO type. The audit text reads idEmpresa,
     * idItemFator and idItemAtual from the request body.
     */
    @PostMapping("/empresa")
    @Operation(summary = "Salva um novo vínculo de Item Fator Empresa", description = "Cria um novo registro vinculando uma empresa a um item fator")
    @ApiResponses(
        value = [
            ApiResponse(description = "Item Fator Empresa criado com sucesso", responseCode = "201"),
            ApiResponse(description = "Dados inválidos", responseCode = "400"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
            ApiResponse(description = "Vínculo já cadastrado para esta Empresa e Item Fator", responseCode = "409")
        ]
    )
    fun salvar(
        @Valid @RequestBody dto: ItemFatorEmpresaCreateDTO,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<ItemFatorEmpresaResponseDTO> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("salvar(dto={})", dto)

        // The Location below is built from the ids in the object the service returns, not from the
        // ids sent in the dto.
        val novoItemFatorEmpresa = itemFatorEmpresaService.salvar(dto, usuario.id)

        // A POST to /api/v1/fatores/itens-fatores/empresa that returns idEmpresa 3 and idItemFator
        // 5 yields /api/v1/fatores/itens-fatores/empresa/3/5, the shape the composite-id GET
        // accepts.
        val location = ServletUriComponentsBuilder.fromCurrentRequest()
            .path("/{idEmpresa}/{idItemFator}")
            .buildAndExpand(novoItemFatorEmpresa.idEmpresa, novoItemFatorEmpresa.idItemFator)
            .toUri()

        return ResponseEntity.created(location).body(novoItemFatorEmpresa)
    }

    /**
     * GET /empresa also fits the /{id} pattern of buscarPorId, but Spring prefers the literal
     * path, so it lands here. Only paging is exposed, with the same page 0, size 10 defaults as
     * the item fator listing.
     */
    @GetMapping("/empresa")
    @Operation(summary = "Lista todos os vínculos de Item Fator Empresa", description = "Retorna a lista paginada de todos os vínculos cadastrados no sistema")
    @ApiResponses(
        value = [
            ApiResponse(description = "Lista paginada retornada com sucesso", responseCode = "200"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401")
        ]
    )
    fun listarTodos(
        @PageableDefault(size = 10, page = 0) paginacao: Pageable,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Page<ItemFatorEmpresaResponseDTO>> {
        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("listarTodos(paginacao={})", paginacao)

        // null is passed as the service's first argument because this endpoint takes no value for
        // it.
        val itensFatoresEmpresas = itemFatorEmpresaService.listarTodos(null, paginacao)

        return ResponseEntity.ok(itensFatoresEmpresas)
    }

    /**
     * Both path segments must be present and numeric; /empresa/3 matches neither this mapping nor
     * /{id}, since it has two segments.
     */
    @GetMapping("/empresa/{idEmpresa}/{idItemFator}")
    @Operation(summary = "Busca um Item Fator Empresa por ID composto", description = "Retorna um vínculo baseado nos códigos da Empresa e do Item Fator")
    @ApiResponses(
        value = [
            ApiResponse(description = "Vínculo encontrado", responseCode = "200"),
            ApiResponse(description = "Vínculo não encontrado", responseCode = "404"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401")
        ]
    )
    /**
     * Kotlin separates this overload from the single-id buscarPorId by its two Int parameters;
     * this one answers with the link response DTO.
     */
    fun buscarPorId(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "ID do item fator") @PathVariable idItemFator: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<ItemFatorEmpresaResponseDTO> {
        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("buscarPorId(empresaId={}, itemFatorId={})", idEmpresa, idItemFator)

        // The key takes the company first and the item fator second, in path order; swapping the
        // arguments would look up a different link.
        val idComposto = ItemFatorEmpresaId(idEmpresa, idItemFator)
        val itemEncontrado = itemFatorEmpresaService.buscarPorId(idComposto)

        return ResponseEntity.ok(itemEncontrado)
    }

    /**
     * The audit text uses only the path ids, so it names the link being changed, not any values
     * from the body.
     */
    @PutMapping("/empresa/{idEmpresa}/{idItemFator}")
    @Auditable(
        evento = TipoEventoAuditoria.ITEM_FATOR_EMPRESA_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Item Fator Empresa atualizado para Empresa: ' + #idEmpresa + ', Item Fator: ' + #idItemFator"
    )
    @Operation(summary = "Atualiza um Item Fator Empresa", description = "Atualiza os dados de um vínculo existente baseado na Empresa e Item Fator")
    @ApiResponses(
        value = [
            ApiResponse(description = "Vínculo atualizado com sucesso", responseCode = "200"),
            ApiResponse(description = "Dados inválidos", responseCode = "400"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
            ApiResponse(description = "Vínculo não encontrado", responseCode = "404")
        ]
    )
    /**
     * The request parameter comes before the body here, unlike the item fator update; this does
     * not affect binding, since Spring resolves each argument by its annotation and type.
     */
    fun atualizar(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "ID do item fator") @PathVariable idItemFator: Int,
        @Parameter(hidden = true) request: HttpServletRequest,
        @Valid @RequestBody dto: ItemFatorEmpresaUpdateDTO
    ): ResponseEntity<ItemFatorEmpresaResponseDTO> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("atualizar(idEmpresa={}, idItemFator={}, dto={})", idEmpresa, idItemFator, dto)

        // The key is built as in the lookup, so the path ids alone select the link the service
        // updates, with the acting user's id passed along.
        val idComposto = ItemFatorEmpresaId(idEmpresa, idItemFator)
        val fatorAtualizado = itemFatorEmpresaService.atualizar(idComposto, dto, usuario.id)

        return ResponseEntity.ok(fatorAtualizado)
    }

    /**
     * Audited with the path ids only; for company 3 and item fator 5 the text reads 'Item Fator
     * Empresa removido para Empresa: 3, Item Fator: 5'.
     */
    @DeleteMapping("/empresa/{idEmpresa}/{idItemFator}")
    @Auditable(
        evento = TipoEventoAuditoria.ITEM_FATOR_EMPRESA_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Item Fator Empresa removido para Empresa: ' + #idEmpresa + ', Item Fator: ' + #idItemFator"
    )
    @Operation(summary = "Remove um Item Fator Empresa por ID composto", description = "Exclui o vínculo baseado na Empresa e Item Fator")
    @ApiResponses(
        value = [
            ApiResponse(description = "Vínculo removido com sucesso", responseCode = "204"),
            ApiResponse(description = "Vínculo não encontrado", responseCode = "404"),
            ApiResponse(description = "Usuário não autorizado", responseCode = "401")
        ]
    )
    fun remover(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "ID do item fator") @PathVariable idItemFator: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Void> {
        // The result is discarded; the call only gates the delete with a 401, and no user id
        // reaches the service.
        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("deletar(idEmpresa={}, idItemFator={})", idEmpresa, idItemFator)

        // Same key order as lookup and update; once the service call returns, the handler answers
        // 204 with no body.
        val idComposto = ItemFatorEmpresaId(idEmpresa, idItemFator)
        itemFatorEmpresaService.deletar(idComposto)

        return ResponseEntity.noContent().build()
    }
}
