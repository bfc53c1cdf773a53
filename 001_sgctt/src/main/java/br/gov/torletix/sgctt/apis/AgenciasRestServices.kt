/*
 * Serves the REST API under /api/v1/agencia for the agency company, its areas and the users
 * responsible for each area. Every handler except the company lookup first resolves the caller
 * through getPrivateUsuarioByJWT, inherited from BaseRestService, and answers 401 when no user is
 * found. It then delegates to EmpresaService and converts area entities into DTOs. Write and
 * delete handlers carry @Auditable, whose SpEL descriptions read handler parameters by name. The
 * structured listing turns the flat area list into a tree through the recursive
 * buildStructuredDTO.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.Empresa
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.geral.empresa.area.EmpresaAreaDTO
import br.gov.torletix.sgctt.core.dto.geral.empresa.area.EmpresaAreaResponsavelDTO
import br.gov.torletix.sgctt.core.dto.geral.empresa.area.EmpresaAreaStructuredDTO
import br.gov.torletix.sgctt.geral.EmpresaArea
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.empresa.EmpresaService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.parameters.RequestBody
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.http.HttpStatus
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

/**
 * segurancaService goes to BaseRestService, which supplies the JWT lookup that each guarded
 * handler calls before doing anything else.
 */
@RestController
@Tag(name = "empresas", description = "REST Services para agência")
@RequestMapping("/api/v1/agencia")
@Validated
class AgenciasRestServices(
    private val segurancaService: SegurancaService,
    private val empresaService: EmpresaService,
    private val cadastroService: CadastroService
) : BaseRestService(segurancaService) {

    private val logger: Logger = LoggerFactory.getLogger(AgenciasRestServices::class.java)

    @GetMapping
    @Operation(summary = "Busca a única empresa agência.")
    @ApiResponses(
        ApiResponse(description = "Empresa agência encontrada com sucesso.", responseCode = "200"),
        ApiResponse(description = "Empresa agência não encontrada.", responseCode = "404")
    )
    /**
     * No user lookup runs here, so this handler does not answer 401. The service's entity is
     * returned as is, not mapped to a DTO. Any 404 would have to come from the service.
     */
    fun findAgenciaEmpresa(): Empresa {
        logger.debug("API findAgenciaEmpresa...")
        return empresaService.findAgenciaEmpresa()
    }

    @GetMapping("/areas")
    @Operation(summary = "Lista as áreas da agência. Retorna a lista das áreas que pertencem à agência.")
    @ApiResponses(ApiResponse(description = "Áreas listadas com sucesso.", responseCode = "200"))
    fun findAreas(
        @RequestParam(value = "inativo", required = false) inativo: Boolean?,
        @RequestParam(value = "visivelEmPleito", required = false) visivelEmPleito: Boolean?,
        request: HttpServletRequest
    ): List<EmpresaAreaDTO> {
        // The resolved user is thrown away. The call exists only to reject the request with 401
        // before any query runs.
        getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // Both filters may be null and are passed through unchanged. What null means is decided by
        // findAgenciaAreas.
        return empresaService.findAgenciaAreas(inativo, visivelEmPleito).map { EmpresaAreaDTO.fromEntity(it) }
    }

    @GetMapping("/areas/structured")
    @Operation(summary = "Lista as áreas da agência de forma estruturada. Retorna a lista das áreas que pertencem à agência.")
    @ApiResponses(ApiResponse(description = "Áreas listadas com sucesso.", responseCode = "200"))
    fun findAreasStructured(
        @RequestParam(value = "inativo", required = false) inativo: Boolean?,
        @RequestParam(value = "visivelEmPleito", required = false) visivelEmPleito: Boolean?,
        request: HttpServletRequest
    ): List<EmpresaAreaStructuredDTO> {
        // This is the same auth-only check as in findAreas. The result is not used.
        getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The areas are loaded once, and the tree is built from this one list in memory.
        val allAreas = empresaService.findAgenciaAreas(inativo, visivelEmPleito)
        // Only areas with no parent become roots. An area whose parent was removed by the inativo
        // or visivelEmPleito filters appears neither as a root nor as anyone's child.
        val rootAreas = allAreas.filter { it.idAreaPai == null }
        // For example, with A(id 1, no parent), B(id 2, parent 1) and C(id 3, parent 2), the
        // result is one root A holding B, which holds C.
        return rootAreas.map { buildStructuredDTO(allAreas, it) }
    }

    @GetMapping("/areas/{idArea}")
    @Operation(summary = "Busca a área da agência com base no ID informado.")
    @ApiResponses(
        ApiResponse(description = "Área encontrada com sucesso.", responseCode = "200"),
        ApiResponse(description = "ID da área inválido ou não encontrado.", responseCode = "400")
    )
    fun getAreaById(
        @Parameter(description = "Identificador da área")
        @PathVariable(name = "idArea") idArea: Int,
        request: HttpServletRequest
    ): EmpresaAreaDTO {
        // Unlike the listing handlers, this one keeps the user and hands it to the service along
        // with the id.
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val area = empresaService.getAgenciaAreaById(idArea, usuario)
        return EmpresaAreaDTO.fromEntity(area)
    }

    /**
     * The audit description reads #empresaArea.descricao by parameter name, so renaming the
     * empresaArea parameter breaks the audit expression.
     */
    @PostMapping("/areas")
    @Operation(summary = "Salva a área da empresa. Registra uma nova área com os dados fornecidos no payload.")
    @ApiResponses(ApiResponse(description = "Área salva com sucesso.", responseCode = "201"))
    @Auditable(evento = TipoEventoAuditoria.AGENCIA_AREA_INCLUIR, modulo = TipoModulo.GERAL, descricao = "'Área de agência incluída: ' + #empresaArea.descricao")
    fun saveArea(
        @RequestBody(description = "Payload contendo os dados da área da empresa")
        @org.springframework.web.bind.annotation.RequestBody empresaArea: EmpresaArea,
        request: HttpServletRequest
    ): EmpresaAreaDTO {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The placeholder prints the whole entity through its toString.
        logger.debug("{} - saveArea({})", usuario.login, empresaArea)
        // The service returns the stored entity, and that entity, not the request body, is what
        // gets converted for the response.
        val area = empresaService.saveAgenciaArea(empresaArea, usuario)
        return EmpresaAreaDTO.fromEntity(area)
    }

    @PutMapping("/areas/{idArea}")
    @Operation(summary = "Edita a área da empresa. Edita uma área existente com os dados fornecidos no payload.")
    @ApiResponses(ApiResponse(description = "Área editada com sucesso.", responseCode = "201"))
    @Auditable(evento = TipoEventoAuditoria.AGENCIA_AREA_MODIFICAR, modulo = TipoModulo.GERAL, descricao = "'Área de agência com id ' + #idArea + ' atualizada.'")
    fun editArea(
        @RequestBody(description = "Payload contendo os dados da área da empresa")
        @org.springframework.web.bind.annotation.RequestBody empresaArea: EmpresaArea,
        @PathVariable idArea: Int,
        request: HttpServletRequest
    ): EmpresaAreaDTO {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("{} - saveArea({})", usuario.login, empresaArea)
        // The id from the path is passed apart from the body. Which of the two identifies the row
        // to update is decided in editAgenciaArea.
        val area = empresaService.editAgenciaArea(empresaArea, usuario, idArea)
        return EmpresaAreaDTO.fromEntity(area)
    }

    @DeleteMapping("/areas/{idArea}")
    @Operation(summary = "Exclui a área da agência com base no identificador informado.")
    @ApiResponses(
        ApiResponse(description = "Área excluída com sucesso.", responseCode = "200"),
        ApiResponse(description = "ID da área inválido ou não encontrado.", responseCode = "400")
    )
    /**
     * #idArea in the description is tied to the parameter name idArea, so both must change
     * together.
     */
    @Auditable(evento = TipoEventoAuditoria.AGENCIA_AREA_REMOVER, modulo = TipoModulo.GERAL, descricao = "'Área de agência com id ' + #idArea + ' removida.'")
    fun deleteArea(
        @Parameter(description = "Identificador da área a ser excluída")
        @PathVariable(name = "idArea") idArea: Int,
        request: HttpServletRequest
    ) {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("{} - deleteArea({})", usuario.login, idArea)
        // Nothing is returned, so a successful delete gives an empty body. A missing or invalid id
        // can only surface as an exception from the service.
        empresaService.deleteAgenciaArea(idArea, usuario)
    }

    @GetMapping("/areas/usuarios")
    @Operation(summary = "Retorna os usuários paginados pertencentes à área de uma agência com base no identificador informado.")
    @ApiResponses(
            ApiResponse(description = "Área excluída com sucesso.", responseCode = "200"),
            ApiResponse(description = "ID da área inválido ou não encontrado.", responseCode = "400")
    )
    /**
     * idArea is a list, so the filter can cover several areas; omitting it passes null to the
     * service. Spring builds pageable from the request's paging query parameters.
     */
    fun getResponsaveisArea(
            @Parameter(description = "Identificador da(s) área(s)") @RequestParam(name = "idArea", required = false) idArea: List<Int>?,
            @Parameter(description = "Parâmetro de pesquisa por meio de nome/email do responsável pela área") @RequestParam(name = "search", required = false) search: String?,
            @Parameter(description = "Parâmetro de paginação") pageable: Pageable,
            request: HttpServletRequest
    ): Page<EmpresaAreaResponsavelDTO> {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // Only the area ids are logged. The search text is not.
        logger.debug("{} - getUsuariosArea({})", usuario.login, idArea)
        // The service already returns a page of DTOs, so no mapping happens in this handler.
        return empresaService.findResponsaveisByAgenciaArea(idArea, search, pageable)
    }

    @PostMapping("/areas/usuarios")
    @Operation(summary = "Salva um usuário associando-o à área de acordo com os identificadores informados.")
    @ApiResponses(
        ApiResponse(description = "Usuário associado à área com sucesso.", responseCode = "200"),
        ApiResponse(description = "ID da área/usuário inválido ou não encontrado.", responseCode = "400")
    )
    /**
     * The description is assembled from the payload's composite id, id.idUsuario and id.idArea, so
     * it depends on that nested id being present in the request body.
     */
    @Auditable(evento = TipoEventoAuditoria.AGENCIA_AREA_RESPONSAVEL_INCLUIR, modulo = TipoModulo.GERAL, descricao = "'Responsável ' + #responsavel.id.idUsuario + ' incluído na área ' + #responsavel.id.idArea")
    fun saveResponsavelArea(
        @Parameter(description = "Payload para criação")
        @RequestBody
        @org.springframework.web.bind.annotation.RequestBody responsavel: EmpresaAreaResponsavel,
        request: HttpServletRequest
    ): EmpresaAreaResponsavel {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("{} - saveResponsavelArea()", usuario.login)
        // The saved association entity is returned directly rather than through a DTO.
        return empresaService.saveResponsavelAgenciaArea(responsavel, usuario)
    }

    @PutMapping("/areas/usuarios")
    @Operation(summary = "Edita um usuário de uma área de acordo com os identificadores informados.")
    @ApiResponses(
        ApiResponse(description = "Usuário editado com sucesso.", responseCode = "200"),
        ApiResponse(description = "ID da área/usuário inválido ou não encontrado.", responseCode = "400")
    )
    /**
     * As with the insert, the audit text reads the user and area from responsavel.id, so the
     * payload must carry the composite key of the association being edited.
     */
    @Auditable(evento = TipoEventoAuditoria.AGENCIA_AREA_RESPONSAVEL_MODIFICAR, modulo = TipoModulo.GERAL, descricao = "'Responsável ' + #responsavel.id.idUsuario + ' da área ' + #responsavel.id.idArea + ' atualizado.'")
    fun editResponsavelArea(
        @Parameter(description = "Payload para edição")
        @RequestBody
        @org.springframework.web.bind.annotation.RequestBody responsavel: EmpresaAreaResponsavel,
        request: HttpServletRequest
    ): EmpresaAreaResponsavel {
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("{} - saveResponsavelArea()", usuario.login)
        // The caller is passed so the service can apply its own checks. The response is the entity
        // the service returns.
        return empresaService.editResponsavelAgenciaArea(responsavel, usuario)
    }

    @DeleteMapping("/areas/usuarios")
    @Operation(summary = "Edita um usuário de uma área de acordo com os identificadores informados.")
    @ApiResponses(
        ApiResponse(description = "Usuário editado com sucesso.", responseCode = "200"),
        ApiResponse(description = "ID da área/usuário inválido ou não encontrado.", responseCode = "400")
    )
    /**
     * #idUsuario and #idArea match the request parameter names. Both parameters are required, so
     * Spring rejects a request that lacks either one before the handler runs.
     */
    @Auditable(evento = TipoEventoAuditoria.AGENCIA_AREA_RESPONSAVEL_REMOVER, modulo = TipoModulo.GERAL, descricao = "'Responsável com id ' + #idUsuario + ' removido da área ' + #idArea")
    fun deleteResponsavelArea(
        @Parameter(description = "Identificador da área")
        @RequestParam(name = "idArea") idArea: Int,
        @Parameter(description = "Identificador do usuário responsável")
        @RequestParam(name = "idUsuario") idUsuario: Int,
        request: HttpServletRequest
    ) {
        // This lookup only enforces 401 and supplies the login for logging.
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("{} - deleteResponsavelArea()", usuario.login)
        // Unlike deleteArea, the caller is not passed to the service here. The association is
        // addressed solely by the area and user ids.
        empresaService.deleteResponsavelAgenciaArea(idArea, idUsuario)
    }

    // Builds the DTO for an area together with its sub-areas, recursively.
    private fun buildStructuredDTO(allAreas: List<EmpresaArea>, area: EmpresaArea): EmpresaAreaStructuredDTO {
        // Each call scans the full list for direct children, so n areas cost on the order of n²
        // comparisons. Leaves end the recursion with an empty child list.
        val children = allAreas.filter { it.idAreaPai == area.id }
        // Children are built bottom-up: C is converted first and then wrapped into B, and B is
        // wrapped into A.
        return EmpresaAreaStructuredDTO.fromEntityWithChildren(area, children.map { buildStructuredDTO(allAreas, it) })
    }

}
