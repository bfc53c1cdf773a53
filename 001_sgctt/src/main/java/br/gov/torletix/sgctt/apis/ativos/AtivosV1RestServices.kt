/*
 * Exposes the /api/v1/ativos HTTP endpoints for asset elements, element types, monitorings and
 * their images, attachments and histories, monitors, monitoring reports, imports and exports. Each
 * handler first resolves the caller from the request's JWT through the base class and stops the
 * request when no user comes back. It then hands the bound and validated parameters to
 * AtivoService, MonitoracaoService or one of the importer registries, and returns their result as
 * JSON, CSV or GeoJSON. Many handlers carry @Auditable descriptors whose expressions read method
 * parameters, and sometimes the returned value, by name. Several handlers turn BusinessException,
 * and IOException for uploads, into 400 responses, while the element handlers also check that the
 * asset type in the URL agrees with the one in the body.
 */
package br.gov.torletix.sgctt.apis.ativos

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.ativos.MonitoracaoAnexo
import br.gov.torletix.sgctt.ativos.MonitoracaoHistorico
import br.gov.torletix.sgctt.ativos.MonitoracaoRelatorio
import br.gov.torletix.sgctt.ativos.ReferenciaAtivo
import br.gov.torletix.sgctt.ativos.TipoElemento
import br.gov.torletix.sgctt.ativos.cadastros.Elemento
import br.gov.torletix.sgctt.ativos.cadastros.Monitorador
import br.gov.torletix.sgctt.ativos.dto.StructuredMonitoracaoDesempenhoDTO
import br.gov.torletix.sgctt.ativos.dto.elementos.ElementoDTO
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoImagemResponseDTO
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.ResumoMonitoracaoDTO
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.historico.HistoricoMonitoracaoDTO
import br.gov.torletix.sgctt.ativos.enums.GrupoAtivo
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo
import br.gov.torletix.sgctt.ativos.enums.TipoEPS
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracaoRelatorio
import br.gov.torletix.sgctt.ativos.mappers.ElementoDTOMapper
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesDTO
import br.gov.torletix.sgctt.core.dto.ativos.FindMonitoracoesGeoJSONDTO
import br.gov.torletix.sgctt.core.dto.ativos.SaveMonitoracaoRelatorioDTO
import br.gov.torletix.sgctt.core.dto.ativos.SaveMonitoradorDTO
import br.gov.torletix.sgctt.core.dto.ativos.SaveTipoElementoDTO
import br.gov.torletix.sgctt.core.dto.ativos.importacao.elementos.ImportElementosDTO
import br.gov.torletix.sgctt.core.dto.ativos.importacao.monitoracao.ImportMonitoracoesDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.GedService
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.ativos.AtivoService
import br.gov.torletix.sgctt.services.ativos.MonitoracaoService
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoImporterRegistry
import br.gov.torletix.sgctt.services.importacao.importers.ativos.monitoracao.MonitoracaoImporterRegistry
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import br.gov.torletix.sgctt.services.utils.GeoJsonUtils
import br.gov.torletix.sgctt.utils.UploadedFileInfo

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.parameters.RequestBody
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.ConstraintViolation
import jakarta.validation.ConstraintViolationException
import jakarta.validation.Valid
import jakarta.validation.Validator

import java.io.IOException

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springdoc.core.annotations.ParameterObject
import org.springframework.batch.core.Job
import org.springframework.batch.core.launch.JobLauncher
import org.springframework.core.io.ByteArrayResource
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.data.domain.Sort
import org.springframework.data.web.PageableDefault
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException

@RestController
@Tag(name = "Ativos v1", description = "Operações relacionadas a monitoração de ativos v1")
@RequestMapping("/api/v1/ativos")
@Validated
class AtivosV1RestServices(
    segurancaService: SegurancaService,
    private val ativoService: AtivoService,
    private val monitoracaoService: MonitoracaoService,
    private val monitoracaoImporterRegistry: MonitoracaoImporterRegistry,
    private val elementoImporterRegistry: ElementoImporterRegistry,
    private val elementoDTOMapper: ElementoDTOMapper,
    private val validator: Validator,
    private val coreService: CoreService,
    private val gedService: GedService,
    private val jobLauncher: JobLauncher,
    private val job: Job,
) : BaseRestService(segurancaService) {
    /**
     * Used for debug traces of handler inputs and for error logs of the business or I/O exceptions
     * that handlers rethrow as 400 responses.
     */
    private val logger: Logger = LoggerFactory.getLogger(AtivosV1RestServices::class.java)

    @Operation(
        summary = "Buscar monitorações",
        description = "Retorna uma lista de monitorações de Edificações filtradas pelos parâmetros informados",
    )
    @ApiResponses(
        ApiResponse(
            description = "Lista de monitorações de Edificações encontradas",
            responseCode = "200",
        ),
    )
    @GetMapping("/monitoracoes/{empresa}/{tipoAtivo}")
    fun findMonitoracoes(
        @Parameter(description = "Sigla da empresa", required = true) @PathVariable empresa: String,
        @Parameter(description = "Tipo do Ativo", required = true) @PathVariable tipoAtivo: TipoAtivo,
        @ParameterObject @Valid dto: FindMonitoracoesDTO,
        pageable: Pageable,
        request: HttpServletRequest,
    ): Page<Monitoracao> {
        // Validar usuário
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ResponseStatusException(
                    HttpStatus.UNAUTHORIZED,
                    "Usuário/Token não encontrado.",
                )

        // The service receives the enum, the validated DTO, the resolved user and Spring's
        // Pageable, which is built from the page, size and sort query parameters.
        return ativoService.findMonitoracoes(empresa, tipoAtivo, dto, usuario, pageable)
    }

    /**
     * Pages the attachments of one monitoring. Both path variables are declared nullable, but a
     * matched route always supplies them. They reach AtivoService.findAnexosMonitoracao together
     * with the user and the client's paging settings.
     */
    @Operation(
        summary = "Buscar anexos da monitoração",
        description = "Retorna lista de anexos associados a uma monitoração",
    )
    @ApiResponses(
        ApiResponse(
            description = "Operação realizada com sucesso",
            responseCode = "200",
        ),
    )
    @GetMapping("/monitoracoes/{empresa}/{idMonitoracao}/anexos")
    fun findAnexos(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String?,
        @Parameter(description = "ID da monitoração")
        @PathVariable(name = "idMonitoracao")
        idMonitoracao: Int?,
        @Parameter(description = "Parâmetros de paginação")
        pageable: Pageable,
    ): Page<MonitoracaoAnexo> {
        // getPrivateUsuarioByJWT comes from BaseRestService. A null result ends the request with
        // ErrorCodeException(USER_UNAUTHORIZED) before the service is called.
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.findAnexosMonitoracao(empresa, idMonitoracao, usuario, pageable)
    }

    /**
     * Stores an uploaded image for a monitoring and answers 201 with the saved image DTO. The
     * bytes come from the multipart part named "file", while the image classification comes from
     * plain form fields read off the servlet request instead of bound parameters. The audit
     * description reads #file.originalFilename, #idMonitoracao and #empresa, so renaming those
     * parameters means changing the expression too.
     */
    @Operation(
        summary = "Salvar imagem da monitoração",
        description = "Realiza o upload de uma imagem para uma monitoração, recebendo multipart/form-data com os parâmetros de arquivo",
    )
    @ApiResponses(ApiResponse(description = "Imagem salva com sucesso", responseCode = "201"))
    @ResponseBody
    @PostMapping("/monitoracoes/{empresa}/{idMonitoracao}/imagens", consumes = ["multipart/form-data"])
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORACAO_IMAGEM_SALVAR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Imagem ' + #file.originalFilename + ' salva para a monitoração ' + #idMonitoracao + ' da empresa ' + #empresa",
    )
    fun saveImagem(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String?,
        @Parameter(description = "ID da monitoração")
        @PathVariable(name = "idMonitoracao")
        idMonitoracao: Int?,
        @Parameter(description = "Arquivo de imagem enviado")
        @RequestPart("file")
        file: MultipartFile,
    ): ResponseEntity<MonitoracaoImagemResponseDTO> {
        // validar usuário
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        logger.debug("Executando saveImagem(emp={},idMonitoracao={})...", empresa, idMonitoracao)

        // The service's BusinessException and an IOException are both logged and rethrown as 400
        // with the original message. The IOException can come from opening the upload's input
        // stream. Other exceptions pass through untouched.
        return try {
            // recupera os parametros para classificar o tipo de imagem
            val formData = request.parameterMap
            var tipoAtivo: String? = null
            var tipoMovto: String? = null
            var tipoImagem: String? = null
            if (formData.containsKey("tipoAtivo")) {
                tipoAtivo = formData["tipoAtivo"]?.get(0)
            }
            // The form field is named tipoMovimento while the local variable is tipoMovto.
            // Renaming the field on one side only leaves the value null without any error.
            if (formData.containsKey("tipoMovimento")) {
                tipoMovto = formData["tipoMovimento"]?.get(0)
            }
            if (formData.containsKey("tipoImagem")) {
                tipoImagem = formData["tipoImagem"]?.get(0)
            }

            // converter para UploadedFileInfo
            val fileInfo =
                UploadedFileInfo(
                    file.originalFilename,
                    file.contentType,
                    file.size,
                    file.inputStream,
                )

            // fileInfo carries the part's name, content type, size and its open input stream, so
            // the bytes are read during the service call. The three classification strings are
            // passed positionally in the order tipoAtivo, tipoImagem, tipoMovto, which differs
            // from the order they were read above. All three are String?, so swapping two still
            // compiles but misfiles the image. The user reaches the service as a login rather than
            // a numeric id.
            val imagemDB =
                ativoService.saveImagemMonitoracao(
                    empresa,
                    idMonitoracao,
                    tipoAtivo,
                    tipoImagem,
                    tipoMovto,
                    fileInfo,
                    usuario.login,
                )

            // 201 because a new image record is created. The body is whatever DTO the service
            // returned.
            ResponseEntity.status(HttpStatus.CREATED).body(imagemDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveImagem", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (ioExc: IOException) {
            logger.error("BizExc.saveImagem", ioExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, ioExc.message)
        }
    }

    /**
     * Deletes one image, identified by its attachment sequence number within a monitoring, and
     * answers 200 with the service's Boolean. Only BusinessException is turned into 400. The audit
     * text is built from #seqAnexo, #idMonitoracao and #empresa.
     */
    @Operation(
        summary = "Excluir imagem da monitoração",
        description = "Exclui a imagem da monitoração a partir de seu identificador",
    )
    @ApiResponses(
        ApiResponse(description = "Imagem excluída com sucesso", responseCode = "200"),
        ApiResponse(description = "Imagem não encontrada", responseCode = "404"),
    )
    @DeleteMapping("monitoracoes/{empresa}/{idMonitoracao}/imagens/{seqAnexo}")
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORACAO_IMAGEM_REMOVER,
        modulo = TipoModulo.SIGACO,
        descricao = "'Imagem com sequencial ' + #seqAnexo + ' removida da monitoração ' + #idMonitoracao + ' da empresa ' + #empresa",
    )
    fun deleteImagemMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String?,
        @Parameter(description = "ID da monitoração")
        @PathVariable(name = "idMonitoracao")
        idMonitoracao: Int?,
        @Parameter(description = "Sequência do anexo")
        @PathVariable(name = "seqAnexo")
        seqAnexo: Int?,
    ): ResponseEntity<Boolean> {
        // validar usuário
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        logger.debug("deleteImagemMonitoracao({},{},{})", empresa, idMonitoracao, seqAnexo)
        return try {
            ResponseEntity(ativoService.deleteImagemMonitoracao(empresa, idMonitoracao, seqAnexo), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteImagemMonitoracao", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Returns every image of a monitoring as a plain JSON array rather than a page object.
     */
    @Operation(
        summary = "Buscar imagens da monitoração",
        description = "Retorna lista de imagens associadas a uma monitoração",
    )
    @ApiResponses(
        ApiResponse(description = "Operação realizada com sucesso", responseCode = "200"),
        ApiResponse(description = "Monitoração não encontrada", responseCode = "404"),
    )
    @GetMapping("/monitoracoes/{empresa}/{idMonitoracao}/imagens")
    fun findImagens(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String?,
        @Parameter(description = "ID da monitoração")
        @PathVariable(name = "idMonitoracao")
        idMonitoracao: Int?,
        @Parameter(description = "Parâmetros de paginação")
        pageable: Pageable,
    ): List<MonitoracaoImagemResponseDTO> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        // The five null arguments leave the service's extra filters unset. Pageable.unpaged() asks
        // for all matches in a single page, and .content unwraps that page, so the response
        // carries no totals or page numbers.
        return ativoService.findImagensMonitoracao(
            empresa,
            idMonitoracao,
            null,
            null,
            null,
            null,
            null,
            usuario,
            Pageable.unpaged(),
        ).content
    }

    /**
     * Pages the change and event history records of one monitoring. findHistoricoMonitoracao near
     * the end serves a different need, the monitoring history of an element.
     */
    @Operation(
        summary = "Buscar históricos da monitoração",
        description = "Retorna os históricos de alterações ou eventos de uma monitoração",
    )
    @ApiResponses(
        ApiResponse(
            description = "Históricos encontrados com sucesso",
            responseCode = "200",
        ),
    )
    @GetMapping("/monitoracoes/{empresa}/{idMonitoracao}/historicos")
    fun findHistoricos(
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "ID da monitoração") @PathVariable(name = "idMonitoracao") idMonitoracao: Int?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
        request: HttpServletRequest,
    ): Page<MonitoracaoHistorico> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.findHistoricos(empresa, idMonitoracao, usuario, pageable)
    }

    /**
     * Fetches one element type by id, and each lookup is audited with that id. Spring ranks the
     * literal /cadastros/tiposElementos/all above this {idCategoria} pattern, so /all is never
     * converted to an Int here. Any other non-numeric id fails conversion before the body runs.
     * The user check here uses getUsuarioByJWT, while the list endpoints use
     * getPrivateUsuarioByJWT.
     */
    @GetMapping("/cadastros/tiposElementos/{idCategoria}")
    @Operation(summary = "Retorna a categoria com base no seu identificador")
    @ApiResponses(
        ApiResponse(
            description = "Categoria encontrada com sucesso",
            responseCode = "200",
        ),
        ApiResponse(description = "Categoria não encontrada", responseCode = "404"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_TIPO_ELEMENTO_CONSULTAR_POR_ID,
        modulo = TipoModulo.SIGACO,
        descricao = "'Tipo de elemento consultado pelo ID: ' + #idCategoria",
    )
    fun findTipoElementoById(
        @Parameter(description = "Identificador da categoria.")
        @PathVariable(name = "idCategoria")
        idCategoria: Int,
        @Parameter(hidden = true) // Ocultar do Swagger, já que é injetado automaticamente
        request: HttpServletRequest,
    ): TipoElemento {
        // Validar usuário
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        logger.debug("getCategoriaById({})", idCategoria)
        return ativoService.getTipoElementoById(idCategoria)
    }

    /**
     * Filtered, paged list of element types in which every filter is optional. The
     * idTipoElementoPai parameter may be repeated or comma-separated. For example,
     * ?idTipoElementoPai=4&idTipoElementoPai=9 and ?idTipoElementoPai=4,9 both bind [4, 9]. An
     * unknown subsistema enum name fails conversion.
     */
    @GetMapping("/cadastros/tiposElementos")
    @Operation(summary = "Recupera uma lista de tipos de elementos baseada em filtros (search e subsistema).")
    @ApiResponses(ApiResponse(description = "Sucesso", responseCode = "200"))
    fun findTiposElementos(
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
        @Parameter(description = "Parâmetro de busca") @RequestParam(
            value = "search",
            required = false,
        ) search: String?,
        @Parameter(description = "Tipo do ativo") @RequestParam(value = "subsistema", required = false) subsistema: TipoAtivo?,
        @Parameter(description = "Boolean indicando se o elemento é pai") @RequestParam(
            value = "isParent",
            required = false,
        ) isParent: Boolean?,
        @Parameter(description = "Boolean indicando se o elemento é filho") @RequestParam(
            value = "isChild",
            required = false,
        ) isChild: Boolean?,
        @Parameter(description = "ID do tipo elememento pai") @RequestParam(
            value = "idTipoElementoPai",
            required = false,
        ) idsTipoElementosPai: List<Int>?,
        request: HttpServletRequest,
    ): Page<TipoElemento> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        // The arguments are positional, and the service takes the parent ids before isParent and
        // isChild, which is not the declaration order above. Keep this order when editing either
        // signature, since the two Booleans could also be swapped without a compile error.
        return ativoService.findTiposElementos(
            search,
            subsistema,
            idsTipoElementosPai,
            isParent,
            isChild,
            usuario,
            pageable,
        )
    }

    /**
     * Overload of findTiposElementos that takes only the request. Kotlin tells the two apart by
     * signature and Spring by the /all path. It returns the full list from findAllTiposElemento
     * with no filters or paging.
     */
    @GetMapping("/cadastros/tiposElementos/all")
    @Operation(summary = "Recupera uma lista de tipos de elementos.")
    @ApiResponses(ApiResponse(description = "Sucesso", responseCode = "200"))
    fun findTiposElementos(request: HttpServletRequest): List<TipoElemento> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.findAllTiposElemento()
    }

    /**
     * Creates an element type from a validated JSON body. The swagger RequestBody annotation only
     * documents the body, while the fully qualified Spring RequestBody is the one that binds it,
     * so both are needed. The audit text reads #context.result.descricao, so it depends on the
     * returned TipoElemento exposing descricao. The creator is passed as the user's id converted
     * with toInt().
     */
    @PostMapping("/cadastros/tiposElementos")
    @Operation(summary = "Salva a categoria de ativo.")
    @ApiResponses(ApiResponse(description = "Tipo elemento criado com sucesso", responseCode = "201"))
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_TIPO_ELEMENTO_INCLUIR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Tipo de elemento incluído: ' + #context.result.descricao",
    )
    fun saveCategoria(
        @RequestBody(
            description = "Dados da categoria de ativo a ser salva.",
        ) @Valid @org.springframework.web.bind.annotation.RequestBody
        dto: SaveTipoElementoDTO,
        request: HttpServletRequest,
    ): TipoElemento {
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.createTipoElemento(dto, usuario.id.toInt())
    }

    /**
     * Updates the element type named by the path id, using the same SaveTipoElementoDTO and
     * validation as creation. The acting user's id, converted with toInt(), goes along to
     * updateTipoElemento.
     */
    @PutMapping("/cadastros/tiposElementos/{idCategoria}")
    @Operation(summary = "Atualiza a categoria de ativo conforme seu identificador")
    @ApiResponses(ApiResponse(description = "Categoria atualizada com sucesso", responseCode = "200"))
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_TIPO_ELEMENTO_MODIFICAR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Tipo de elemento com id ' + #idCategoria + ' atualizado.'",
    )
    fun updateCategoria(
        @Parameter(description = "Identificador da categoria a ser atualizada.")
        @PathVariable(name = "idCategoria")
        idCategoria: Int,
        @Valid
        @RequestBody(
            description = "Dados da categoria de ativo a ser atualizada.",
        ) @org.springframework.web.bind.annotation.RequestBody
        dto: SaveTipoElementoDTO,
        request: HttpServletRequest,
    ): TipoElemento {
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.updateTipoElemento(idCategoria, dto, usuario.id.toInt())
    }

    @DeleteMapping("/cadastros/tiposElementos/{idCategoria}")
    @Operation(summary = "Deleta a categoria de ativo conforme seu identificador")
    @ApiResponses(ApiResponse(description = "Categoria deletada com sucesso", responseCode = "204"))
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_TIPO_ELEMENTO_REMOVER,
        modulo = TipoModulo.SIGACO,
        descricao = "'Tipo de elemento com id ' + #idCategoria + ' removido.'",
    )
    fun deleteCategoria(
        @Parameter(description = "Identificador da categoria a ser removida.")
        @PathVariable(name = "idCategoria")
        idCategoria: Int,
        request: HttpServletRequest,
    ) {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        logger.debug("deleteCategoria({})", idCategoria)
        ativoService.deleteTipoElemento(idCategoria)
    }

    /**
     * Paged element search for a company and an asset type bound as an enum. List filters accept
     * repeated or comma-separated values, so rodovia=3,7 binds [3, 7], and each tipoEps value is
     * converted to TipoEPS. kmInicial, kmFinal and the area bounds stay strings for the service to
     * interpret. The query name idTipoElemento fills the plural idsTipoElementos.
     */
    @GetMapping("/cadastros/{empresa}/elementos/{tipoAtivo}/all")
    @Operation(summary = "Busca os itens de ativo.")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso",
            responseCode = "200",
            content = [Content(schema = Schema(implementation = Elemento::class))],
        ),
    )
    fun findElementos(
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Tipo de ativo") @PathVariable(name = "tipoAtivo") tipoAtivo: TipoAtivo,
        @Parameter(description = "Parâmetro de busca") @RequestParam(value = "search", required = false) search: String?,
        @Parameter(description = "ID do Tipo do Elemento") @RequestParam(
            value = "idTipoElemento",
            required = false,
        ) idsTipoElementos: List<Int>?,
        @Parameter(description = "ID do Tipo elememento pai") @RequestParam(
            value = "idTipoElementoPai",
            required = false,
        ) idsTipoElementosPai: List<Int>?,
        @Parameter(description = "ID da rodovia") @RequestParam(value = "rodovia", required = false) idRodovias: List<Int>?,
        @Parameter(description = "Kilômetro inicial") @RequestParam(value = "kmInicial", required = false) kmInicial: String?,
        @Parameter(description = "Kilômetro final") @RequestParam(value = "kmFinal", required = false) kmFinal: String?,
        @Parameter(description = "Status do elemento") @RequestParam(value = "status", required = false) statusValue: List<String>?,
        @Parameter(description = "Classe da sinalização") @RequestParam(value = "classeSinalizacao", required = false) classeSinalizacao: String?,
        @Parameter(description = "Sentido do elemento") @RequestParam(value = "sentido", required = false) sentido: String?,
        @Parameter(description = "Direção do elemento") @RequestParam(value = "direcao", required = false) direcao: String?,
        @Parameter(description = "UF do elemento") @RequestParam(value = "uf", required = false) uf: String?,
        @Parameter(description = "Sigla do elemento") @RequestParam(value = "sigla", required = false) sigla: String?,
        @Parameter(description = "Tipo EPS") @RequestParam(value = "tipoEps", required = false) tipoEps: List<TipoEPS>?,
        @Parameter(description = "ID da especificação EPS") @RequestParam(
            value = "idEspecificacaoEps",
            required = false,
        ) idEspecificacaoEps: Int?,
        @Parameter(description = "Classificação do elemento OAC") @RequestParam(
            value = "classificacao",
            required = false,
        ) classificacao: String?,
        @Parameter(description = "Tipo do elemento (nome/descrição)") @RequestParam(
            value = "tipo",
            required = false,
        ) tipo: String?,
        @Parameter(description = "Tipo de acesso (FDA)") @RequestParam(value = "tipoAcesso", required = false) tipoAcesso: String?,
        @Parameter(description = "Tipo de proprietário (FDA)") @RequestParam(
            value = "tipoProprietario",
            required = false,
        ) tipoProprietario: String?,
        @Parameter(description = "ID do tipo de ocupação (FDO)") @RequestParam(
            value = "idTipoOcupacao",
            required = false,
        ) idTipoOcupacao: Int?,
        @Parameter(description = "Tipo de relevo (TEC)") @RequestParam(value = "tipoRelevo", required = false) tipoRelevo: String?,
        @Parameter(description = "Tipo de terrapleno (TEC)") @RequestParam(
            value = "tipoTerrapleno",
            required = false,
        ) tipoTerrapleno: String?,
        @Parameter(description = "Classificação do ativo (TEC)") @RequestParam(
            value = "classificacaoAtivo",
            required = false,
        ) classificacaoAtivo: String?,
        @Parameter(description = "Nome da edificação (EDF)") @RequestParam(
            value = "nomeEdificacao",
            required = false,
        ) nomeEdificacao: String?,
        @Parameter(description = "Área edificada mínima (m²) (EDF)") @RequestParam(
            value = "areaEdificadaMin",
            required = false,
        ) areaEdificadaMin: String?,
        @Parameter(description = "Área edificada máxima (m²) (EDF)") @RequestParam(
            value = "areaEdificadaMax",
            required = false,
        ) areaEdificadaMax: String?,
        @Parameter(description = "Área estacionamento mínima (m²) (EDF)") @RequestParam(
            value = "areaEstacionamentoMin",
            required = false,
        ) areaEstacionamentoMin: String?,
        @Parameter(description = "Área estacionamento máxima (m²) (EDF)") @RequestParam(
            value = "areaEstacionamentoMax",
            required = false,
        ) areaEstacionamentoMax: String?,
        @Parameter(description = "Concessionária de energia (SEL)") @RequestParam(
            value = "concessionariaEnergia",
            required = false,
        ) concessionariaEnergia: String?,
        @Parameter(description = "Nome edificação sistema (SEL)") @RequestParam(
            value = "nomeEdificacaoSistema",
            required = false,
        ) nomeEdificacaoSistema: String?,
        @Parameter(description = "ID da importação") @RequestParam(
            value = "seqImportacao",
            required = false,
        ) seqImportacao: Int?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
        request: HttpServletRequest,
    ): Page<Elemento> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        // All 34 arguments are positional, and most are String? or List<Int>?, so the compiler
        // cannot catch a swapped pair. The order here also differs from the declaration order:
        // search comes before tipoAtivo. Keep this list in step with AtivoService.findElementos
        // whenever a filter is added.
        return ativoService.findElementos(
            empresa,
            search,
            tipoAtivo,
            idsTipoElementos,
            idsTipoElementosPai,
            idRodovias,
            kmInicial,
            kmFinal,
            statusValue,
            classeSinalizacao,
            sentido,
            direcao,
            uf,
            sigla,
            tipoEps,
            idEspecificacaoEps,
            classificacao,
            tipo,
            tipoAcesso,
            tipoProprietario,
            idTipoOcupacao,
            tipoRelevo,
            tipoTerrapleno,
            classificacaoAtivo,
            nomeEdificacao,
            areaEdificadaMin,
            areaEdificadaMax,
            areaEstacionamentoMin,
            areaEstacionamentoMax,
            concessionariaEnergia,
            nomeEdificacaoSistema,
            seqImportacao,
            usuario,
            pageable,
        )
    }

    /**
     * Performance metrics for a company and a concession year, optionally narrowed by TipoAtivo
     * and GrupoAtivo. An unknown enum name in either query parameter fails conversion before the
     * body runs. The service receives only the sigla, the year and the two optional filters.
     */
    @GetMapping("/monitoracoes/{siglaEmpresa}/desempenho/{anoConcessao}")
    @Operation(summary = "Recupera as métricas de desempenho das monitorações da empresa e do ano de concessão")
    @ApiResponses(ApiResponse(description = "Sucesso", responseCode = "200"))
    fun getMonitoracoesDesempenho(
        @PathVariable("siglaEmpresa") siglaEmpresa: String,
        @PathVariable("anoConcessao") anoConcessao: Int,
        @RequestParam(value = "tipoAtivo", required = false) tipoAtivo: TipoAtivo?,
        @RequestParam(value = "grupoAtivo", required = false) grupoAtivo: GrupoAtivo?,
        request: HttpServletRequest,
    ): List<StructuredMonitoracaoDesempenhoDTO> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.getMonitoracoesDesempenho(siglaEmpresa, anoConcessao, tipoAtivo, grupoAtivo)
    }

    @PostMapping("/monitoracoes/{empresa}/import")
    fun testeSpringBatch(
        @PathVariable("empresa") empresaSigla: String,
        @Valid
        @RequestPart("body")
        dto: ImportMonitoracoesDTO,
        @RequestPart("file")
        file: MultipartFile,
        request: HttpServletRequest,
    ): String {
        // Validar usuário
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return monitoracaoImporterRegistry.getImporter(dto.tipoAtivo()).importMonitoracoes(file, dto, empresaSigla, usuario).toString()
    }

    /**
     * Same flow as the monitoring import, but for elements through ElementoImporterRegistry, and
     * audited with #empresaSigla and the name() of the DTO's asset type. The literal import
     * segment ranks above POST /cadastros/{empresa}/{tipoAtivo}, and the multipart consumes rule
     * also separates the two, so an import never reaches saveElemento.
     */
    @PostMapping(value = ["/cadastros/{empresa}/import"], consumes = ["multipart/form-data"])
    @Operation(summary = "Importar elementos", description = "Importa uma lista de elementos a partir de um arquivo XLSX")
    @ApiResponses(ApiResponse(description = "Importação realizada com sucesso", responseCode = "200"))
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_ELEMENTO_IMPORTAR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Importação de elementos para empresa ' + #empresaSigla + ' e tipo de ativo ' + #dto.tipoAtivo.name() + ' solicitada.'",
    )
    fun importElementos(
        @PathVariable("empresa") empresaSigla: String,
        @Valid
        @RequestPart("body")
        dto: ImportElementosDTO,
        @RequestPart("file")
        file: MultipartFile,
        request: HttpServletRequest,
    ): String {
        // Validar usuário
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return elementoImporterRegistry.getImporter(dto.tipoAtivo()).importElementos(file, dto, empresaSigla, usuario).toString()
    }

    /**
     * Paged monitor search by an optional name term. An absent search arrives as null and is
     * passed on unchanged to findMonitoradores.
     */
    @GetMapping("/cadastros/monitoradores")
    @Operation(
        summary = "Buscar monitoradores",
        description = "Retorna uma lista paginada de monitoradores filtrada por busca",
    )
    @ApiResponses(
        ApiResponse(
            description = "Lista de monitoradores encontrada com sucesso",
            responseCode = "200",
        ),
    )
    fun findMonitoradores(
        @Parameter(description = "Termo de busca (nome)") @RequestParam(name = "search", required = false) search: String?,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
        request: HttpServletRequest,
    ): Page<Monitorador> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.findMonitoradores(search, usuario, pageable)
    }

    /**
     * Fetches one monitor by id and audits the lookup with that id. An id that is not an Int fails
     * conversion before the body runs.
     */
    @GetMapping("/cadastros/monitoradores/{id}")
    @Operation(
        summary = "Buscar monitorador por ID",
        description = "Retorna um monitorador específico pelo seu identificador",
    )
    @ApiResponses(
        ApiResponse(description = "Monitorador encontrado com sucesso", responseCode = "200"),
        ApiResponse(description = "Monitorador não encontrado", responseCode = "404"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORADOR_CONSULTAR_POR_ID,
        modulo = TipoModulo.SIGACO,
        descricao = "'Monitorador consultado pelo ID: ' + #id",
    )
    fun getMonitoradorById(
        @Parameter(description = "ID do monitorador") @PathVariable("id") id: Int,
        request: HttpServletRequest,
    ): Monitorador {
        // Validar usuário
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.getMonitoradorById(id)
    }

    /**
     * Creates a monitor from a validated JSON body and records the acting user's id as an Int. The
     * audit text takes nome from #context.result, so it reflects the saved monitor rather than the
     * raw request.
     */
    @PostMapping("/cadastros/monitoradores")
    @Operation(
        summary = "Criar monitorador",
        description = "Cria um novo monitorador",
    )
    @ApiResponses(
        ApiResponse(description = "Monitorador criado com sucesso", responseCode = "201"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORADOR_INCLUIR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Monitorador incluído: ' + #context.result.nome",
    )
    fun createMonitorador(
        @RequestBody(description = "Dados do monitorador a ser criado") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveMonitoradorDTO,
        request: HttpServletRequest,
    ): Monitorador {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.createMonitorador(dto, usuario.id.toInt())
    }

    @PutMapping("/cadastros/monitoradores/{id}")
    @Operation(
        summary = "Atualizar monitorador",
        description = "Atualiza um monitorador existente",
    )
    @ApiResponses(
        ApiResponse(description = "Monitorador atualizado com sucesso", responseCode = "200"),
        ApiResponse(description = "Monitorador não encontrado", responseCode = "404"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORADOR_MODIFICAR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Monitorador com id ' + #id + ' atualizado.'",
    )
    fun updateMonitorador(
        @Parameter(description = "ID do monitorador") @PathVariable id: Int,
        @RequestBody(description = "Dados do monitorador a ser atualizado") @Valid @org.springframework.web.bind.annotation.RequestBody dto: SaveMonitoradorDTO,
        request: HttpServletRequest,
    ): Monitorador {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.updateMonitorador(id, dto, usuario.id.toInt())
    }

    @DeleteMapping("/cadastros/monitoradores/{id}")
    @Operation(
        summary = "Deletar monitorador",
        description = "Remove um monitorador do sistema",
    )
    @ApiResponses(
        ApiResponse(description = "Monitorador deletado com sucesso", responseCode = "204"),
        ApiResponse(description = "Monitorador não encontrado", responseCode = "404"),
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORADOR_REMOVER,
        modulo = TipoModulo.SIGACO,
        descricao = "'Monitorador com id ' + #id + ' removido.'",
    )
    fun deleteMonitorador(
        @Parameter(description = "ID do monitorador") @PathVariable id: Int,
        request: HttpServletRequest,
    ) {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        ativoService.deleteMonitorador(id)
    }

    // Métodos de Relatórios de Monitoração
    @GetMapping("/cadastros/monitoracoesRelatorios/{empresa}")
    @Operation(
        summary = "Buscar relatórios de monitoração",
        description = "Retorna uma lista paginada de relatórios de monitoração por empresa",
    )
    @ApiResponses(
        ApiResponse(
            description = "Lista de relatórios encontrada com sucesso",
            responseCode = "200",
        ),
        ApiResponse(description = "Empresa não encontrada", responseCode = "404"),
    )
    fun findMonitoracoesRelatorios(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
        @Parameter(
            description = "Nome do anexo",
            required = false,
        ) @RequestParam(name = "anexo", required = false) anexo: String?,
        @Parameter(
            description = "Tipo do relatório",
            required = false,
        ) @RequestParam(name = "tipo", required = false) tipo: TipoMonitoracaoRelatorio?,
        @Parameter(
            description = "Tipo do ativo",
            required = false,
        ) @RequestParam(name = "tipoAtivo", required = false) tipoAtivo: TipoAtivo?,
        @Parameter(
            description = "Ano da concessão",
            required = false,
        ) @RequestParam(name = "anoConcessao", required = false) anoConcessao: Int?,
        @Parameter(description = "Parâmetros de paginação") @PageableDefault(sort = ["anoConcessao"], direction = Sort.Direction.DESC) pageable: Pageable,
        request: HttpServletRequest,
    ): Page<MonitoracaoRelatorio> {
        // Validar usuário
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.findMonitoracoesRelatorios(empresa, anexo, tipo, tipoAtivo, anoConcessao, pageable)
    }

    @GetMapping("/cadastros/monitoracoesRelatorios/{empresa}/{id}")
    @Operation(
        summary = "Buscar relatório de monitoração por ID",
        description = "Retorna um relatório de monitoração específico da empresa",
    )
    @ApiResponses(
        ApiResponse(description = "Relatório encontrado com sucesso", responseCode = "200"),
        ApiResponse(description = "Empresa ou relatório não encontrado", responseCode = "404"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORACAO_RELATORIO_CONSULTAR_POR_ID,
        modulo = TipoModulo.SIGACO,
        descricao = "'Relatório de monitoração consultado pelo ID: ' + #id + ' da empresa ' + #empresa",
    )
    /**
     * Fetches one report by company sigla and id, and both values appear in the audit text.
     */
    fun getMonitoracaoRelatorioById(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
        @Parameter(description = "ID do relatório") @PathVariable id: Int,
        request: HttpServletRequest,
    ): MonitoracaoRelatorio {
        // Validar usuário
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.getMonitoracaoRelatorioById(empresa, id)
    }

    @PostMapping("/cadastros/monitoracoesRelatorios/{empresa}", consumes = ["multipart/form-data"])
    @ResponseStatus(HttpStatus.CREATED)
    @Operation(
        summary = "Criar relatório de monitoração",
        description = "Cria um novo relatório de monitoração com anexo",
    )
    @ApiResponses(
        ApiResponse(description = "Relatório criado com sucesso", responseCode = "201"),
        ApiResponse(description = "Empresa ou ano de concessão não encontrado", responseCode = "404"),
        ApiResponse(description = "Já existe relatório MON para a combinação informada", responseCode = "409"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORACAO_RELATORIO_INCLUIR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Relatório de monitoração incluído para a empresa ' + #empresa + ' com id ' + #context.result.id",
    )
    fun createMonitoracaoRelatorio(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
        @Valid @RequestPart("body") dto: SaveMonitoracaoRelatorioDTO,
        @RequestPart("file") file: MultipartFile,
        request: HttpServletRequest,
    ): MonitoracaoRelatorio {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.createMonitoracaoRelatorio(empresa, dto, file, usuario.id.toInt())
    }

    @PutMapping("/cadastros/monitoracoesRelatorios/{empresa}/{id}", consumes = ["multipart/form-data"])
    @Operation(
        summary = "Atualizar relatório de monitoração",
        description = "Atualiza um relatório de monitoração existente e permite trocar o anexo",
    )
    @ApiResponses(
        ApiResponse(description = "Relatório atualizado com sucesso", responseCode = "200"),
        ApiResponse(
            description = "Empresa, ano de concessão ou relatório não encontrado",
            responseCode = "404",
        ),
        ApiResponse(description = "Já existe relatório MON para a combinação informada", responseCode = "409"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORACAO_RELATORIO_MODIFICAR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Relatório de monitoração com id ' + #id + ' atualizado para a empresa ' + #empresa",
    )
    fun updateMonitoracaoRelatorio(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
        @Parameter(description = "ID do relatório") @PathVariable id: Int,
        @Valid @RequestPart("body") dto: SaveMonitoracaoRelatorioDTO,
        @RequestPart(
            "file",
            required = false,
        ) file: MultipartFile?,
        request: HttpServletRequest,
    ): MonitoracaoRelatorio {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.updateMonitoracaoRelatorio(empresa, id, dto, file, usuario.id.toInt())
    }

    @DeleteMapping("/cadastros/monitoracoesRelatorios/{empresa}/{id}")
    @Operation(
        summary = "Deleta um relatório de monitoração",
        description = "Deleta um relatório de monitoração existente",
    )
    @ApiResponses(
        ApiResponse(description = "Relatório deletado com sucesso", responseCode = "200"),
        ApiResponse(
            description = "Empresa, ano de concessão ou relatório não encontrado",
            responseCode = "404",
        ),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORACAO_RELATORIO_REMOVER,
        modulo = TipoModulo.SIGACO,
        descricao = "'Relatório de monitoração com id ' + #id + ' deletado.'",
    )
    fun deleteMonitoracaoRelatorio(
        @Parameter(description = "Sigla da empresa") @PathVariable empresa: String,
        @Parameter(description = "ID do relatório") @PathVariable id: Int,
        request: HttpServletRequest,
    ) {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        ativoService.deleteMonitoracaoRelatorio(empresa, id)
    }

    /**
     * Loads one element by company, asset-type text and id. The asset type arrives as a plain
     * String path variable and is resolved below with TipoAtivo.fromString, instead of the Spring
     * enum binding the monitoring endpoints use.
     */
    @GetMapping("/cadastros/{empresa}/{tipoAtivo}/{idAtivo}")
    @Operation(summary = "Busca o elemento por seu identificador e empresa.")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso",
            responseCode = "200",
            content = [Content(schema = Schema(implementation = Elemento::class))],
        ),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_ELEMENTO_CONSULTAR_POR_ID,
        modulo = TipoModulo.SIGACO,
        descricao = "'Elemento consultado pelo ID: ' + #idAtivo + ' do tipo ' + #tipoAtivo + ' da empresa ' + #empresa",
    )
    fun getElementoById(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String,
        @Parameter(description = "Identificador do ativo")
        @PathVariable(name = "idAtivo")
        idAtivo: Int,
        @Parameter(description = "Tipo do Ativo")
        @PathVariable(name = "tipoAtivo")
        tipoAtivo: String,
        @Parameter(hidden = true) // ocultar do swagger já que é pego automaticamente.
        request: HttpServletRequest?,
    ): ResponseEntity<Elemento> {
        // validar usuário
        val usuario =
            getUsuarioByJWT(request!!)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        // A BusinessException raised inside this try is logged and rethrown as 400 with its
        // message.
        return try {
            // A blank segment, such as an encoded space, and a value that fromString turns into
            // null both end in ATIVO_DOES_NOT_EXISTS, with the raw text given for %sigla%. The
            // blank test runs first, so fromString only ever sees non-blank input.
            if (tipoAtivo.isBlank()) {
                throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)
            }
            val tipoAtivoEnum = TipoAtivo.fromString(tipoAtivo) ?: throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)
            logger.debug("getAtivoById({})", idAtivo)
            ResponseEntity(ativoService.getElementoById(empresa, idAtivo, tipoAtivoEnum), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getAtivoById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Creates an element of the URL's asset type from a polymorphic ElementoDTO body. The steps
     * run in a fixed order: user check, type resolution, URL-versus-body agreement, DTO-to-entity
     * mapping, observacao override, entity validation, then the service call. The checks before
     * the try are outside its BusinessException handler. The audit text reads
     * #context.result.body.id because the result is a ResponseEntity wrapping the saved entity.
     */
    @PostMapping("/cadastros/{empresa}/{tipoAtivo}")
    @Operation(
        summary = "Salva o Elemento de ativo.",
        requestBody =
            RequestBody(
                description = "DTO base para elementos de ativo. O campo 'tipoAtivo' no corpo da requisição determina qual subtipo é esperado e DEVE ser o mesmo que o {tipoAtivo} passado na URL.",
                required = true,
                content = [Content(mediaType = "application/json", schema = Schema(implementation = ElementoDTO::class))],
            ),
    )
    @ApiResponses(
        ApiResponse(
            description = "Criado",
            responseCode = "201",
            content =
                [
                    Content(
                        schema = Schema(implementation = Elemento::class),
                    ),
                ],
        ),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_ELEMENTO_INCLUIR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Elemento do tipo ' + #tipoAtivo + ' para a empresa ' + #empresa + ' salvo com id ' + #context.result.body.id",
    )
    fun saveElemento(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String,
        @Parameter(description = "Tipo do Ativo")
        @PathVariable(name = "tipoAtivo")
        tipoAtivo: String,
        @Valid @org.springframework.web.bind.annotation.RequestBody
        elementoDto: ElementoDTO,
        @Parameter(description = "Observação do elemento", required = false)
        @RequestParam(name = "observacao", required = false)
        observacao: String?,
        @Parameter(hidden = true) // ocultar do swagger já que é pego automaticamente.
        request: HttpServletRequest,
    ): ResponseEntity<*> {
        // validar usuário
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        if (tipoAtivo.isBlank()) {
            throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)
        }
        val tipoAtivoEnum = TipoAtivo.fromString(tipoAtivo) ?: throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)

        // The resolved enum's sigla must equal the tipoAtivo string in the body. For example, a
        // URL resolving to sigla A with a body that says sigla B stops here with 400 before any
        // mapping happens.
        if (tipoAtivoEnum.sigla != elementoDto.tipoAtivo) {
            throw ResponseStatusException(
                HttpStatus.BAD_REQUEST,
                "O tipo de ativo na URL não corresponde ao do corpo da requisição.",
            )
        }

        return try {
            // Mapeia o DTO para a Entidade Elemento
            val elementoRequest: Elemento = elementoDTOMapper.toEntity(elementoDto)

            // A non-blank observacao query parameter overrides whatever the mapper copied from the
            // body. A null, empty or whitespace value leaves the entity's own text untouched, so
            // ?observacao=%20 keeps the body's value.
            if (!observacao.isNullOrBlank()) {
                elementoRequest.observacao = observacao
            }

            // The entity is validated again after mapping and the override, because @Valid on the
            // parameter only covered the DTO. Violations are thrown as
            // ConstraintViolationException, which the BusinessException catch below does not
            // intercept.
            val violations: Set<ConstraintViolation<Elemento>> = validator.validate(elementoRequest)
            if (violations.isNotEmpty()) {
                throw ConstraintViolationException(violations)
            }

            // observacao and kmReferencial are read back from the mapped entity and passed as
            // separate arguments, together with the user's id.
            val elementoDB: Elemento =
                ativoService.saveElemento(
                    empresa,
                    elementoRequest,
                    usuario.id,
                    elementoRequest.observacao,
                    elementoRequest.kmReferencial,
                )
            // 201 Created with the persisted element as the body. The ResponseEntity<*> return
            // type accepts any body type.
            ResponseEntity.status(HttpStatus.CREATED).body(elementoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveElemento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @PutMapping("/cadastros/{empresa}/{tipoAtivo}/{idElemento}")
    @Operation(
        summary = "Edita o Elemento.",
        requestBody =
            RequestBody(
                description = "DTO base para elementos de ativo. O campo 'tipoAtivo' no corpo da requisição determina qual subtipo é esperado e DEVE ser o mesmo que o {tipoAtivo} passado na URL.",
                required = true,
                content = [Content(mediaType = "application/json", schema = Schema(implementation = ElementoDTO::class))],
            ),
    )
    @ApiResponses(
        ApiResponse(
            description = "Ok",
            responseCode = "200",
            content =
                [
                    Content(
                        schema = Schema(implementation = Elemento::class),
                    ),
                ],
        ),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_ELEMENTO_MODIFICAR,
        modulo = TipoModulo.SIGACO,
        descricao = "'Elemento com id ' + #idElemento + ' do tipo ' + #tipoAtivo + ' para a empresa ' + #empresa + ' editado.'",
    )
    /**
     * Updates an existing element. It follows saveElemento step for step, then calls editElemento
     * and answers 200 instead of 201. The audit text uses only path values, so it does not depend
     * on the result.
     */
    fun editElemento(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String,
        @Parameter(description = "Identificador do Elemento")
        @PathVariable(name = "idElemento")
        idElemento: Int,
        @Parameter(description = "Tipo de Ativo")
        @PathVariable(name = "tipoAtivo")
        tipoAtivo: String,
        @Valid @org.springframework.web.bind.annotation.RequestBody
        elementoDto: ElementoDTO,
        @Parameter(description = "Observação do elemento", required = false)
        @RequestParam(name = "observacao", required = false)
        observacao: String?,
        @Parameter(hidden = true) // ocultar do swagger já que é pego automaticamente.
        request: HttpServletRequest,
    ): ResponseEntity<*> {
        // validar usuário
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        if (tipoAtivo.isBlank()) {
            throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)
        }
        val tipoAtivoEnum = TipoAtivo.fromString(tipoAtivo) ?: throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)

        if (tipoAtivoEnum.sigla != elementoDto.tipoAtivo) {
            throw ResponseStatusException(
                HttpStatus.BAD_REQUEST,
                "O tipo de ativo na URL não corresponde ao do corpo da requisição.",
            )
        }

        return try {
            // Mapeia o DTO para a Entidade Elemento
            val elementoRequest: Elemento = elementoDTOMapper.toEntity(elementoDto)

            if (!observacao.isNullOrBlank()) {
                elementoRequest.observacao = observacao
            }

            val violations: Set<ConstraintViolation<Elemento>> = validator.validate(elementoRequest)
            if (violations.isNotEmpty()) {
                throw ConstraintViolationException(violations)
            }

            // Unlike the save path, the service also receives the path's idElemento and the
            // resolved TipoAtivo, so the target element and its type are given explicitly from the
            // URL.
            val elementoDB: Elemento =
                ativoService.editElemento(
                    empresa,
                    elementoRequest,
                    idElemento,
                    usuario.id,
                    tipoAtivoEnum,
                    elementoRequest.observacao,
                    elementoRequest.kmReferencial,
                )
            ResponseEntity.status(HttpStatus.OK).body(elementoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.editElemento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @DeleteMapping("/cadastros/{empresa}/{tipoAtivo}/{idElemento}")
    @Operation(summary = "Deleta o Elemento.")
    @ApiResponses(
        ApiResponse(description = "Ok", responseCode = "200"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_ELEMENTO_REMOVER,
        modulo = TipoModulo.SIGACO,
        descricao = "'Elemento com id ' + #idElemento + ' do tipo ' + #tipoAtivo + ' para a empresa ' + #empresa + ' deletado.'",
    )
    /**
     * Deletes one element after resolving the asset-type text the same way as the other element
     * endpoints, and returns the service's Boolean directly as the body. The type checks sit
     * outside the try, and only the service call sits inside it.
     */
    fun deleteElemento(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String,
        @Parameter(description = "Identificador do Elemento")
        @PathVariable(name = "idElemento")
        idElemento: Int,
        @Parameter(description = "Tipo de Ativo")
        @PathVariable(name = "tipoAtivo")
        tipoAtivo: String,
        @Parameter(hidden = true) // ocultar do swagger já que é pego automaticamente.
        request: HttpServletRequest,
    ): Boolean {
        // validar usuário
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        if (tipoAtivo.isBlank()) {
            throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)
        }
        val tipoAtivoEnum = TipoAtivo.fromString(tipoAtivo) ?: throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)

        return try {
            ativoService.deleteElemento(empresa, idElemento, tipoAtivoEnum)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveElemento", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    @GetMapping("/monitoracoes/{empresa}/{tipoAtivo}/{idMonitoracao}")
    @Operation(summary = "Busca a monitoração por seu identificador, empresa e tipo de ativo.")
    @ApiResponses(
        ApiResponse(description = "Sucesso", responseCode = "200"),
        ApiResponse(description = "Monitoração não encontrada", responseCode = "404"),
    )
    @Auditable(
        evento = TipoEventoAuditoria.SIGACO_MONITORACAO_CONSULTAR_POR_ID,
        modulo = TipoModulo.SIGACO,
        descricao = "'Monitoração consultada pelo ID: ' + #idMonitoracao + ' do tipo ' + #tipoAtivo + ' da empresa ' + #empresa",
    )
    /**
     * Fetches one monitoring, with tipoAtivo bound as a TipoAtivo by Spring. Literal fourth
     * segments such as /imagens, /anexos, /historicos and /geojson outrank this {idMonitoracao}
     * pattern, so those routes are never read as ids. The same applies to paths under
     * /monitoracoes/exportacoes and /monitoracoes/resumos.
     */
    fun getMonitoracaoById(
        @Parameter(description = "Sigla da empresa")
        @PathVariable(name = "empresa")
        empresa: String,
        @Parameter(description = "Tipo de Ativo")
        @PathVariable(name = "tipoAtivo")
        tipoAtivo: TipoAtivo,
        @Parameter(description = "Identificador da monitoração")
        @PathVariable(name = "idMonitoracao")
        idMonitoracao: Int,
        request: HttpServletRequest,
    ): Monitoracao {
        // validar usuário
        val usuario =
            getUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        logger.debug("getMonitoracaoById({}, {}, {})", empresa, tipoAtivo, idMonitoracao)

        return ativoService.getMonitoracaoById(empresa, idMonitoracao, tipoAtivo)
    }

    @GetMapping("/referenciasAtivos/{tipoAtivo}")
    @Operation(summary = "Busca as referências de um ativo por meio do Tipo de Ativo e nome do campo de referência (opcional).")
    @ApiResponses(
        ApiResponse(
            description = "Sucesso",
            responseCode = "200",
            content =
                [
                    Content(schema = Schema(implementation = ReferenciaAtivo::class)),
                ],
        ),
        ApiResponse(description = "Referências não encontradas", responseCode = "404"),
    )
    /**
     * Lists the references of an asset type, optionally limited to one reference field. The type
     * text goes through the same blank and fromString checks as the element endpoints.
     */
    fun getReferenciasAtivo(
        @Parameter(description = "Tipo de Ativo")
        @PathVariable(name = "tipoAtivo")
        tipoAtivo: String,
        @Parameter(description = "Nome do campo de referência") @RequestParam(
            name = "campoReferencia",
            required = false,
        ) campoReferencia: String?,
        @Parameter(hidden = true) request: HttpServletRequest?,
    ): ResponseEntity<List<ReferenciaAtivo>> {
        // validar usuário
        val usuario =
            getUsuarioByJWT(request!!)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        return try {
            if (tipoAtivo.isBlank()) {
                throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)
            }
            val tipoAtivoEnum = TipoAtivo.fromString(tipoAtivo) ?: throw ErrorCodeException(ErrorCode.ATIVO_DOES_NOT_EXISTS, "%sigla%", tipoAtivo)
            logger.debug("getReferenciasAtivo({}, {})", campoReferencia, tipoAtivo)
            val referenciasAtivo = ativoService.getReferenciasAtivos(tipoAtivoEnum, campoReferencia)
            // A null list from the service becomes 404. ResponseStatusException is a Spring class
            // and not a BusinessException, so the catch below lets this 404 through instead of
            // turning it into 400.
            if (referenciasAtivo == null) {
                throw ResponseStatusException(HttpStatus.NOT_FOUND, "Referências não encontradas")
            }
            ResponseEntity.ok(referenciasAtivo)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getReferenciasAtivo", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Builds a CSV of the monitorings that match the same FindMonitoracoesDTO filters as
     * findMonitoracoes and returns it as a download. The service hands back a File, and a null
     * result becomes 400.
     */
    @GetMapping("/monitoracoes/exportacoes/{empresa}/{tipoAtivo}")
    @Operation(summary = "Gera os dados de monitoração em formato CSV")
    fun exportMonitoracoesCsv(
        @Parameter(description = "Sigla da empresa", required = true) @PathVariable empresa: String,
        @Parameter(description = "Tipo do Ativo", required = true) @PathVariable tipoAtivo: TipoAtivo,
        @ParameterObject @Valid dto: FindMonitoracoesDTO,
        pageable: Pageable,
        request: HttpServletRequest,
    ): ResponseEntity<ByteArrayResource> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")

        val csvFile =
            monitoracaoService.exportMonitoracoesToCsv(empresa, tipoAtivo, dto, usuario) ?: throw ResponseStatusException(HttpStatus.BAD_REQUEST, "Erro construindo resultado CSV.")

        val headers = HttpHeaders()
        headers.add("Cache-Control", "no-cache, no-store, must-revalidate")
        headers.add("Content-Type", "text/csv")
        headers.add("Content-Disposition", "attachment; filename=\"${csvFile.name}\"")
        headers.add("Pragma", "no-cache")
        headers.add("Expires", "0")

        // The bytes are read fully into memory before cleanup, so the body no longer depends on
        // the file. deleteRecursively then removes the file's whole parent directory and
        // everything in it, which relies on the export sitting in a directory of its own.
        // contentLength comes from the byte array, so it matches the body exactly.
        val resource = ByteArrayResource(csvFile.readBytes())
        csvFile.parentFile.deleteRecursively()
        return ResponseEntity.ok()
            .headers(headers)
            .contentLength(resource.contentLength())
            .body(resource)
    }

    @Operation(
        summary = "Buscar monitorações em formato GeoJSON",
        description = "Retorna uma lista em formato GeoJson de monitorações filtradas pelos parâmetros informados",
    )
    @ApiResponses(
        ApiResponse(description = "Lista de monitorações encontradas", responseCode = "200"),
    )
    /**
     * Runs the monitoring filter query through FindMonitoracoesGeoJSONDTO without paging.
     * GeoJsonUtils.toGeoJson serializes the collection the service returns, and the String is
     * written as the body under the application/geo+json type declared in produces.
     */
    @GetMapping("/monitoracoes/{empresa}/{tipoAtivo}/geojson", produces = ["application/geo+json"])
    fun findMonitoracoesGeoJson(
        @Parameter(description = "Sigla da empresa", required = true) @PathVariable empresa: String,
        @Parameter(description = "Tipo do Ativo", required = true) @PathVariable tipoAtivo: TipoAtivo,
        @ParameterObject @Valid dto: FindMonitoracoesGeoJSONDTO,
        request: HttpServletRequest,
    ): String {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        val collection = ativoService.findMonitoracoesGeoJson(empresa, tipoAtivo, dto, usuario)
        return GeoJsonUtils.toGeoJson(collection)
    }

    @Operation(
        summary = "Buscar resumo das monitorações",
        description = "Retorna uma resumo dos estados de conservação mapeados para o tipo de ativo e seus parâmetros de desempenho",
    )
    @ApiResponses(
        ApiResponse(description = "Lista de monitorações encontradas", responseCode = "200"),
    )
    /**
     * Summarizes monitorings by conservation state and by performance parameters. tipoRetorno
     * defaults to "A" when the parameter is absent. The parameter description names A for both, E
     * for conservation state and P for parameters. The string reaches MonitoracaoService without
     * any check here, so the service decides what other letters do.
     */
    @GetMapping("/monitoracoes/resumos/{empresa}/{tipoAtivo}")
    fun findSummaryMonitoracoesBySituacaoAndDesempenho(
        @Parameter(description = "Sigla da empresa", required = true) @PathVariable empresa: String,
        @Parameter(description = "Tipo do Ativo", required = true) @PathVariable tipoAtivo: TipoAtivo,
        @Parameter(description = "Tipo de Retorno (A - Ambos; E - Estado Conservacao; P - Parâmetros")
        @RequestParam(value = "tipoRetorno", required = false, defaultValue = "A")
        tipoRetorno: String?,
        request: HttpServletRequest,
    ): List<ResumoMonitoracaoDTO> {
        val usuario =
            getPrivateUsuarioByJWT(request)
                ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return monitoracaoService.findResumoMonitoracoesBySituacaoAndDesempenho(empresa, tipoAtivo, tipoRetorno)
    }

    @Operation(
        summary = "Buscar histórico de monitorações por elemento",
        description = "Retorna o histórico de monitorações de um elemento específico",
    )
    @ApiResponses(
        ApiResponse(description = "Histórico encontrado com sucesso", responseCode = "200"),
    )
    /**
     * Pages the monitoring history of one element. Here the asset type stays raw text and reaches
     * the service unparsed, and the resolved user is only tested for null, not kept.
     */
    @GetMapping("/monitoracoes/{empresa}/{tipoAtivo}/{idElemento}/historico")
    fun findHistoricoMonitoracao(
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String,
        @Parameter(description = "Tipo do Ativo") @PathVariable(name = "tipoAtivo") tipoAtivo: String,
        @Parameter(description = "ID do Elemento") @PathVariable(name = "idElemento") idElemento: Int,
        pageable: Pageable,
        request: HttpServletRequest,
    ): Page<HistoricoMonitoracaoDTO> {
        getPrivateUsuarioByJWT(request)
            ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)

        return ativoService.findHistoricoMonitoracao(empresa, tipoAtivo, idElemento, pageable)
    }
}
