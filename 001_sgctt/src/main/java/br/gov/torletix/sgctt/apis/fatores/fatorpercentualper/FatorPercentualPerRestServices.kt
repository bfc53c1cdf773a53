/*
 * Provides create, list, fetch, update and delete endpoints for percentage factor records. Each
 * record is identified by four ids: company, highway, factor item and structure. Every endpoint
 * resolves the caller from the JWT and answers 401 when no user is found, then delegates to
 * FatorPercentualPerService. The fetch, update and delete endpoints build a FatorPercentualPerId
 * from four path segments, in the order the path declares them. Create takes the company id from
 * the path and the other three ids from the body. Its Location header rebuilds the same
 * four-segment path that the other endpoints accept.
 */
package br.gov.torletix.sgctt.apis.fatores.fatorpercentualper

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper.FatorPercentualPerId
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerCreateDTO
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerResponseDTO
import br.gov.torletix.sgctt.core.dto.fatores.fatorpercentualper.FatorPercentualPerUpdateDTO
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.fatores.fatorpercentualper.FatorPercentualPerService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import org.slf4j.LoggerFactory
import org.springdoc.core.annotations.ParameterObject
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
 * Identity checks rely on the getUsuarioByJWT helper inherited from BaseRestService, built with
 * the injected SegurancaService. Persistence and rule checks such as duplicates and existence are
 * left to FatorPercentualPerService.
 */
@Validated
@RestController
@Tag(name = "fatord", description = "REST Services para Fator percentual per ")
@RequestMapping("/api/v1/fatores/fator-percentual-per")
class FatorPercentualPerRestServices(
    segurancaService: SegurancaService,
    private val fatorPercentualPerService: FatorPercentualPerService
) : BaseRestService(segurancaService) {

    private val logger = LoggerFactory.getLogger(FatorPercentualPerRestServices::class.java)

    /**
     * The audit description is an expression that reads method arguments by name (#idEmpresa,
     * #dto.idRodovia and so on). Renaming the parameter idEmpresa or dto, or the DTO's id
     * properties, changes what the expression can resolve.
     */
    @PostMapping("/{idEmpresa}")
    @Auditable(
        evento = TipoEventoAuditoria.FATOR_PERCENTUAL_PER_INCLUIR,
        modulo = TipoModulo.GERAL,
        descricao = "'Fator Percentual criado para Empresa: ' + #idEmpresa + ', Rodovia: ' + #dto.idRodovia + ', Item: ' + #dto.idItemFator + ', Estrutura: ' + #dto.idEstruturaPer"
    )
    @io.swagger.v3.oas.annotations.Operation(summary = "Salva um novo fator percentual PER", description = "Cria um novo registro de fator percentual PER vinculando a empresa, rodovia, item fator e estrutura")
    @io.swagger.v3.oas.annotations.responses.ApiResponses(value = [
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Fator percentual PER criado com sucesso", responseCode = "201"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Dados inválidos (ex: IDs faltando ou valor percentual negativo)", responseCode = "400"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Fator percentual PER já cadastrado para esta exata combinação de IDs", responseCode = "409")
    ])
    fun salvar(
        @Valid @RequestBody dto: FatorPercentualPerCreateDTO,
        @PathVariable("idEmpresa") idEmpresa: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<FatorPercentualPerResponseDTO> {

        // A missing user stops the request with 401 before the service is called, so nothing is
        // saved.
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("salvar(dto={}, idEmpresa={})", dto, idEmpresa)

        // The user's id is passed so the service can record who created the record. The returned
        // DTO supplies the ids used for the Location header.
        val novoFatorPercentualPer = fatorPercentualPerService.salvar(dto, usuario.id, idEmpresa)
        // The Location header starts from the current request URI, which already ends in the
        // company id, and appends the other three ids. For example, POST
        // .../fator-percentual-per/7 returning highway 3, item 5 and structure 9 yields
        // .../fator-percentual-per/7/3/5/9, which is the path buscarPorId serves.
        val location = ServletUriComponentsBuilder.fromCurrentRequest()
            .path("/{idRodovia}/{idItemFator}/{idEstruturaPer}")
            .buildAndExpand(
                novoFatorPercentualPer.idRodovia(),
                novoFatorPercentualPer.idItemFator(),
                novoFatorPercentualPer.idEstruturaPer()
            ).toUri()

        // ResponseEntity.created sets status 201 and the Location header, and the saved DTO goes
        // in the body.
        return ResponseEntity.created(location).body(novoFatorPercentualPer)
    }

    @GetMapping
    @io.swagger.v3.oas.annotations.Operation(summary = "Lista todos os fatores percentuais PER", description = "Retorna a lista paginada de todos os fatores percentuais PER cadastrados no sistema")
    @io.swagger.v3.oas.annotations.responses.ApiResponses(value = [
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Lista paginada retornada com sucesso", responseCode = "200"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Usuário não autorizado", responseCode = "401")
    ])
    fun listarTodos(
        @ParameterObject @PageableDefault(size = 10, page = 0) paginacao: Pageable,
        @RequestParam(value = "idEstruturaPer", required = false) idEstruturaPer: Int?,
        @RequestParam(value = "idRodovia", required = false) idRodovia: Int?,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Page<FatorPercentualPerResponseDTO>> {

        // The user is only checked for presence here. The listing does not depend on who the
        // caller is.
        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        // Only the paging is logged. The two filter values do not appear in this debug line.
        logger.debug("listarTodos(paginacao={})", paginacao)

        return ResponseEntity.ok(fatorPercentualPerService.listarTodos(paginacao, idEstruturaPer, idRodovia))
    }

    @GetMapping("/{idEmpresa}/{idRodovia}/{idItemFator}/{idEstruturaPer}")
    @io.swagger.v3.oas.annotations.Operation(summary = "Busca um fator percentual PER por ID composto", description = "Retorna um fator percentual PER baseado nos códigos de empresa, rodovia, item fator e estrutura PER")
    @io.swagger.v3.oas.annotations.responses.ApiResponses(value = [
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Fator percentual PER encontrado", responseCode = "200"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Fator percentual PER não encontrado para a combinação de IDs informada", responseCode = "404"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Usuário não autorizado", responseCode = "401")
    ])
    /**
     * All four path ids are required Int values. A segment that cannot be converted is rejected by
     * Spring before the body runs.
     */
    fun buscarPorId(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "ID da rodovia") @PathVariable idRodovia: Int,
        @Parameter(description = "ID do item fator") @PathVariable idItemFator: Int,
        @Parameter(description = "ID da estrutura PER") @PathVariable idEstruturaPer: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<FatorPercentualPerResponseDTO> {

        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        logger.debug("buscarPorId({})", "empresaId=$idEmpresa, rodoviaId=$idRodovia, itemFatorId=$idItemFator, estruturaPerId=$idEstruturaPer")

        // The constructor arguments follow the order company, highway, item, structure. Passing
        // them in a different order would build a different key without any error.
        val idComposto = FatorPercentualPerId(idEmpresa, idRodovia, idItemFator, idEstruturaPer)
        // The service is the one that reports a key with no matching record; this method just
        // wraps a found DTO in a 200 response.
        val fatorPercentualPerEncontrado = fatorPercentualPerService.buscarPorId(idComposto)

        return ResponseEntity.ok(fatorPercentualPerEncontrado)
    }

    /**
     * As with creation, the audit text reads the four id parameters by name, so those parameter
     * names must stay in sync with the expression.
     */
    @PutMapping("/{idEmpresa}/{idRodovia}/{idItemFator}/{idEstruturaPer}")
    @Auditable(
        evento = TipoEventoAuditoria.FATOR_PERCENTUAL_PER_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Fator Percentual atualizado para Empresa: ' + #idEmpresa + ', Rodovia: ' + #idRodovia + ', Item: ' + #idItemFator + ', Estrutura: ' + #idEstruturaPer"
    )
    @io.swagger.v3.oas.annotations.Operation(summary = "Atualiza um fator percentual PER", description = "Atualiza o valor percentual de um registro existente baseado na combinação dos códigos (IDs)")
    @io.swagger.v3.oas.annotations.responses.ApiResponses(value = [
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Fator percentual PER atualizado com sucesso", responseCode = "200"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Dados inválidos (ex: valor percentual negativo)", responseCode = "400"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Usuário não autorizado", responseCode = "401"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Fator percentual PER não encontrado para a combinação de IDs informada", responseCode = "404"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Conflito de estado na atualização", responseCode = "409")
    ])
    /**
     * The key comes from the path and the new values come from the validated body, so the body
     * cannot move a record to a different key.
     */
    fun atualizar(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "ID da rodovia") @PathVariable idRodovia: Int,
        @Parameter(description = "ID do item fator") @PathVariable idItemFator: Int,
        @Parameter(description = "ID da estrutura PER") @PathVariable idEstruturaPer: Int,
        @Parameter(hidden = true) request: HttpServletRequest,
        @Valid @RequestBody dto: FatorPercentualPerUpdateDTO
    ): ResponseEntity<FatorPercentualPerResponseDTO> {

        // Unlike the read endpoints, the user's id is actually used below, to attribute the
        // change.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        logger.debug("atualizar(idEmpresa={}, idRodovia={}, idItemFator={}, idEstruturaPer={}, dto={})", idEmpresa, idRodovia, idItemFator, idEstruturaPer, dto)

        val idComposto = FatorPercentualPerId(idEmpresa, idRodovia, idItemFator, idEstruturaPer)
        // The service receives the composite key, the body and the user id, and returns the
        // updated DTO, which is sent with status 200.
        val fatorAtualizado = fatorPercentualPerService.atualizar(idComposto, dto, usuario.id)

        return ResponseEntity.ok(fatorAtualizado)
    }

    /**
     * The audit description uses the same four named id parameters as the update endpoint.
     */
    @DeleteMapping("/{idEmpresa}/{idRodovia}/{idItemFator}/{idEstruturaPer}")
    @Auditable(
        evento = TipoEventoAuditoria.FATOR_PERCENTUAL_PER_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Fator Percentual removido para Empresa: ' + #idEmpresa + ', Rodovia: ' + #idRodovia + ', Item: ' + #idItemFator + ', Estrutura: ' + #idEstruturaPer"
    )
    @io.swagger.v3.oas.annotations.Operation(summary = "Remove um fator percentual PER por ID composto", description = "Exclui o registro de um fator percentual PER baseado na combinação dos códigos de empresa, rodovia, item fator e estrutura PER")
    @io.swagger.v3.oas.annotations.responses.ApiResponses(value = [
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Fator percentual PER removido com sucesso", responseCode = "204"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Fator percentual PER não encontrado para a combinação de IDs informada", responseCode = "404"),
        io.swagger.v3.oas.annotations.responses.ApiResponse(description = "Usuário não autorizado", responseCode = "401")
    ])
    /**
     * The response has no body. Success is signalled only by the status code.
     */
    fun remover(
        @Parameter(description = "ID da empresa") @PathVariable idEmpresa: Int,
        @Parameter(description = "ID da rodovia") @PathVariable idRodovia: Int,
        @Parameter(description = "ID do item fator") @PathVariable idItemFator: Int,
        @Parameter(description = "ID da estrutura PER") @PathVariable idEstruturaPer: Int,
        @Parameter(hidden = true) request: HttpServletRequest
    ): ResponseEntity<Void> {

        // The resolved user is not passed to the service, so this call only blocks callers without
        // a user.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        // The log label reads "deletar", matching the service method rather than this endpoint's
        // name.
        logger.debug("deletar(idEmpresa={}, idRodovia={}, idItemFator={}, idEstruturaPer={})", idEmpresa, idRodovia, idItemFator, idEstruturaPer)

        val idComposto = FatorPercentualPerId(idEmpresa, idRodovia, idItemFator, idEstruturaPer)
        // The service receives only the composite key. Whether a missing record raises an error is
        // left to the service.
        fatorPercentualPerService.deletar(idComposto)

        // noContent().build() sends status 204 with an empty body after the delete returns.
        return ResponseEntity.noContent().build()
    }
}
