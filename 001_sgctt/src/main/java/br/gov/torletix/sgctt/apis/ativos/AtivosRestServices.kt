/*
 * Serves REST endpoints that create, update and delete monitoring records of several kinds, and
 * that read or manage their images, attachments and history. Every data operation is delegated to
 * AtivoService. Each handler first resolves the caller from the request's JWT through lookups
 * inherited from BaseRestService, and refuses the request when no user comes back. It then calls
 * the service once and wraps the result in a ResponseEntity. Where a handler catches
 * BusinessException, it logs it and turns it into a 400 ResponseStatusException that carries the
 * exception's message. A separate helper, stringToKm, turns a kilometre-marker string into a
 * two-element array of doubles, using a pt-BR number format held by the controller.
 */
package br.gov.torletix.sgctt.apis.ativos

import br.gov.torletix.sgctt.apis.BaseRestService
import br.gov.torletix.sgctt.ativos.MonitoracaoAnexo
import br.gov.torletix.sgctt.ativos.MonitoracaoHistorico
import br.gov.torletix.sgctt.ativos.MonitoracaoImagem
import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento
import br.gov.torletix.sgctt.ativos.enums.TipoAtivo
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoDrenagem
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoEdificacao
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioAcesso
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoOae
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoEps
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTerrapleno
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.ativos.AtivoService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import br.gov.torletix.sgctt.utils.UploadedFileInfo

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest

import java.io.IOException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.data.domain.Pageable
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException

/**
 * Spring keeps a single instance of this controller and serves concurrent requests with it, so the
 * logger, locale and number-format fields below are shared by all requests. segurancaService is
 * handed to BaseRestService, which supplies getUsuarioByJWT and getPrivateUsuarioByJWT.
 * ativoService receives every save, delete and query call made here.
 */
@RestController
@Tag(
    name = "Ativos",
    description = "Operações relacionadas a monitoração de ativos"
)
/**
 * Every mapping below is relative to this prefix. Its first segment, {empresa}, is a company code
 * that each handler passes to the service without checking it.
 */
@RequestMapping(path = ["/api/monitoracoes"])
class AtivosRestServices(
    private val segurancaService: SegurancaService,
    private val coreService: CoreService,
    private val cadastroService: CadastroService,
    private val ativoService: AtivoService
) : BaseRestService(segurancaService) {
    
    /**
     * Used for the debug traces of the read and attachment handlers, and to log each
     * BusinessException with a short tag before it becomes an HTTP error.
     */
    val logger: Logger = LoggerFactory.getLogger(AtivosRestServices::class.java)

    /**
     * The Builder produces the pt-BR locale from its language and region parts. Its only use is to
     * build fmtPtBr on the next line.
     */
    val ptBR: Locale = Locale.Builder().setLanguage("pt").setRegion("BR").build()
    /**
     * In this locale the comma is the decimal separator and the dot is the grouping separator.
     * stringToKm's comma branch is the only place that reads this format.
     */
    val fmtPtBr: NumberFormat = DecimalFormat.getNumberInstance(ptBR)

    /**
     * POST /{empresa}/drenagens binds the JSON body to MonitoracaoDrenagem and saves it in the
     * caller's name. On success it answers 201 with the object the service returns rather than the
     * request body. The Auditable event's description is an expression that refers to the empresa
     * argument and to the body's idElemento by name.
     */
    @Operation(
        summary = "Salvar monitoração de drenagem",
        description = "Cria ou atualiza uma monitoração do tipo drenagem"
    )
    @ApiResponses(ApiResponse(description = "Monitoração criada com sucesso", responseCode = "201"))
    @PostMapping("/{empresa}/drenagens")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_DRENAGEM_SALVAR, modulo = TipoModulo.SIGACO, descricao = "'Monitoração de drenagem salva para a empresa ' + #empresa + ': ' + #monitoracao.idElemento")
    @Throws(BusinessException::class)
    fun saveMonitoracao(
            request: HttpServletRequest,
            @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
            @Parameter(description = "Dados da monitoração de drenagem") @RequestBody monitoracao: MonitoracaoDrenagem?
    ): ResponseEntity<Monitoracao> {
        // getUsuarioByJWT reads the token from the request. A null result stops the request with
        // 401 before the service is touched.
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        // After the null check, this binding holds the same user as a non-null value, so .login
        // can be read without a safe call.
        val usuario = _usuario
        try {
            // Only the user's login is passed on, as the acting author; the rest of the Usuario
            // stays here. The service receives the body exactly as Jackson deserialized it.
            val monitoracaoDB = ativoService.saveMonitoracao(empresa, monitoracao, usuario.login)
            return ResponseEntity.status(HttpStatus.CREATED).body(monitoracaoDB)
        } catch (bizExc: BusinessException) {
            // The tag in brackets marks which save endpoint failed. The stack trace goes to the
            // log while the client only sees the message.
            logger.error("BizExc.saveMonitoracao[DRE]", bizExc)
            // Only BusinessException is translated here. Any other exception from the service
            // leaves this method unchanged and is handled by Spring's own error processing.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * POST /{empresa}/sinalizacoesEps takes a MonitoracaoSinalizacaoEps body. Authentication, the
     * service call, the 201 response and the 400 mapping follow the same steps as the drainage
     * save.
     */
    @Operation(
        summary = "Salvar monitoração de sinalização",
        description = "Cria ou atualiza uma monitoração do tipo sinalização"
    )
    @ApiResponses(ApiResponse(description = "Monitoração criada com sucesso", responseCode = "201"))
    @PostMapping("/{empresa}/sinalizacoesEps")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_SINALIZACAO_SALVAR, modulo = TipoModulo.SIGACO, descricao = "'Monitoração de sinalização salva para a empresa ' + #empresa + ': ' + #monitoracao.idElemento")
    @Throws(BusinessException::class)
    fun saveMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Dados da monitoração de sinalização") @RequestBody monitoracao: MonitoracaoSinalizacaoEps?
    ): ResponseEntity<Monitoracao> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        try {
            val monitoracaoDB = ativoService.saveMonitoracao(empresa, monitoracao, usuario.login)
            return ResponseEntity.status(HttpStatus.CREATED).body(monitoracaoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveMonitoracao[SNH]", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * POST /{empresa}/pavimentos takes a MonitoracaoPavimento body. It uses the same authenticate,
     * save and map-errors sequence as the other typed save endpoints and records its own audit
     * event.
     */
    @Operation(
        summary = "Salvar monitoração de pavimentos",
        description = "Cria ou atualiza uma monitoração do tipo pavimentos"
    )
    @ApiResponses(ApiResponse(description = "Monitoração criada com sucesso", responseCode = "201"))
    @PostMapping("/{empresa}/pavimentos")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_PAVIMENTO_SALVAR, modulo = TipoModulo.SIGACO, descricao = "'Monitoração de pavimento salva para a empresa ' + #empresa + ': ' + #monitoracao.idElemento")
    @Throws(BusinessException::class)
    fun saveMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Dados da monitoração de pavimentos") @RequestBody monitoracao: MonitoracaoPavimento?
    ): ResponseEntity<Monitoracao> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        try {
            val monitoracaoDB = ativoService.saveMonitoracao(empresa, monitoracao, usuario.login)
            return ResponseEntity.status(HttpStatus.CREATED).body(monitoracaoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveMonitoracao[SNV]", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * POST /{empresa}/terraplenos takes a MonitoracaoTerrapleno body. Its flow matches the other
     * typed saves, and a BusinessException is logged and returned as 400.
     */
    @Operation(
        summary = "Salvar monitoração de terraplenos",
        description = "Cria ou atualiza uma monitoração do tipo terraplenos"
    )
    @ApiResponses(ApiResponse(description = "Monitoração criada com sucesso", responseCode = "201"))
    @PostMapping("/{empresa}/terraplenos")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_TERRAPLENO_SALVAR, modulo = TipoModulo.SIGACO, descricao = "'Monitoração de terrapleno salva para a empresa ' + #empresa + ': ' + #monitoracao.idElemento")
    @Throws(BusinessException::class)
    fun saveMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Dados da monitoração de terraplenos") @RequestBody monitoracao: MonitoracaoTerrapleno?
    ): ResponseEntity<Monitoracao> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        try {
            val monitoracaoDB = ativoService.saveMonitoracao(empresa, monitoracao, usuario.login)
            return ResponseEntity.status(HttpStatus.CREATED).body(monitoracaoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveMonitoracao[SNV]", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * POST /{empresa}/faixasDominio takes a MonitoracaoFaixaDominioAcesso body. It is saved with
     * the caller's login and returned with 201.
     */
    @Operation(
        summary = "Salvar monitoração de faixa de domínio",
        description = "Cria ou atualiza uma monitoração do tipo faixa de domínio"
    )
    @ApiResponses(ApiResponse(description = "Monitoração criada com sucesso", responseCode = "201"))
    @PostMapping("/{empresa}/faixasDominio")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_FAIXA_DOMINIO_SALVAR, modulo = TipoModulo.SIGACO, descricao = "'Monitoração de faixa de domínio salva para a empresa ' + #empresa + ': ' + #monitoracao.idElemento")
    @Throws(BusinessException::class)
    fun saveMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Dados da monitoração de faixa de domínio") @RequestBody monitoracao: MonitoracaoFaixaDominioAcesso?
    ): ResponseEntity<Monitoracao> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        try {
            val monitoracaoDB = ativoService.saveMonitoracao(empresa, monitoracao, usuario.login)
            return ResponseEntity.status(HttpStatus.CREATED).body(monitoracaoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveMonitoracao[Faixa de domínio]", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * POST /{empresa}/obrasArteEspeciais takes a MonitoracaoOae body. Its flow and error mapping
     * match the other typed save endpoints.
     */
    @Operation(
        summary = "Salvar monitoração de obra de arte especial",
        description = "Cria ou atualiza uma monitoração do tipo obra de arte especial"
    )
    @ApiResponses(ApiResponse(description = "Monitoração criada com sucesso", responseCode = "201"))
    @PostMapping("/{empresa}/obrasArteEspeciais")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_OAE_SALVAR, modulo = TipoModulo.SIGACO, descricao = "'Monitoração de obra de arte especial salva para a empresa ' + #empresa + ': ' + #monitoracao.idElemento")
    @Throws(BusinessException::class)
    fun saveMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Dados da monitoração de obra de arte especial") @RequestBody monitoracao: MonitoracaoOae?
    ): ResponseEntity<Monitoracao> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        try {
            val monitoracaoDB = ativoService.saveMonitoracao(empresa, monitoracao, usuario.login)
            return ResponseEntity.status(HttpStatus.CREATED).body(monitoracaoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveMonitoracao[Obra de Arte Especial]", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * POST /{empresa}/edificacoes takes a MonitoracaoEdificacao body. It is saved with the
     * caller's login, and any BusinessException comes back as 400 with its message.
     */
    @Operation(
        summary = "Salvar monitoração de edificações",
        description = "Cria ou atualiza uma monitoração do tipo edificações"
    )
    @ApiResponses(ApiResponse(description = "Monitoração criada com sucesso", responseCode = "201"))
    @PostMapping("/{empresa}/edificacoes")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_EDIFICACAO_SALVAR, modulo = TipoModulo.SIGACO, descricao = "'Monitoração de edificação salva para a empresa ' + #empresa + ': ' + #monitoracao.idElemento")
    @Throws(BusinessException::class)
    fun saveMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Dados da monitoração de edificações") @RequestBody monitoracao: MonitoracaoEdificacao?
    ): ResponseEntity<Monitoracao> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        try {
            val monitoracaoDB = ativoService.saveMonitoracao(empresa, monitoracao, usuario.login)
            return ResponseEntity.status(HttpStatus.CREATED).body(monitoracaoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveMonitoracao[Edificações]", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * PUT /{empresa} binds the body to the base type Monitoracao instead of a concrete subtype. It
     * then calls the same ativoService.saveMonitoracao used by the create endpoints, so it also
     * answers 201. Its audit description reads the body's id instead of idElemento.
     */
    @Operation(
        summary = "Atualizar monitoração",
        description = "Atualiza uma monitoração existente"
    )
    @ApiResponses(ApiResponse(description = "Monitoração atualizada com sucesso", responseCode = "201"))
    @PutMapping("/{empresa}")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_ATUALIZAR, modulo = TipoModulo.SIGACO, descricao = "'Monitoração com id ' + #monitoracao.id + ' da empresa ' + #empresa + ' atualizada.'")
    @Throws(BusinessException::class)
    fun updateMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Dados da monitoração a ser atualizada") @RequestBody monitoracao: Monitoracao?
    ): ResponseEntity<Monitoracao> {
        // The caller check is identical to the save endpoints. Without a user, the request ends
        // with 401 and nothing is written.
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        try {
            val monitoracaoDB = ativoService.saveMonitoracao(empresa, monitoracao, usuario.login)
            return ResponseEntity.status(HttpStatus.CREATED).body(monitoracaoDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.updateMonitoracao", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * DELETE /{empresa}/{tipoAtivo}/{idMonitoracao}. Spring converts the tipoAtivo segment to a
     * TipoAtivo constant before the method runs, so a segment that names no constant fails during
     * argument binding and never reaches the service. The Boolean the service returns becomes the
     * body of a 200 response.
     */
    @Operation(
        summary = "Excluir monitoração",
        description = "Remove uma monitoração específica"
    )
    @ApiResponses(
        ApiResponse(description = "Monitoração excluída com sucesso", responseCode = "200"),
        ApiResponse(description = "Monitoração não encontrada", responseCode = "404")
    )
    @DeleteMapping("/{empresa}/{tipoAtivo}/{idMonitoracao}")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_REMOVER, modulo = TipoModulo.SIGACO, descricao = "'Monitoração com id ' + #idMonitoracao + ' do tipo ' + #tipoAtivo + ' da empresa ' + #empresa + ' removida.'")
    @Throws(BusinessException::class)
    fun deleteMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "Código do tipo de ativo") @PathVariable(name = "tipoAtivo") tipoAtivo: TipoAtivo,
        @Parameter(description = "ID da monitoração") @PathVariable(name = "idMonitoracao") idMonitoracao: Int?
    ): ResponseEntity<Boolean> {
        // Here the user is only checked for presence. Unlike the save endpoints, no identity is
        // passed to the service for a delete.
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        // The try is the expression whose value is returned, so the success path needs no separate
        // return statement.
        return try {
            ResponseEntity(ativoService.deleteMonitoracao(empresa, idMonitoracao, tipoAtivo), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteMonitoracao", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * GET /{empresa}/{idMonitoracao}/imagens/{sequencia} fetches one image of a monitoring record.
     * The record id and the sequence number pick the image, and the service result is sent with
     * 200.
     */
    @Operation(
        summary = "Buscar imagem por ID",
        description = "Retorna a imagem da monitoração a partir do seu identificador"
    )
    @ApiResponses(
        ApiResponse(description = "Imagem encontrada", responseCode = "200"),
        ApiResponse(description = "Imagem não encontrada", responseCode = "404")
    )
    @GetMapping("/{empresa}/{idMonitoracao}/imagens/{sequencia}")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_IMAGEM_CONSULTAR_POR_ID, modulo = TipoModulo.SIGACO, descricao = "'Imagem com sequencia ' + #sequencia + ' da monitoração ' + #idMonitoracao + ' da empresa ' + #empresa + ' consultada.'")
    fun getImagemById(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "ID da monitoração") @PathVariable(name = "idMonitoracao") idMonitoracao: Int?,
        @Parameter(description = "Sequência da imagem") @PathVariable(name = "sequencia") sequencia: Int?
    ): ResponseEntity<MonitoracaoImagem> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        return try {
            // Only the company and the record id are logged; the sequence number is not part of
            // this trace.
            logger.debug("getImagemById({}, {})", empresa, idMonitoracao)
            ResponseEntity(ativoService.getImagemMonitoracaoById(empresa, idMonitoracao, sequencia), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getImagemById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * GET /{empresa}/{idMonitoracao}/anexos lists a record's attachments. It carries no Auditable
     * annotation and has no try block, so service exceptions are not mapped to 400 here.
     */
    @Operation(
        summary = "Buscar anexos da monitoração",
        description = "Retorna lista de anexos associados a uma monitoração"
    )
    @ApiResponses(ApiResponse(description = "Operação realizada com sucesso", responseCode = "200"))
    @GetMapping("/{empresa}/{idMonitoracao}/anexos")
    fun findAnexos(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "ID da monitoração") @PathVariable(name = "idMonitoracao") idMonitoracao: Int?
    ): List<MonitoracaoAnexo> {
        // This handler uses getPrivateUsuarioByJWT instead of getUsuarioByJWT. The full Usuario it
        // returns is handed to the service, not just the login.
        val _usuario = getPrivateUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        // Pageable.unpaged() asks the service for every attachment as a single page. .content
        // unwraps that page into the plain list serialized as the response.
        return ativoService.findAnexosMonitoracao(empresa, idMonitoracao, usuario, Pageable.unpaged()).content
    }

    /**
     * GET /{empresa}/{idMonitoracao}/anexos/{sequencia} fetches one attachment by the record id
     * and its sequence number. The result is returned with 200, and a BusinessException becomes
     * 400.
     */
    @Operation(
        summary = "Buscar anexo por ID",
        description = "Retorna o anexo da monitoração a partir do seu identificador"
    )
    @ApiResponses(
        ApiResponse(description = "Anexo encontrado", responseCode = "200"),
        ApiResponse(description = "Anexo não encontrado", responseCode = "404")
    )
    @GetMapping("/{empresa}/{idMonitoracao}/anexos/{sequencia}")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_ANEXO_CONSULTAR_POR_ID, modulo = TipoModulo.SIGACO, descricao = "'Anexo com sequencial ' + #sequencia + ' da monitoração ' + #idMonitoracao + ' da empresa ' + #empresa + ' consultado.'")
    fun getAnexoById(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "ID da monitoração") @PathVariable(name = "idMonitoracao") idMonitoracao: Int?,
        @Parameter(description = "Sequência do anexo") @PathVariable(name = "sequencia") sequencia: Int?
    ): ResponseEntity<MonitoracaoAnexo> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        return try {
            logger.debug("getAnexoById({}, {})", empresa, idMonitoracao)
            ResponseEntity(ativoService.getAnexoMonitoracaoById(empresa, idMonitoracao, sequencia), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.getAnexoById", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * POST /{empresa}/{idMonitoracao}/anexos accepts only multipart/form-data. The "file" part is
     * required, so a request without it fails binding before the method body runs. Two optional
     * text fields, tipoAtivo and tipoAnexo, travel in the same form.
     */
    @Operation(
        summary = "Salvar anexo da monitoração",
        description = "Realiza o upload de um anexo para uma monitoração, recebendo multipart/form-data com os parâmetros de arquivo"
    )
    @ApiResponses(ApiResponse(description = "Anexo salvo com sucesso", responseCode = "201"))
    @PostMapping(value = ["/{empresa}/{idMonitoracao}/anexos"], consumes = ["multipart/form-data"])
    @ResponseBody
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_ANEXO_SALVAR, modulo = TipoModulo.SIGACO, descricao = "'Anexo ' + #file.originalFilename + ' salvo para a monitoração ' + #idMonitoracao + ' da empresa ' + #empresa")
    fun saveAnexo(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "ID da monitoração") @PathVariable(name = "idMonitoracao") idMonitoracao: Int?,
        @Parameter(description = "Arquivo a ser enviado") @RequestParam(name = "file", required = true) file: MultipartFile
    ): ResponseEntity<MonitoracaoAnexo> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        // The trace is written after authentication succeeds, so rejected requests never reach it.
        logger.debug("Executando saveAnexo(emp={},idMonitoracao={})...", empresa, idMonitoracao)
        return try {
            // In a multipart request the servlet parameter map also holds the form's plain text
            // fields. That is where tipoAtivo and tipoAnexo are read from.
            val formData = request.parameterMap
            var tipoAtivo: String? = null
            var tipoAnexo: String? = null

            // containsKey runs first, so the !! on the next line cannot fail. A missing field
            // leaves the variable null, and that null is passed to the service. When a field is
            // repeated, only its first value is kept: for example, tipoAtivo=A&tipoAtivo=B yields
            // "A".
            if (formData.containsKey("tipoAtivo")) {
                val o = formData["tipoAtivo"]!!
                tipoAtivo = o[0]
            }
            if (formData.containsKey("tipoAnexo")) {
                val o = formData["tipoAnexo"]!!
                tipoAnexo = o[0]
            }

            // UploadedFileInfo bundles the client's file name, the declared content type, the size
            // in bytes and an open input stream. Reading the stream is left to the service.
            // Opening it can throw the IOException handled below.
            val fileInfo = UploadedFileInfo(file.originalFilename, file.contentType, file.size, file.inputStream)
            val imagemDB = ativoService.saveAnexoMonitoracao(empresa, idMonitoracao, tipoAtivo, tipoAnexo, fileInfo, usuario.login)
            // The service's result is returned with 201. The local name imagemDB refers to that
            // stored attachment.
            ResponseEntity.status(HttpStatus.CREATED).body(imagemDB)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.saveAnexo", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (ioExc: IOException) {
            logger.error("BizExc.saveAnexo", ioExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, ioExc.message)
        }
    }

    /**
     * DELETE /{empresa}/{idMonitoracao}/anexos/{seqAnexo} removes one attachment, identified by
     * the record id and its sequence number. The service's Boolean is returned with 200.
     */
    @Operation(
        summary = "Excluir anexo da monitoração",
        description = "Exclui o anexo da monitoração a partir de seu identificador"
    )
    @ApiResponses(ApiResponse(description = "Anexo excluído com sucesso", responseCode = "200"))
    @DeleteMapping("/{empresa}/{idMonitoracao}/anexos/{seqAnexo}")
    @Auditable(evento = TipoEventoAuditoria.SIGACO_MONITORACAO_ANEXO_REMOVER, modulo = TipoModulo.SIGACO, descricao = "'Anexo com sequencial ' + #seqAnexo + ' removido da monitoração ' + #idMonitoracao + ' da empresa ' + #empresa")
    @Throws(BusinessException::class)
    fun deleteAnexoMonitoracao(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "ID da monitoração") @PathVariable(name = "idMonitoracao") idMonitoracao: Int?,
        @Parameter(description = "Sequência do anexo") @PathVariable(name = "seqAnexo") seqAnexo: Int?
    ): ResponseEntity<Boolean> {
        val _usuario = getUsuarioByJWT(request)
        if (_usuario == null) {
            throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        }

        val usuario = _usuario
        logger.debug("deleteAnexoMonitoracao({},{},{})", empresa, idMonitoracao, seqAnexo)

        // Only the company, the record id and the attachment sequence reach the service. The
        // resolved user is not part of the call.
        return try {
            ResponseEntity(ativoService.deleteAnexoMonitoracao(empresa, idMonitoracao, seqAnexo), HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("BizExc.deleteAnexoInspecao", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * GET /{empresa}/{idMonitoracao}/historicos returns a record's history entries. Like
     * findAnexos, it resolves the private user and has no Auditable annotation.
     */
    @Operation(
        summary = "Buscar históricos da monitoração",
        description = "Retorna os históricos de alterações ou eventos de uma monitoração"
    )
    @ApiResponses(ApiResponse(description = "Históricos encontrados com sucesso", responseCode = "200"))
    @GetMapping("/{empresa}/{idMonitoracao}/historicos")
    fun findHistoricos(
        request: HttpServletRequest,
        @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?,
        @Parameter(description = "ID da monitoração") @PathVariable(name = "idMonitoracao") idMonitoracao: Int?
    ): ResponseEntity<List<MonitoracaoHistorico>> {
        // Unlike the other handlers, a missing user here throws ErrorCodeException with
        // USER_UNAUTHORIZED instead of a 401 ResponseStatusException. The HTTP status it produces
        // depends on how that exception is handled elsewhere.
        val usuario = getPrivateUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        // The unpaged query returns all history entries in one page. Its content list is wrapped
        // in a 200 response.
        return ResponseEntity.ok(ativoService.findHistoricos(empresa, idMonitoracao, usuario, Pageable.unpaged()).content)
    }

    // Splits a kilometre marker into its two numeric parts; returns null when the value cannot be parsed.
    fun stringToKm(cellValue: String?): Array<Double?>? {
        // A null input returns null at once. Otherwise the parameter is shadowed by a mutable copy
        // so the space replacement below can rewrite it.
        var cellValue = cellValue ?: return null
        // An empty string is rejected before any parsing, so it yields null rather than [0.0,
        // 0.0].
        if (cellValue.isEmpty()) {
            return null
        } else {
            try {
                // Every space becomes "+", so "12 345" is handled by the plus branch. A double
                // space gives "12++345", which splits into ["12", "", "345"]. The empty middle
                // part then throws NumberFormatException, and the result is null.
                if (cellValue.indexOf(" ") != -1) {
                    cellValue = cellValue.replace(" ".toRegex(), "+")
                }
                if (cellValue.indexOf(".") != -1) {
                    // dropLastWhile discards trailing empty pieces, so "12." becomes ["12"]. That
                    // fails the size check and falls through to the final null.
                    val kmMetros = cellValue.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (kmMetros.size > 1) {
                        // Both parts are returned as written: "12.345" gives [12.0, 345.0], and
                        // the metres are not scaled in this branch.
                        return arrayOf(kmMetros[0].toDouble(), kmMetros[1].toDouble())
                    }
                } else if (cellValue.indexOf(",") != -1) {
                    // The pt-BR format reads the comma as the decimal separator, so "12,345"
                    // parses to 12.345. The original text is then split on the comma,
                    // giving [12.0, 345.0].
                    val kilometro = fmtPtBr.parse(cellValue).toDouble()
                    // The result is built from this split, not from the parsed kilometro value.
                    // "12," becomes ["12"] after empty pieces are dropped, so it also ends at the
                    // final null.
                    val kmMetros =
                        cellValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (kmMetros.size > 1) {
                        return arrayOf(kmMetros[0].toDouble(), kmMetros[1].toDouble())
                    }
                } else if (cellValue.indexOf("+") != -1) {
                    val kmMetros = cellValue.split("\\+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (kmMetros.size > 1) {
                        // Only this branch divides the second part by 1000. "12+345" gives [12.0,
                        // 0.345], while "12.345" and "12,345" both give 345.0 as their second
                        // element.
                        return arrayOf(kmMetros[0].toDouble(), (kmMetros[1].toDouble() / 1000))
                    }
                } else {
                    // A value with no separator is read as whole kilometres. "12" gives [12.0,
                    // 0.0], while "abc" throws NumberFormatException and yields null.
                    return arrayOf(cellValue.toDouble(), 0.0)
                }
            } catch (nmfExc: NumberFormatException) {
                return null
            } catch (psExc: ParseException) {
                // ParseException can only come from fmtPtBr.parse in the comma branch, which
                // throws it when the pt-BR format cannot read the start of the text.
                return null
            }
        }
        // This line is reached only when a separator branch splits into fewer than two parts.
        // Every other path has already returned or been caught.
        return null
    }
}
