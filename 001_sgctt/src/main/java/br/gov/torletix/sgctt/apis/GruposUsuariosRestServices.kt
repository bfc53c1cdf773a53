/*
 * Serves /api/gruposAcesso: listing, reading, saving and deleting user access groups, all through
 * SegurancaService. Each handler first gets the user from the JWT through the base class, then
 * loads that user again by login, and answers 401 if either step yields null. Only save uses the
 * reloaded user's id. Both read handlers blank datHorCadastro and idUsuarioIns on the returned
 * groups. BusinessException becomes 400 with its message; the read handlers also turn any other
 * Exception into 400, while save and delete let other exceptions propagate.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.GrupoAcessoUsuario
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.SegurancaService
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
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

/**
 * segurancaService is a private property here and is also handed to BaseRestService.
 */
@RestController
@Tag(name = "gruposAcesso", description = "REST Services para Grupos de Acesso dos Usuários")
@RequestMapping("/api/gruposAcesso")
class GruposUsuariosRestServices(
    private val segurancaService: SegurancaService
) : BaseRestService(segurancaService) {
    /**
     * Logger bound to this class.
     */
    private val logger: Logger = LoggerFactory.getLogger(GruposUsuariosRestServices::class.java)

    @Operation(
        summary = "Lista os grupos de acesso",
        description = "Recupera a lista de grupos de acesso para o usuário autenticado. Permite filtrar por termo de busca e módulo."
    )
    /**
     * Filters come from the raw servlet request rather than declared parameters, so search and
     * modulo are optional and absent ones arrive as null.
     */
    @GetMapping
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    )
    @ResponseBody
    fun findGruposAcesso(
        @Parameter(hidden = true)
        request: HttpServletRequest
    ): ResponseEntity<List<GrupoAcessoUsuario>> {
        // Both user checks sit outside the try below, so their 401 ResponseStatusException is not
        // caught and turned into 400.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        logger.debug("Executando SegurancasRestServices GET gruposUsuario...")

        try {
            // With the servlet API, getParameter gives null when a parameter is absent and "" when
            // it is present but empty, so "?search=" passes an empty string, not null.
            var search: String? = null
            var modulo: String? = null
            if (request.getParameter("search") != null) {
                search = request.getParameter("search")
            }
            if (request.getParameter("modulo") != null) {
                modulo = request.getParameter("modulo")
            }
            // Either filter may be null here; what a null filter means is decided by the service.
            val result: List<GrupoAcessoUsuario> = segurancaService.findGruposAcessoUsuarios(search, modulo)

            // Clears the two fields on each returned object in place, so they serialize as null in
            // the response.
            result.forEach {
                it.datHorCadastro = null
                it.idUsuarioIns = null
            }

            return ResponseEntity(result, HttpStatus.OK)
        }
        catch (bizExc: BusinessException) {
            logger.error("BizExc.getGruposUsuario", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
        catch (exc: Exception) {
            logger.error("Exc.getGruposUsuario", exc)
            // exc.message may be null, which gives a 400 with no reason text.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }


    @Operation(
        summary = "Obtém um grupo de acesso específico",
        description = "Recupera o grupo de acesso com base no identificador fornecido."
    )
    @GetMapping("/{idGrupo}")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    )
    @ResponseBody
    fun getGrupoAcessoById(
        @Parameter(description = "Identificador do grupo de acesso")
        @PathVariable("idGrupo")
        idGrupo: Int?,
        @Parameter(hidden = true)
        request: HttpServletRequest
    ): ResponseEntity<GrupoAcessoUsuario> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        logger.debug("Executando SegurancasRestServices GET grupoUsuario...")

        try {
            val result: GrupoAcessoUsuario = segurancaService.getGrupoAcessoUsuarioById(idGrupo)
            // also returns the same object, so result is the group with its two fields blanked.
            result.also {
                it.datHorCadastro = null
                it.idUsuarioIns = null
            }
            return ResponseEntity(result, HttpStatus.OK)
        }
        catch (bizExc: BusinessException) {
            logger.error("BizExc.getGrupoAcessoById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
        catch (exc: Exception) {
            logger.error("Exc.getGrupoAcessoById", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @Operation(
        summary = "Salva os grupos de acesso a partir de seu payload",
        description = "Salva ou atualiza um grupo de acesso com os dados fornecidos no payload."
    )
    @PostMapping
    @ApiResponses(
        ApiResponse(responseCode = "201", description = "Grupo de acesso criado com sucesso")
    )
    /**
     * The audit description reads #grupo.descricao from the request body, so it depends on the
     * parameter keeping the name grupo.
     */
    @Auditable(
        evento =  TipoEventoAuditoria.GRUPO_ACESSO_SALVAR,
        modulo =  TipoModulo.SEGURANCA,
        descricao = "'Grupo de acesso salvo: ' + #grupo.descricao"
    )
    /**
     * The plain RequestBody import is the OpenAPI annotation, which only documents the body.
     * Spring's fully qualified RequestBody is the one that binds the JSON payload to grupo.
     */
    fun saveGrupoAcesso(
        @RequestBody(
            description = "Payload contendo os dados do grupo de acesso a ser salvo",
            required = true
        )
        @org.springframework.web.bind.annotation.RequestBody
        grupo: GrupoAcessoUsuario?,
        @Parameter(hidden = true)
        request: HttpServletRequest
    ): ResponseEntity<GrupoAcessoUsuario> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")
        // Only BusinessException is caught, so any other failure from the save leaves the handler
        // without this 400 mapping.
        try {
            logger.debug("saveGrupoAcesso({})", grupo)
            // Records the reloaded user's id, not the JWT user's, and answers 201 Created whether
            // the payload creates or updates a group.
            return ResponseEntity(segurancaService.saveGrupoAcessoUsuario(grupo, usr.id), HttpStatus.CREATED)
        }
        catch (bizExc: BusinessException) {
            logger.error("BizExc.saveGrupoAcesso", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @Operation(
        summary = "Deleta o grupo de acesso de acordo com seu ID",
        description = "Exclui um grupo de acesso com base no identificador."
    )
    @DeleteMapping("/{idGrupo}")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Grupo de acesso excluído com sucesso")
    )
    @Auditable(
        evento =  TipoEventoAuditoria.GRUPO_ACESSO_REMOVER,
        modulo =  TipoModulo.SEGURANCA,
        descricao = "'Grupo de acesso com id ' + #idGrupo + ' removido.'"
    )
    /**
     * Answers 200 with true once the service call returns without throwing.
     */
    fun deleteGrupoAcesso(
        @Parameter(description = "Identificador do grupo de acesso a ser excluído")
        @PathVariable("idGrupo")
        idGrupo: Int?,
        @Parameter(hidden = true)
        request: HttpServletRequest
    ): ResponseEntity<Boolean> {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val usr = segurancaService.getUsuarioByLogin(usuario.login) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário não encontrado para o Login informado.")

        try {
            logger.debug("deleteGrupoAcesso({})", idGrupo)
            // Only BusinessException from the delete is caught below and mapped to 400.
            segurancaService.deleteGrupoAcessoUsuario(idGrupo)
            return ResponseEntity(true, HttpStatus.OK)
        }
        catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteGrupoAcesso", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }
}
