/*
 * Spring REST controller under /api/v1/empresas for roads (Rodovia) and their coordinates: paged
 * listing per company or across all companies, single-road read, create, update and delete, plus
 * listing, deleting, importing from a spreadsheet and downloading a template for coordinates.
 * Every handler first resolves the caller from the request's JWT through getUsuarioByJWT from
 * BaseRestService and answers 401 when no user comes back. It then hands the work to
 * CadastroService, or to RodoviaCoordenadaImporter for imports. The two listing handlers read
 * search and lastUpdate straight from the request, turn BusinessException into 400, and blank each
 * road's empresa before returning the page. The @Auditable descriptions refer to method parameters
 * by name, so renaming those parameters changes what they resolve to.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.Rodovia
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser
import br.gov.torletix.sgctt.core.dto.geral.rodovia.SaveRodoviaDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.importacao.importers.geral.RodoviaCoordenadaImporter
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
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
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException

/**
 * Dependencies come in through the constructor; segurancaService is also handed to
 * BaseRestService, which is where getUsuarioByJWT comes from.
 */
@RestController
@Tag(name = "rodovias", description = "Serviços REST para consulta e gerenciamento de rodovias")
@RequestMapping("/api/v1/empresas")
@Validated
class RodoviasRestServices(
    val segurancaService: SegurancaService,
    val coreService: CoreService,
    val cadastroService: CadastroService,
    val rodoviaCoordenadaImporter: RodoviaCoordenadaImporter
) : BaseRestService(segurancaService) {

    /**
     * Each handler's debug line starts with the caller's login, so log lines can be matched to a
     * user.
     */
    private val LOG: Logger = LoggerFactory.getLogger(RodoviasRestServices::class.java)

    /**
     * Paged road listing for one company, found by its sigla in the path. search and lastUpdate
     * are optional and are not declared as parameters; they are read from the raw request further
     * down.
     */
    @Operation(
        summary = "Busca rodovias por empresa",
        description = "Retorna uma lista de rodovias filtradas por empresa. Requer permissão 'RODOVIAS' ou 'RODOVIAS_LISTAGEM'."
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "200",
            description = "Lista de rodovias encontrada com sucesso"
        )
    )
    @GetMapping("/{empresa}/rodovias")
    fun findRodovias(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa para filtrar as rodovias")
        @PathVariable(name = "empresa")
        empresa: String,
        @Parameter(description = "Filtra por todas as rodovias que são usadas em Monitorações que possuem o estado de conservação informado.")
        @RequestParam("estadoConservacao", required = false)
        estadoConservacao: String?,
        @Parameter(description = "Parâmetros de paginação")
        pageable: Pageable
    ): Page<Rodovia> {
        // Only BusinessException is caught here, so the 401 and 400 ResponseStatusExceptions
        // thrown inside this block pass through unchanged.
        try {
            val usuario = getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

            LOG.debug("{} - Iniciando findRodovias(emp={})...", usuario.login, empresa)
            // search stays null when absent, but a present empty value such as search= arrives as
            // an empty string, not null, and is passed on that way.
            var searchTxt: String? = null

            if (request.getParameter("search") != null)
                searchTxt = request.getParameter("search")

            // The sigla is turned into the company record so that only its id reaches the service;
            // an unknown sigla stops the request with 400 before any search runs.
            val empresaDB = coreService.getEmpresaBySigla(empresa) ?: throw ResponseStatusException(
                HttpStatus.BAD_REQUEST,
                "Empresa não encontrada."
            )
            // lastUpdate accepts ISO-8601, "dd/MM/yyyy-HH:mm:ss" or "dd/MM/yyyy HH:mm:ss"
            var lastUpdate: LocalDateTime? = null
            // Each format is tried only while lastUpdate is still null. A value in ISO form with a
            // T between date and time stops at the first parse. One with a hyphen between date and
            // time fails the first parse and is taken by the second. One with a space falls
            // through to the third. A value that fits none leaves lastUpdate null, so the filter
            // is silently dropped instead of being rejected.
            if (request.getParameter("lastUpdate") != null) {
                try {
                    // With no formatter, LocalDateTime.parse uses the ISO local date-time form,
                    // which has no zone or offset, so a value ending in Z or +hh:mm fails here and
                    // also fails both day-first patterns.
                    lastUpdate = LocalDateTime.parse(request.getParameter("lastUpdate"))
                } catch (dteExc: DateTimeParseException) {
                    lastUpdate = null
                }
                if (lastUpdate == null) {
                    try {
                        val dateFmt = DateTimeFormatter.ofPattern("dd/MM/yyyy-HH:mm:ss")
                        lastUpdate = LocalDateTime.parse(request.getParameter("lastUpdate"), dateFmt)
                    } catch (dteExc: DateTimeParseException) {
                        lastUpdate = null
                    }
                }
                if (lastUpdate == null) {
                    try {
                        val dateFmt = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")
                        lastUpdate = LocalDateTime.parse(request.getParameter("lastUpdate"), dateFmt)
                    } catch (dteExc: DateTimeParseException) {
                        lastUpdate = null
                    }
                }
                // This runs whenever the parameter was sent, so a logged null means none of the
                // three parses accepted it.
                LOG.debug("Usando lastUpdate==> {}", lastUpdate)
            }

            // Passing the company id limits the search to that company; findRodoviasGeral calls
            // the same service method with null instead.
            val rodovias = cadastroService.findRodovias(searchTxt, empresaDB.id, lastUpdate, estadoConservacao, pageable)

            // Clears empresa on every road of the returned page, so the response does not carry a
            // company object inside each road.
            for (rdv in rodovias) {
                rdv.empresa = null
            }
            return rodovias
        } catch (bizExc: BusinessException) {
            LOG.error("BizExc.findRodovias", bizExc)
            // The business message becomes the reason of the 400 response.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }

    }

    /**
     * The audit description uses #empresaSigla and #dto.nome, which must keep matching the
     * parameter names below.
     */
    @PostMapping("/{empresa}/rodovias")
    @Auditable(
        evento = TipoEventoAuditoria.RODOVIA_INCLUIR,
        modulo = TipoModulo.GERAL,
        descricao = "'Rodovia incluída para a empresa ' + #empresaSigla + ': ' + #dto.nome"
    )
    @Operation(
        summary = "Cria uma nova rodovia",
        description = "Cria uma nova rodovia associada a uma empresa específica. Requer permissão 'RODOVIAS' ou 'RODOVIAS_CADASTRO'."
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "201",
            description = "Rodovia criada com sucesso"
        )
    )
    fun createRodovia(
        @Parameter(description = "Sigla da empresa para associar a nova rodovia")
        @PathVariable("empresa")
        empresaSigla: String,
        @Parameter(description = "Dados da nova rodovia a ser criada")
        @Valid
        @RequestBody
        dto: SaveRodoviaDTO,
        request: HttpServletRequest
    ): Rodovia {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        LOG.debug("{} - Iniciando createRodovia(emp={})...", usuario.login, empresaSigla)
        // The caller's id goes to the service together with the company sigla and the DTO.
        return cadastroService.createRodovia(empresaSigla, dto, usuario.id)
    }

    @GetMapping("/{empresa}/rodovias/{id}")
    @Operation(
        summary = "Busca uma rodovia por ID",
        description = "Retorna os detalhes de uma rodovia específica pelo seu ID. Requer permissão 'RODOVIAS' ou 'RODOVIAS_LISTAGEM'."
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "200",
            description = "Rodovia encontrada com sucesso"
        ),
        ApiResponse(
            responseCode = "404",
            description = "Rodovia não encontrada"
        )
    )
    /**
     * The service is asked by id alone; empresa is used here only in the debug log.
     */
    fun findRodoviaById(
        @Parameter(description = "Sigla da empresa associada à rodovia")
        @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "ID da rodovia a ser buscada")
        @PathVariable(name = "id") idRodovia: Int,
        request: HttpServletRequest
    ): Rodovia {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        LOG.debug("{} - Iniciando findRodoviaById(emp={}, id={})...", usuario.login, empresa, idRodovia)

        return cadastroService.getRodoviaById(idRodovia)
    }

    /**
     * The audit description uses #idRodovia and #empresa, so those parameter names are part of
     * what gets recorded.
     */
    @PutMapping("/{empresa}/rodovias/{id}")
    @Auditable(
        evento = TipoEventoAuditoria.RODOVIA_MODIFICAR,
        modulo = TipoModulo.GERAL,
        descricao = "'Rodovia com id ' + #idRodovia + ' da empresa ' + #empresa + ' atualizada.'"
    )
    @Operation(
        summary = "Atualiza uma rodovia existente",
        description = "Atualiza os dados de uma rodovia existente. Requer permissão 'RODOVIAS' ou 'RODOVIAS_EDICAO'."
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "200",
            description = "Rodovia atualizada com sucesso"
        ),
        ApiResponse(
            responseCode = "404",
            description = "Rodovia não encontrada"
        )
    )
    /**
     * Same flow as createRodovia, with the path id also sent to the service; the result is
     * whatever the service returns.
     */
    fun updateRodovia(
        @Parameter(description = "Sigla da empresa associada à rodovia")
        @PathVariable("empresa") empresa: String,
        @Parameter(description = "ID da rodovia a ser atualizada")
        @PathVariable("id") idRodovia: Int,
        @Parameter(description = "Dados da rodovia a ser atualizada")
        @Valid
        @RequestBody
        dto: SaveRodoviaDTO,
        request: HttpServletRequest
    ): Rodovia {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        LOG.debug("{} - Iniciando updateRodovia(id={})...", usuario.login, empresa)
        return cadastroService.updateRodovia(empresa, idRodovia, dto, usuario.id)
    }

    @Operation(
        summary = "Busca todas as rodovias do sistema",
        description = "Retorna uma lista completa de rodovias do sistema sem filtrar por empresa"
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "200",
            description = "Lista de rodovias encontrada com sucesso"
        )
    )
    /**
     * Same flow as findRodovias, but with no company lookup and no company filter. The literal
     * rodovias segment makes this a separate route from /{empresa}/rodovias, which needs an extra
     * path segment.
     */
    @GetMapping("/rodovias")
    fun findRodoviasGeral(
        @Parameter(description = "Filtra por todas as rodovias que são usadas em Monitorações que possuem o estado de conservação informado.")
        @RequestParam("estadoConservacao", required = false)
        estadoConservacao: String?,
        @Parameter(description = "Parâmetros de paginação")
        pageable: Pageable,
        @Parameter(description = "Requisição HTTP contendo possíveis parâmetros de busca e filtro")
        request: HttpServletRequest
    ): Page<Rodovia> {
        try {
            val usuario = getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

            LOG.debug("{} - Iniciando findRodoviasGeral()...", usuario.login)
            var searchTxt: String? = null

            if (request.getParameter("search") != null)
                searchTxt = request.getParameter("search")

            // lastUpdate accepts ISO-8601, "dd/MM/yyyy-HH:mm:ss" or "dd/MM/yyyy HH:mm:ss"
            var lastUpdate: LocalDateTime? = null
            if (request.getParameter("lastUpdate") != null) {
                try {
                    lastUpdate = LocalDateTime.parse(request.getParameter("lastUpdate"))
                } catch (dteExc: DateTimeParseException) {
                    lastUpdate = null
                }
                if (lastUpdate == null) {
                    try {
                        val dateFmt = DateTimeFormatter.ofPattern("dd/MM/yyyy-HH:mm:ss")
                        lastUpdate = LocalDateTime.parse(request.getParameter("lastUpdate"), dateFmt)
                    } catch (dteExc: DateTimeParseException) {
                        lastUpdate = null
                    }
                }
                if (lastUpdate == null) {
                    try {
                        val dateFmt = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")
                        lastUpdate = LocalDateTime.parse(request.getParameter("lastUpdate"), dateFmt)
                    } catch (dteExc: DateTimeParseException) {
                        lastUpdate = null
                    }
                }
                LOG.debug("Usando lastUpdate==> {}", lastUpdate)
            }

            // Null as the company id makes the service search across all companies.
            val rodovias = cadastroService.findRodovias(searchTxt, null, lastUpdate, estadoConservacao, pageable)

            for (rdv in rodovias) {
                rdv.empresa = null
            }
            return rodovias
        } catch (bizExc: BusinessException) {
            LOG.error("BizExc.findRodoviasGeral", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }

    }

    /**
     * runWithUsuario only checks that a caller is authenticated, since the block ignores the user;
     * the declared result is Any, so the response body is whatever findCoordenadas returns.
     */
    @GetMapping("/{empresa}/rodovias/{id}/coordenadas")
    fun findCoordenadas(
        @PathVariable("empresa") empresa: String,
        @PathVariable("id") idRodovia: Int,
        request: HttpServletRequest
    ) = runWithUsuario(request) {
        cadastroService.findCoordenadas(idRodovia)
    }

    @GetMapping("/{empresa}/rodovias/coordenadas")
    @Operation(
        summary = "Busca todas as coordenadas de rodovias da empresa para exibição no card",
        description = "Retorna uma lista paginada de coordenadas com informações da rodovia (nome, UF, KMs inicial/final, sentido, latitude/longitude) para uso no card de coordenadas. Requer permissão 'RODOVIAS' ou 'RODOVIAS_LISTAGEM'."
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "200",
            description = "Lista paginada de coordenadas encontrada com sucesso"
        )
    )
    /**
     * Unlike the per-road handlers, this one sends the company sigla together with the paging to
     * the service, rather than a road id.
     */
    fun findCoordenadasCard(
        @PathVariable("empresa") empresa: String,
        @Parameter(description = "Parâmetros de paginação")
        pageable: Pageable,
        request: HttpServletRequest
    ) = runWithUsuario(request) {
        cadastroService.findCoordenadasCard(empresa, pageable)
    }

    @DeleteMapping("/{empresa}/rodovias/{id}/coordenadas")
    @Operation(
        summary = "Deleta todas as coordenadas de uma rodovia",
        description = "Remove todas as coordenadas cadastradas para a rodovia especificada. Requer permissão 'RODOVIAS' ou 'RODOVIAS_CADASTRO'."
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "200",
            description = "Todas as coordenadas da rodovia foram deletadas com sucesso"
        )
    )
    /**
     * Deletes by road id only; empresa in the path is not read, and the service's return value
     * becomes the response.
     */
    fun deleteCoordenadas(
        @PathVariable("empresa") empresa: String,
        @PathVariable("id") idRodovia: Int,
        request: HttpServletRequest
    ) = runWithUsuario(request) {
        cadastroService.deleteCoordenadas(idRodovia)
    }

    @DeleteMapping("/{empresa}/rodovias/{id}/coordenadas/{sequencia}")
    @Operation(
        summary = "Deleta uma coordenada específica de uma rodovia",
        description = "Remove uma coordenada específica (por sequência) de uma rodovia. Requer permissão 'RODOVIAS' ou 'RODOVIAS_CADASTRO'."
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "200",
            description = "Coordenada deletada com sucesso"
        ),
        ApiResponse(
            responseCode = "404",
            description = "Coordenada não encontrada"
        )
    )
    /**
     * Only the coordinate with this road id and sequencia is targeted, while deleteCoordenadas
     * removes all coordinates of the road.
     */
    fun deleteCoordenada(
        @PathVariable("empresa") empresa: String,
        @PathVariable("id") idRodovia: Int,
        @PathVariable("sequencia") sequencia: Int,
        request: HttpServletRequest
    ) = runWithUsuario(request) {
        cadastroService.deleteCoordenada(idRodovia, sequencia)
    }

    @PostMapping("/{empresa}/rodovias/coordenadas/import/job")
    fun importCoordenadasPorNomeAsync(
        @PathVariable("empresa") empresa: String,
        @RequestPart("file") file: MultipartFile,
        request: HttpServletRequest
    ): Map<String, String> {
        // The steps run in order: authenticate, validate the spreadsheet, then start the import. A
        // bad file therefore stops with 400 before the importer is called. Whatever startImport
        // returns is turned into text with toString and sent back as the jobId value.
        val jobId = runWithUsuario(request) { usuario ->
            validateExcelFile(file)
            rodoviaCoordenadaImporter.startImport(empresa, file, usuario.id)
        }.toString()
        return mapOf("jobId" to jobId)
    }

    @GetMapping("/{empresa}/rodovias/coordenadas/modelo")
    fun downloadModelo(@PathVariable("empresa") empresa: String, request: HttpServletRequest) = runWithUsuario(request) {
        // The block builds a ResponseEntity carrying the template bytes, a spreadsheet content
        // type and an attachment header with a fixed file name.
        val bytes = cadastroService.downloadCoordenadasModelo()
        val headers = HttpHeaders().apply {
            contentType =
                MediaType.parseMediaType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            set("Content-Disposition", "attachment; filename=\"modelo-coordenadas.xlsx\"")
        }
        ResponseEntity.ok().headers(headers).body(bytes)
    }

    // Resolves the user from the JWT (401 if absent) and runs the block with it
    private fun runWithUsuario(request: HttpServletRequest, block: (PublicUser) -> Any): Any {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        return block(usuario)
    }

    /**
     * An empty upload fails with 400 before the name or type are checked.
     */
    private fun validateExcelFile(file: MultipartFile) {
        if (file.isEmpty) {
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Arquivo não informado.")
        }
        // A missing name or content type becomes an empty string, so its check below comes out
        // false instead of throwing.
        val fileName = file.originalFilename ?: ""
        val contentType = file.contentType ?: ""
        val isValidExtension = fileName.endsWith(".xlsx", ignoreCase = true)
        val isValidContentType =
            contentType.contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ignoreCase = true) ||
                contentType.contains("application/vnd.ms-excel", ignoreCase = true)

        // A file is refused only when both checks fail. For example, a .xlsx name with a
        // text/plain type passes, and a .csv name with the older Excel type passes, but a .csv
        // name with text/csv is rejected. The type test uses contains, so suffixes such as a
        // charset parameter still match.
        if (!isValidExtension && !isValidContentType) {
            throw ResponseStatusException(
                HttpStatus.BAD_REQUEST,
                "Formato de arquivo inválido. Apenas arquivos .xlsx são aceitos."
            )
        }
    }

    /**
     * Audit description reads #idRodovia and #empresa, so those parameter names must stay as they
     * are.
     */
    @DeleteMapping("/{empresa}/rodovias/{id}")
    @Auditable(
        evento = TipoEventoAuditoria.RODOVIA_REMOVER,
        modulo = TipoModulo.GERAL,
        descricao = "'Rodovia com id ' + #idRodovia + ' da empresa ' + #empresa + ' removida.'"
    )
    @Operation(
        summary = "Remove uma rodovia",
        description = "Remove uma rodovia existente pelo seu ID. Requer permissão 'RODOVIAS' ou 'RODOVIAS_EXCLUSAO'."
    )
    @ApiResponses(
        ApiResponse(
            responseCode = "200",
            description = "Rodovia removida com sucesso"
        ),
        ApiResponse(
            responseCode = "404",
            description = "Rodovia não encontrada"
        )
    )
    /**
     * Both the sigla and the id go to the service; the handler returns nothing, so the response
     * body is empty.
     */
    fun deleteRodovia(
        @Parameter(description = "Sigla da empresa associada à rodovia")
        @PathVariable("empresa") empresa: String,
        @Parameter(description = "ID da rodovia a ser removida")
        @PathVariable("id") idRodovia: Int,
        request: HttpServletRequest
    ) {
        val usuario = getUsuarioByJWT(request)
            ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        LOG.debug("{} - Iniciando deleteRodovia(id={})...", usuario.login, idRodovia)
        return cadastroService.deleteRodovia(empresa, idRodovia)
    }

}
