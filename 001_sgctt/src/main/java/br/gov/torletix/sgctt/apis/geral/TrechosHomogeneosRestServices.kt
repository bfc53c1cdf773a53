/*
 * Serves create, read, update, delete and paged search of trechos homogêneos under
 * /api/v1/trechosHomogeneos, and hands all the real work to CadastroService. Each write, and the
 * single-item read, first resolves the caller from the request's JWT through the inherited
 * getUsuarioByJWT. If no user comes back, it stops with USER_UNAUTHORIZED before any service call;
 * the paged search does no such lookup. Create, update and delete carry @Auditable under
 * TipoModulo.GERAL, and their descricao expressions refer to method parameters by name, so
 * renaming those parameters means changing the expressions too.
 */
package br.gov.torletix.sgctt.apis.geral

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.apis.RodoviasRestServices
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.geral.TrechoHomogeneo
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser
import br.gov.torletix.sgctt.core.dto.geral.trechoHomogeneo.FindTrechosHomogeneosDTO
import br.gov.torletix.sgctt.core.dto.geral.trechoHomogeneo.SaveTrechoHomogeneoDTO
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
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
import org.springdoc.core.annotations.ParameterObject
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.data.domain.Sort
import org.springframework.data.web.PageableDefault
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@Tag(name = "Trechos Homogêneos", description = "Trechos homogêneos")
@RequestMapping("/api/v1/trechosHomogeneos")
@Validated
class TrechosHomogeneosRestServices(
    val segurancaService: SegurancaService, val cadastroService: CadastroService
) : BaseRestService(segurancaService) {

    /**
     * Logger for the debug line that each authenticated handler writes, prefixed with the caller's
     * login so entries can be traced to a user.
     */
    private val LOG: Logger = LoggerFactory.getLogger(TrechosHomogeneosRestServices::class.java)

    @Operation(summary = "Busca trechos homogêneos (TH)", description = "Retorna uma lista de trechos homogêneos.")
    @ApiResponses(
        ApiResponse(
            description = "Lista de trechos homogêneos encontrados.", responseCode = "200"
        ))
    @GetMapping
    fun findTrechos(
        request: HttpServletRequest, @Valid @ParameterObject @Parameter(description = "Dados para filtragem") dto: FindTrechosHomogeneosDTO, @PageableDefault(
            sort = ["id", "idRodovia"], direction = Sort.Direction.ASC
        ) @Parameter(description = "Parâmetros de paginação") pageable: Pageable
    ): Page<TrechoHomogeneo> {
        return cadastroService.findTrechosHomogeneos(dto, pageable)
    }

    /**
     * Creates a trecho from the validated body and returns the entity the service produces, with
     * the caller's id passed along as the author.
     */
    @PostMapping
    @Operation(
        summary = "Cria um novo Trecho Homogêneo", description = "Cria um novo trecho homogêneo."
    )
    @ApiResponses(
        ApiResponse(
            description = "Trecho Homogêneo criado com sucesso", responseCode = "201"
        ))
    /**
     * The audit text concatenates #dto.trechoHomogeneo, so it relies on the parameter keeping the
     * name dto and on SaveTrechoHomogeneoDTO exposing that property.
     */
    @Auditable(
        evento = TipoEventoAuditoria.TRECHO_HOMOGENEO_INCLUIR,
        modulo = TipoModulo.GERAL,
        descricao = "'Trecho homogêneo incluído: ' + #dto.trechoHomogeneo"
    )
    fun createTrechoHomogeneo(
        @Valid @RequestBody @Parameter(description = "Dados do novo trecho homogêneo a ser criado") dto: SaveTrechoHomogeneoDTO,
        request: HttpServletRequest
    ): TrechoHomogeneo {
        // A null user ends the request here with USER_UNAUTHORIZED, so nothing is created and no
        // debug line is written.
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        LOG.debug("{} - Iniciando createTrechoHomogeneo()...", usuario.login)
        // The user's id is converted with toInt() because the service call takes the author id as
        // an Int.
        return cadastroService.createTrechoHomogeneo(dto, usuario.id.toInt())
    }

    /**
     * Reads one trecho by its path id. Handling of an unknown id is left to
     * CadastroService.getTrechoHomogeneoById; this method only requires an authenticated caller
     * and logs the request.
     */
    @GetMapping("/{idTrechoHomogeneo}")
    @Operation(
        summary = "Busca um TH por ID",
        description = "Retorna os detalhes de um Trecho homogeneo pelo seu ID. Requer permissão 'TRECHO_HOMOGENEO' ou 'TRECHO_HOMOGENEO_LISTAGEM'."
    )
    @ApiResponses(
        ApiResponse(
            description = "TH encontrado com sucesso", responseCode = "200"
        ), ApiResponse(
            description = "TH não encontrado", responseCode = "404"
        )
    )
    fun findThById(
        @PathVariable(name = "idTrechoHomogeneo") idTrechoHomogeneo: Int,
        request: HttpServletRequest
    ): TrechoHomogeneo {
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        LOG.debug("{} - Iniciando getTrechoHomogeneoById(id={})...", usuario.login, idTrechoHomogeneo)
        return cadastroService.getTrechoHomogeneoById(idTrechoHomogeneo)
    }

    /**
     * Updates the trecho named in the path with the validated body. The path id goes to the
     * service as a separate argument from the DTO, and the caller's id is passed as the editor.
     */
    @PutMapping("/{idTrechoHomogeneo}")
    @Operation(
        summary = "Atualiza um Trecho Homogêneo existente",
        description = "Atualiza os dados de um trecho homogêneo existente."
    )
    @ApiResponses(
        ApiResponse(
            description = "Trecho Homogêneo atualizado com sucesso", responseCode = "200"
        ),
        ApiResponse(
            description = "Trecho Homogêneo não encontrado", responseCode = "404"
        )
    )
    /**
     * The audit text embeds the path id; for example, id 42 gives "Trecho homogêneo com id 42
     * atualizado.".
     */
    @Auditable(
        evento = TipoEventoAuditoria.TRECHO_HOMOGENEO_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Trecho homogêneo com id ' + #idTrechoHomogeneo + ' atualizado.'"
    )
    fun updateTrechoHomogeneo(
        @PathVariable(value = "idTrechoHomogeneo") @Parameter(
            description = "ID do trecho homogêneo a ser atualizado"
        ) idTrechoHomogeneo: Int,
        @Valid @RequestBody @Parameter(description = "Dados do trecho homogêneo a ser atualizado") dto: SaveTrechoHomogeneoDTO,
        request: HttpServletRequest
    ): TrechoHomogeneo {
        // Authentication is checked before the service sees the body, so an anonymous request
        // never reaches the update.
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        LOG.debug("{} - Iniciando updateTrechoHomogeneo(id={})...", usuario.login, idTrechoHomogeneo)
        return cadastroService.updateTrechoHomogeneo(idTrechoHomogeneo, dto, usuario.id.toInt())
    }

    @DeleteMapping("/{idTrechoHomogeneo}")
    @Operation(
        summary = "Deleta um Trecho Homogêneo", description = "Deleta um trecho homogêneo existente pelo ID."
    )
    @ApiResponses(
        ApiResponse(
            description = "Trecho Homogêneo removido com sucesso", responseCode = "200"
        ),
        ApiResponse(
            description = "Trecho Homogêneo não encontrado", responseCode = "404"
        )
    )
    /**
     * The audit text embeds the path id; for example, id 7 gives "Trecho homogêneo com id 7
     * removido.".
     */
    @Auditable(
        evento = TipoEventoAuditoria.TRECHO_HOMOGENEO_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Trecho homogêneo com id ' + #idTrechoHomogeneo + ' removido.'"
    )
    fun deleteTrechoHomogeneo(
        @PathVariable(value = "idTrechoHomogeneo") @Parameter(
            description = "ID do trecho homogêneo a ser removido"
        ) idTrechoHomogeneo: Int, request: HttpServletRequest
    ) {
        // Unlike create and update, delete passes no user id to the service; the caller is
        // resolved only to gate the call and to log the login.
        val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        LOG.debug("{} - Iniciando deleteTrechoHomogeneo(id={})...", usuario.login, idTrechoHomogeneo)
        return cadastroService.deleteTrechoHomogeneo(idTrechoHomogeneo)
    }
}
