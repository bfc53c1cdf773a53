/*
 * Serves the REST endpoints under /api/v1/itensContratuais for contract structure items, their
 * scopes, performance parameters and their numbered items, plus spreadsheet import and read-only
 * SIGICOR work and event listings per highway. Every handler first reads the calling user from the
 * request's JWT through methods inherited from BaseRestService and stops with an unauthorized
 * error when none is found. Most handlers then either turn the company acronym from the path into
 * an Empresa through CoreService and pass its numeric id on, or pass the acronym itself straight
 * to the service. The controller keeps no per-request state: requests share only the injected
 * services and the logger, and all persistence, lookup and validation of the domain rules happen
 * in those services. Write endpoints carry @Auditable so each change is recorded with an event
 * type, a description expression built from the method's parameters, and a module.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.Empresa
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser
import br.gov.torletix.sgctt.core.dto.geral.estruturaContratoEscopo.CreateEstruturaContratoEscopoDTO
import br.gov.torletix.sgctt.core.dto.geral.estruturaContratoEscopo.UpdateEstruturaContratoEscopoDTO
import br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho.SaveParametroDesempenhoDTO
import br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho.SaveParametroDesempenhoItemDTO
import br.gov.torletix.sgctt.core.dto.geral.parametroDesempenho.UpdateParametroDesempenhoOrdemDTO
import br.gov.torletix.sgctt.core.dto.itensObrigacao.ItemObrigacaoDTO
import br.gov.torletix.sgctt.core.dto.sigicor.dashboard.ObraDetalheDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.geral.EstruturaContrato
import br.gov.torletix.sgctt.geral.EstruturaContratoEscopo
import br.gov.torletix.sgctt.geral.EstruturaContratoObra
import br.gov.torletix.sgctt.geral.ParametroDesempenho
import br.gov.torletix.sgctt.geral.ParametroDesempenhoItem
import br.gov.torletix.sgctt.geral.TipoEstruturaContrato
import br.gov.torletix.sgctt.geral.TipoImportacaoContrato
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.CadastroService
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.contrato.EstruturaContratoService
import br.gov.torletix.sgctt.services.importacao.ImportacaoContratosHelper
import br.gov.torletix.sgctt.services.importacao.importers.parametroDesempenho.ParametroDesempenhoImporter
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import br.gov.torletix.sgctt.services.sigicor.SigicorCadastroService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import org.slf4j.Logger
import org.slf4j.LoggerFactory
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
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.ResponseStatus
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import org.springframework.web.server.ResponseStatusException

@RestController
@Tag(name = "itensContratos", description = "REST Services para Estruturas do contrato/PER")
@RequestMapping("/api/v1/itensContratuais")
@Validated
class ItensContratoRestServices(private val segurancaService: SegurancaService, private val coreService: CoreService, private val cadastroService: CadastroService, private val estruturaContratoService: EstruturaContratoService, private val sigicorCadastroService: SigicorCadastroService, private val importacaoContratosHelper: ImportacaoContratosHelper, private val parametroDesempenhoImporter: ParametroDesempenhoImporter, private val importDataManager: ImportDataManager) : BaseRestService(segurancaService) {

    /**
     * Logs at debug level the login of the caller and the path values on entry to most handlers,
     * and at error level the exceptions caught in the list endpoints before they are turned into
     * 400 responses.
     */
    private val LOG: Logger = LoggerFactory.getLogger(ItensContratoRestServices::class.java)

    /**
     * Accepts a multipart upload: the spreadsheet in the part "file", an optional text part
     * "planilha", and the import kind as a query parameter bound to the TipoImportacaoContrato
     * enum. The audit text is built from file.originalFilename, so the part must keep the
     * parameter name file.
     */
    @PostMapping(value = ["/{empresa}/importacao"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE])
    @Operation(summary = "Realizar importação de planilha com Itens do PER.", description = "Realizar importação de planilha com Itens do PER.")
    @ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    @Auditable(evento = TipoEventoAuditoria.ITEM_CONTRATO_IMPORTAR, descricao = "'Importação de itens PER solicitada para o arquivo ' + #file.originalFilename", modulo = TipoModulo.GERAL)
    fun importItensPER(@Parameter(hidden = true) request: HttpServletRequest, @PathVariable("empresa") empresa: String, @RequestPart("file") file: MultipartFile, @RequestPart(value = "planilha", required = false) planilha: String?, @RequestParam("tipoEstrutura") tipoEstrutura: TipoImportacaoContrato): String {
        // Unlike every other handler in this controller, this one resolves the caller with
        // getPrivateUsuarioByJWT, and that object, not a PublicUser, is what the import helper
        // receives.
        val usuario = this.getPrivateUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The company acronym goes to the helper unresolved, and whatever importarItensContratuais
        // returns is sent to the client as its toString() text.
        return this.importacaoContratosHelper.importarItensContratuais(file, planilha, usuario, empresa, tipoEstrutura).toString()
    }

    /**
     * Lists contract structures for a company, narrowed by the optional query filters. Here
     * empresa is a nullable String, and it is passed on as text without a CoreService lookup.
     */
    @GetMapping(value = ["/{empresa}"])
    @Operation(summary = "Consulta os itens de contrato, de acordo com os filtros informados", description = "Retorna uma lista de estruturas de contrato filtradas por empresa, com opção de filtros adicionais por itemPer e itemPep. As referências circulares são removidas (itemPrincipal é definido como null).")
    @ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    @ResponseBody
    fun findItensContrato(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String?, @Parameter(description = "Filtro opcional por item PER") @RequestParam(name = "itemPer", required = false) itemPer: String?, @Parameter(description = "Filtro opcional por item PEP") @RequestParam(name = "itemPep", required = false) itemPep: String?, @Parameter(description = "Filtro de tipo estrutura contrato") @RequestParam(name = "tipoEstruturaContrato", required = false) tipoEstruturaContrato: TipoEstruturaContrato?): ResponseEntity<List<EstruturaContrato?>> {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - findItensContrato(empresa={})...", usuario.login, empresa)
        // Forwards the acronym, itemPer and the structure type to the service. This method returns
        // the list exactly as the service gives it; it does not touch itemPrincipal itself.
        val m = this.estruturaContratoService.getAllEstruturaContrato(empresa, itemPer, tipoEstruturaContrato)
        return ResponseEntity<List<EstruturaContrato?>>(m, HttpStatus.OK)
    }

    /**
     * Creates a contract item from a validated ItemObrigacaoDTO and answers 201 through the
     * ResponseEntity status. The audit text reads dto.descricao.
     */
    @PostMapping(value = ["/{empresa}"])
    @Operation(summary = "Cadastra o item de contrato de acordo com o payload informado.", description = "Cadastra o item de contrato de acordo com o payload informado.")
    @ApiResponse(responseCode = "201", description = "Item de Contrato cadastrado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.ITEM_CONTRATO_INCLUIR, descricao = "'Item de contrato incluído para a empresa ' + #empresa + ': ' + #dto.descricao", modulo = TipoModulo.GERAL)
    @ResponseBody
    fun createItensContrato(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Payload com informações do Item de Contrato") @RequestBody @Valid dto: ItemObrigacaoDTO): ResponseEntity<EstruturaContrato?> {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - createItensContrato(empresa={})...", usuario.login, empresa)
        // Turns the acronym into the company entity; the service takes only its numeric id. Any
        // failure of the lookup propagates unchanged, because this handler has no try block.
        val emp: Empresa = this.coreService.getEmpresaBySigla(empresa)
        val idEmpresa = emp.id
        // The caller's id goes to the service along with the company id.
        return ResponseEntity<EstruturaContrato?>(this.estruturaContratoService.createEstruturaContrato(dto, idEmpresa, usuario.id), HttpStatus.CREATED)
    }

    /**
     * Updates the contract item named by idEstruturaContrato. The service receives the payload,
     * the company id, the item id and the caller's id, and the updated entity is returned with
     * 200.
     */
    @PutMapping(value = ["/{empresa}/{idEstruturaContrato}"])
    @Operation(summary = "Edita o item de contrato de acordo com o payload informado.", description = "Edita o item de contrato de acordo com o payload informado.")
    @ApiResponse(responseCode = "200", description = "Item de Contrato editado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.ITEM_CONTRATO_MODIFICAR, descricao = "'Item de contrato com id ' + #idEstruturaContrato + ' da empresa ' + #empresa + ' atualizado.'", modulo = TipoModulo.GERAL)
    @ResponseBody
    fun editItensContrato(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Item de Contrato") @PathVariable(name = "idEstruturaContrato") idEstruturaContrato: Int, @Parameter(description = "Payload com informações do Item de Contrato") @RequestBody @Valid dto: ItemObrigacaoDTO): ResponseEntity<EstruturaContrato?> {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - editItensContrato(empresa={})...", usuario.login, empresa)
        val emp: Empresa = this.coreService.getEmpresaBySigla(empresa)
        val idEmpresa = emp.id
        return ResponseEntity<EstruturaContrato?>(this.estruturaContratoService.editEstruturaContrato(dto, idEmpresa, idEstruturaContrato, usuario.id), HttpStatus.OK)
    }

    /**
     * Deletes a contract item. deleteChildren is optional and falls back to false, and it is
     * handed unchanged to the service, which decides what happens to child items. The method
     * returns nothing, so a successful call ends with an empty 200 response.
     */
    @DeleteMapping(value = ["/{empresa}/{idEstruturaContrato}"])
    @Operation(summary = "Deleta o item de contrato de acordo com o identificador informado.", description = "Deleta o item de contrato de acordo com o identificador informado.")
    @ApiResponse(responseCode = "200", description = "Item de Contrato deletado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.ITEM_CONTRATO_REMOVER, descricao = "'Item de contrato com id ' + #idEstruturaContrato + ' da empresa ' + #empresa + ' removido.'", modulo = TipoModulo.GERAL)
    @ResponseBody
    fun deleteItensContrato(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Item de Contrato") @PathVariable(name = "idEstruturaContrato") idEstruturaContrato: Int, @Parameter(description = "Indica se deve deletar os filhos. Caso o valor seja false, um erro irá ser retornado se o item a ser deletado tenha items filhos.") @RequestParam(value = "deleteChildren", required = false) deleteChildren: Boolean = false) {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - editItensContrato(empresa={})...", usuario.login, empresa)
        val emp: Empresa = this.coreService.getEmpresaBySigla(empresa)
        val idEmpresa = emp.id
        // Unlike the create and edit handlers, this one asserts the company id is non-null with
        // !!. A null id ends the request with a NullPointerException before the service is
        // reached.
        this.estruturaContratoService.deleteEstruturaContrato(idEmpresa!!, idEstruturaContrato, deleteChildren)
    }

    /**
     * Reads one contract item by company and id and returns the entity as the body. No
     * ResponseEntity is used, so the status is Spring's default 200.
     */
    @GetMapping(value = ["/{empresa}/{idEstruturaContrato}"])
    @Operation(summary = "Consulta o item de contrato de acordo com o identificador informado.", description = "Consulta o item de contrato de acordo com o identificador informado.")
    @ApiResponse(responseCode = "200", description = "Item de Contrato consultado com sucesso")
    @ResponseBody
    fun getItensContrato(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Item de Contrato") @PathVariable(name = "idEstruturaContrato") idEstruturaContrato: Int): EstruturaContrato {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - editItensContrato(empresa={})...", usuario.login, empresa)
        val emp: Empresa = this.coreService.getEmpresaBySigla(empresa)
        val idEmpresa = emp.id
        return this.estruturaContratoService.getEstruturaContratoById(idEmpresa, idEstruturaContrato)
    }

    /**
     * Returns the links between one contract item and the works tied to it, looked up by the
     * company's numeric id and the item id.
     */
    @GetMapping(value = ["/{empresa}/{idEstruturaContrato}/obras"])
    @Operation(summary = "Lista os vínculos obra–item PER (obras vinculadas ao Item do PER).", description = "Retorna os registros de tb_estrutura_contrato_obra para o Item PER informado (integração SIGICOR).")
    @ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    @ResponseBody
    fun listObrasPorItemPer(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Item de Contrato (estrutura PER)") @PathVariable(name = "idEstruturaContrato") idEstruturaContrato: Int): List<EstruturaContratoObra> {
        // The user found here is discarded. The call serves only to reject requests that carry no
        // usable token, and the same pattern appears in the other SIGICOR listing handlers.
        this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val emp: Empresa = this.coreService.getEmpresaBySigla(empresa)
        return this.estruturaContratoService.listEstruturaContratoObraPorItemPer(emp.id, idEstruturaContrato)
    }

    /**
     * The reverse lookup of listObrasPorItemPer: given a work id, it returns the links to the
     * contract items for the resolved company.
     */
    @GetMapping(value = ["/{empresa}/obras/{idObra}/itens"])
    @Operation(summary = "Lista os vínculos obra–item PER (itens PER vinculados à obra).", description = "Retorna os registros de tb_estrutura_contrato_obra para a obra informada (integração SIGICOR).")
    @ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    @ResponseBody
    fun listItensPerPorObra(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador da obra") @PathVariable(name = "idObra") idObra: Int): List<EstruturaContratoObra> {
        this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        val emp: Empresa = this.coreService.getEmpresaBySigla(empresa)
        return this.estruturaContratoService.listEstruturaContratoObraPorObra(emp.id, idObra)
    }

    /**
     * Lists work follow-ups for a highway id, with no company in the path. Two filters can be
     * given: type descriptions or type ids. Only one is used, with descriptions taking priority.
     * Example: tiposObraDescricao=["Fibra Ótica"] together with tiposObra=[3] uses the description
     * query and ignores the id 3. With neither filter, the id query runs with an empty list.
     * anoConcessao is passed on in both branches, null when absent.
     */
    @GetMapping(value = ["/obras/acompanhamentos/{rodovia}"])
    @Operation(summary = "Detalhamento de acompanhamentos por rodovia (SIGICOR)", description = "Retorna lista: Nome da Obra, Item PER, KM Inicial/Final, Situação. Filtro: tiposObraDescricao (descrição) ou tiposObra (IDs).")
    @ApiResponse(responseCode = "200", description = "Lista retornada com sucesso.")
    @ResponseBody
    fun getDetalheAcompanhamentos(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "ID da rodovia") @PathVariable rodovia: Int, @Parameter(description = "Filtro por tipo(s) de obra (IDs)") @RequestParam(required = false) tiposObra: List<Int>?, @Parameter(description = "Filtro por descrição do tipo (ex.: Fibra Ótica)") @RequestParam(required = false) tiposObraDescricao: List<String>?, @Parameter(description = "Filtro por ano de concessão") @RequestParam(required = false) anoConcessao: Int?): List<ObraDetalheDTO> {
        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // After isNullOrEmpty() is false, Kotlin knows tiposObraDescricao is non-null, so it can
        // go to the service without !!. An empty list counts as absent and falls through to the id
        // query.
        return if (!tiposObraDescricao.isNullOrEmpty())
            // Description-based query; the id list is not consulted in this branch.
            sigicorCadastroService.getDetalheAcompanhamentosPorRodoviaPorDescricao(rodovia, tiposObraDescricao, anoConcessao)
        else
            sigicorCadastroService.getDetalheAcompanhamentosPorRodovia(rodovia, tiposObra ?: emptyList(), anoConcessao)
    }

    /**
     * Same choice as getDetalheAcompanhamentos, applied to event status. A non-empty
     * statusEventoNome list wins over the numeric statusEvento codes. Example:
     * statusEventoNome=["AGUARDANDO_CONFIGURACAO"] with statusEvento=[2] queries by name only.
     * With neither given, the code query runs with an empty list.
     */
    @GetMapping(value = ["/obras/eventos/{rodovia}"])
    @Operation(summary = "Detalhamento de eventos por rodovia (SIGICOR)", description = "Retorna lista: Nome da Obra, Item PER, KM Inicial/Final, Situação. Filtro: statusEventoNome (ex.: AGUARDANDO_CONFIGURACAO) ou statusEvento (códigos 0–4).")
    @ApiResponse(responseCode = "200", description = "Lista retornada com sucesso.")
    @ResponseBody
    fun getDetalheEventos(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "ID da rodovia") @PathVariable rodovia: Int, @Parameter(description = "Filtro por status (códigos 0–4)") @RequestParam(required = false) statusEvento: List<Int>?, @Parameter(description = "Filtro por nome do status (ex.: AGUARDANDO_CONFIGURACAO)") @RequestParam(required = false) statusEventoNome: List<String>?, @Parameter(description = "Filtro por ano de concessão") @RequestParam(required = false) anoConcessao: Int?): List<ObraDetalheDTO> {
        getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The same smart cast applies here: statusEventoNome is non-null inside the first branch.
        return if (!statusEventoNome.isNullOrEmpty())
            sigicorCadastroService.getDetalheEventosPorRodoviaPorStatusNome(rodovia, statusEventoNome, anoConcessao)
        else
            sigicorCadastroService.getDetalheEventosPorRodovia(rodovia, statusEvento ?: emptyList(), anoConcessao)
    }

    /**
     * Returns the scopes attached to one contract item, using the company's numeric id and the
     * item id. Whatever the service returns is sent unchanged.
     */
    @GetMapping(value = ["/{empresa}/{idEstruturaContrato}/escopos"])
    @Operation(summary = "Consulta os escopos de um Item do PER.", description = "Consulta os escopos de um Item do PER.")
    @ApiResponse(responseCode = "200", description = "Escopos de Item de Contrato consultados com sucesso")
    @ResponseBody
    fun getEscoposItemContrato(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Item de Contrato") @PathVariable(name = "idEstruturaContrato") idEstruturaContrato: Int): List<EstruturaContratoEscopo> {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - editItensContrato(empresa={})...", usuario.login, empresa)
        val emp: Empresa = this.coreService.getEmpresaBySigla(empresa)
        val idEmpresa = emp.id
        return this.estruturaContratoService.getEscopoByIdItemPer(idEmpresa, idEstruturaContrato)
    }

    /**
     * Fetches one scope by id. The company acronym goes to the service as text, without a
     * CoreService lookup. A missing user raises ErrorCodeException(USER_UNAUTHORIZED) rather than
     * ResponseStatusException, and the request parameter is not hidden from the OpenAPI
     * description.
     */
    @GetMapping(value = ["/{empresa}/escopos/{idEscopo}"])
    @Operation(summary = "Retorna os dados de escopos do contrato, de acordo com o item contratual.", description = "Consulta o escopo de contrato para a empresa especificada.")
    @ApiResponses(ApiResponse(responseCode = "200", description = "Escopo encontrado."), ApiResponse(responseCode = "404", description = "Escopo não encontrado."))
    @ResponseBody
    fun findEscopoContratoById(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "ID do escopo") @PathVariable(name = "idEscopo") idEscopo: Int): EstruturaContratoEscopo {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} - findEscopoContrato(empresa = {})...", usuario.login, empresa)
        return this.estruturaContratoService.findEstruturaContratoEscopoById(empresa, idEscopo)
    }

    /**
     * Lists all scopes of a company and cuts each scope's link from its item back to that item's
     * parent before returning. Every failure inside the try block, including an unknown acronym,
     * reaches the client as 400 with the exception's message.
     */
    @GetMapping(value = ["/{empresa}/escopos"])
    @Operation(summary = "Retorna os dados de escopos do contrato, de acordo com o(s) item(ns) contratual(is)", description = "Consulta os escopos de contrato para a empresa especificada. As referências circulares são removidas (item.itemPrincipal é definido como null).")
    @ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    @ResponseBody
    fun findEscopoContrato(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String): ResponseEntity<List<EstruturaContratoEscopo?>?> {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - findEscopoContrato(empresa = {})...", usuario.login, empresa)
        // BusinessException is caught before Exception because a catch clause for a supertype
        // placed first would also take the more specific exception. Both branches log the error
        // and answer 400, so they differ only in the log message.
        try {
            val emp: Empresa = coreService.getEmpresaBySigla(empresa)
            val empresasInt: ArrayList<Int> = ArrayList<Int>()
            empresasInt.add(emp.id)
            // An empty list of item ids is sent as the item filter. What an empty filter selects
            // is decided inside findEscoposByItensContrato.
            val itensPer = ArrayList<Int?>()
            // The scopes come from CadastroService, not EstruturaContratoService as in the
            // single-scope endpoints.
            val escopos =
                cadastroService.findEscoposByItensContrato(emp.id, itensPer)
            // The loop changes the objects returned by the service in place. Any other code
            // holding the same instances sees itemPrincipal set to null afterwards.
            for (esco in escopos) {
                // A scope may have no item. The check keeps that case from throwing before the
                // response is built.
                if (esco.item != null) {
                    // Clearing itemPrincipal stops the JSON writer from following the chain from
                    // the scope's item up to its parent item.
                    esco.item.itemPrincipal = null
                }
            }
            // The list travels inside a ResponseEntity with an explicit 200, the same status
            // Spring would use by default.
            return ResponseEntity<List<EstruturaContratoEscopo?>?>(escopos, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            this.LOG.error("BizExc.findEscopoContrato", bizExc)
            // The reason sent to the client is the exception's message, which may be null. The
            // client then receives 400 with no reason text.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            this.LOG.error("Exception.findEscopoContrato", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @PostMapping(value = ["/{empresa}/escopos"])
    @Operation(summary = "Cria um escopo do contrato", description = "Cria um escopo de contrato específico baseado no identificador informado.")
    @ApiResponse(responseCode = "200", description = "Escopo criado com sucesso")
    @Auditable(evento = TipoEventoAuditoria.ITEM_CONTRATO_ESCOPO_INCLUIR, descricao = "'Escopo incluído para a empresa ' + #empresa", modulo = TipoModulo.GERAL)
    fun createEscopoContrato(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Payload com informações do Escopo") @RequestBody @Valid dto: CreateEstruturaContratoEscopoDTO): EstruturaContratoEscopo {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} - createEscopoContrato(empresa={})", usuario.login, empresa)
        return estruturaContratoService.createEstruturaContratoEscopo(empresa, dto, usuario.id)
    }

    /**
     * Updates the scope named by idEscopo with a validated UpdateEstruturaContratoEscopoDTO. The
     * acronym, scope id, payload and caller id go to the service, and the updated scope is
     * returned.
     */
    @PutMapping(value = ["/{empresa}/escopos/{idEscopo}"])
    @Operation(summary = "Atualiza um escopo do contrato existente", description = "Modifica os dados de um escopo de contrato específico baseado no identificador informado.")
    @ApiResponses(ApiResponse(responseCode = "200", description = "Escopo atualizado com sucesso"), ApiResponse(responseCode = "404", description = "Escopo não encontrado"))
    @Auditable(evento = TipoEventoAuditoria.ITEM_CONTRATO_ESCOPO_MODIFICAR, descricao = "'Escopo com id ' + #idEscopo + ' da empresa ' + #empresa + ' atualizado.'", modulo = TipoModulo.GERAL)
    fun updateEscopoContrato(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Escopo") @PathVariable(name = "idEscopo") idEscopo: Int, @Parameter(description = "Payload com informações atualizadas do Escopo") @RequestBody @Valid dto: UpdateEstruturaContratoEscopoDTO): EstruturaContratoEscopo {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} - updateEscopoContrato(empresa={}, idEscopo={})", usuario.login, empresa, idEscopo)
        return estruturaContratoService.updateEstruturaContratoEscopo(empresa, idEscopo, dto, usuario.id)
    }

    /**
     * Deletes the scope named by idEscopo under the company acronym. It returns nothing, so
     * success is an empty 200.
     */
    @DeleteMapping(value = ["/{empresa}/escopos/{idEscopo}"])
    @Operation(summary = "Exclui um escopo de contrato existente", description = "Exclui um escopo de contrato específico baseado no identificador informado.")
    @ApiResponses(ApiResponse(responseCode = "200", description = "Escopo excluido com sucesso"), ApiResponse(responseCode = "404", description = "Escopo não encontrado"))
    @Auditable(evento = TipoEventoAuditoria.ITEM_CONTRATO_ESCOPO_REMOVER, descricao = "'Escopo com id ' + #idEscopo + ' da empresa ' + #empresa + ' atualizado.'", modulo = TipoModulo.GERAL)
    fun deleteContratoEscopo(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Escopo") @PathVariable(name = "idEscopo") idEscopo: Int) {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} - deleteContratoEscopo(empresa={}, idEscopo={})", usuario.login, empresa, idEscopo)
        this.estruturaContratoService.deleteEstruturaContratoEscopo(empresa, idEscopo)
    }

    /**
     * Lists performance parameters for a company. idItemContrato is an optional repeated query
     * parameter, for example ?idItemContrato=4&idItemContrato=9, with an empty list as its
     * declared default. Failures are mapped to 400 the same way as in findEscopoContrato.
     */
    @GetMapping(value = ["/{empresa}/parametros"])
    @Operation(summary = "Retorna os parâmetros de desempenho do contrato, de acordo com o(s) item(ns) contratual(is)", description = "Consulta os parâmetros de desempenho para a empresa especificada. As referências circulares são removidas (item.itemPrincipal é definido como null).")
    @ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    @ResponseBody
    fun findParametrosDesempenho(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "ID do item contratual") @RequestParam(name = "idItemContrato", required = false) idItemContrato: List<Int> = emptyList()): ResponseEntity<List<ParametroDesempenho?>?> {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - findParametrosDesempenho(empresa = {})...", usuario.login, empresa)
        try {
            val emp: Empresa = coreService.getEmpresaBySigla(empresa)
            val empresasInt: ArrayList<Int> = ArrayList<Int>()
            empresasInt.add(emp.id)
            // The item id list is forwarded as received. Unlike the scope and parameter item
            // listings, no back-references are cleared here before the list is returned.
            val parametros = cadastroService.findParametrosDesempenhoByItensContrato(emp.id, idItemContrato)
            return ResponseEntity<List<ParametroDesempenho?>?>(parametros, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            this.LOG.error("BizExc.findParametrosDesempenho", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            this.LOG.error("Exception.findParametrosDesempenho", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    /**
     * Returns one parameter item, identified by its parameter id and its sequence number within
     * that parameter.
     */
    @GetMapping(value = ["/{empresa}/parametros/{idParametro}/item/{sequencia}"])
    @Operation(summary = "Busca um Item de Parâmetro de Desempenho pelo seu identificador.", description = "Busca um Item de Parâmetro de Desempenho pelo seu identificador.")
    @ApiResponses(ApiResponse(responseCode = "200", description = "Item de Parâmetro de Desempenho encontrado."), ApiResponse(responseCode = "404", description = "Item de Parâmetro de Desempenho não encontrado."))
    @ResponseBody
    fun findParametroDesempenhoItemById(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "ID do Parâmetro de Desempenho") @PathVariable(name = "idParametro") idParametro: Int, @Parameter(description = "Sequencial do Item de Parâmetro de Desempenho") @PathVariable(name = "sequencia") sequencia: Int): ParametroDesempenhoItem {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} - findParametroDesempenhoItemById(empresa = {}, idParametro = {}, sequencia = {})...", usuario.login, empresa, idParametro, sequencia)
        // The result is discarded. This call looks the parameter up under the company acronym, so
        // any exception it raises for that pair stops the request before the item is read.
        this.cadastroService.findParametroDesempenhoById(empresa, idParametro)
        // The item lookup itself takes only the parameter id and the sequence. The company is
        // involved only through the check on the line before.
        return this.cadastroService.findParametroDesempenhoItemById(idParametro, sequencia)
    }

    /**
     * Lists every performance parameter item for a company and cuts each item's link back to its
     * parameter. Errors map to 400 as in the other list handlers.
     */
    @GetMapping(value = ["/{empresa}/parametrosItens"])
    @Operation(summary = "Retorna os itens dos parâmetros de desempenho do contrato, de acordo com o(s) item(ns) contratual(is)", description = "Consulta os itens de parâmetros de desempenho para a empresa especificada. As referências circulares são removidas (item.parametro é definido como null).")
    @ApiResponse(responseCode = "200", description = "Operação realizada com sucesso")
    @ResponseBody
    fun findParametroDesempenhoItens(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String): ResponseEntity<List<ParametroDesempenhoItem?>?> {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        this.LOG.debug("{} - findParametrosDesempenho(empresa = {})...", usuario.login, empresa)
        try {
            val emp: Empresa = coreService.getEmpresaBySigla(empresa)
            // As in findEscopoContrato, an empty filter list is passed. The service decides what
            // an empty list selects.
            val itensContrato = ArrayList<Int?>()
            val parametrosItems = cadastroService.findParametroDesempenhoItemsbyItensContrato(emp.id, itensContrato)
            // The loop sets the field on the returned instances themselves, so the change is
            // visible to any other holder of those objects.
            for (item in parametrosItems) {
                // Removing parametro keeps the serializer from going from each item to its
                // parameter, whose contents would otherwise be written into every item.
                item.parametro = null
            }
            return ResponseEntity<List<ParametroDesempenhoItem?>?>(parametrosItems, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            this.LOG.error("BizExc.findParametrosDesempenhoItem", bizExc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        } catch (exc: Exception) {
            this.LOG.error("Exception.findParametrosDesempenhoItem", exc)
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, exc.message)
        }
    }

    @PostMapping(value = ["/{empresa}/parametros/{idParametro}/item"])
    @Operation(summary = "Cadastra um item de parâmetro de desempenho", description = "Cadastra um novo item de parâmetro de desempenho de acordo com o payload informado.")
    @ApiResponses(value = [ApiResponse(responseCode = "201", description = "Item de parâmetro de desempenho cadastrado com sucesso")])
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(evento = TipoEventoAuditoria.PARAMETRO_DESEMPENHO_ITEM_INCLUIR, descricao = "'Item de parâmetro de desempenho incluído para o parâmetro ' + #idParametro + ' da empresa ' + #empresa", modulo = TipoModulo.OBRIGACOES)
    @ResponseBody
    fun createParametroDesempenhoItem(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "ID do Parâmetro de Desempenho") @PathVariable(name = "idParametro") idParametro: Int, @Parameter(description = "Payload com informações do Item de Parâmetro de Desempenho") @Valid @RequestBody dto: SaveParametroDesempenhoItemDTO): ParametroDesempenhoItem {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        LOG.debug("{} createParametroDesempenhoItem(empresa={}, idParametro={})", usuario.login, empresa, idParametro)
        return cadastroService.createParametroDesempenhoItem(empresa, idParametro, dto, usuario.id)
    }

    /**
     * Replaces the data of the item identified by the (idParametro, sequencia) pair. It reuses
     * SaveParametroDesempenhoItemDTO, the same payload type as creation, and the caller's id goes
     * to the service.
     */
    @PutMapping(value = ["/{empresa}/parametros/{idParametro}/item/{sequencia}"])
    @Operation(summary = "Atualiza um item de parâmetro de desempenho existente", description = "Modifica os dados de um item de parâmetro de desempenho específico baseado no identificador informado.")
    @ApiResponses(ApiResponse(responseCode = "200", description = "Item de parâmetro de desempenho atualizado com sucesso"), ApiResponse(responseCode = "404", description = "Item de parâmetro de desempenho não encontrado"))
    @Auditable(evento = TipoEventoAuditoria.PARAMETRO_DESEMPENHO_ITEM_MODIFICAR, descricao = "'Item de parâmetro de desempenho com sequência ' + #sequencia + ' do parâmetro ' + #idParametro + ' da empresa ' + #empresa + ' atualizado.'", modulo = TipoModulo.OBRIGACOES)
    @ResponseBody
    fun updateParametroDesempenhoItem(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "ID do Parâmetro de Desempenho") @PathVariable(name = "idParametro") idParametro: Int, @Parameter(description = "Sequencial do Item de Parâmetro de Desempenho") @PathVariable(name = "sequencia") sequencia: Int, @Parameter(description = "Payload com informações atualizadas do Item de Parâmetro de Desempenho") @Valid @RequestBody dto: SaveParametroDesempenhoItemDTO): ParametroDesempenhoItem {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} - updateParametroDesempenhoItem(empresa = {}, idParametro = {}, sequencia = {})...", usuario.login, empresa, idParametro, sequencia)
        return cadastroService.updateParametroDesempenhoItem(empresa, idParametro, sequencia, dto, usuario.id)
    }

    @DeleteMapping(value = ["/{empresa}/parametros/{idParametro}/item/{sequencia}"])
    @Operation(summary = "Deleta um item de parâmetro de desempenho", description = "Deleta um item de parâmetro de desempenho específico baseado no identificador informado.")
    @ApiResponses(value = [ApiResponse(responseCode = "204", description = "Item de parâmetro de desempenho deletado com sucesso"), ApiResponse(responseCode = "404", description = "Item de parâmetro de desempenho não encontrado")])
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(evento = TipoEventoAuditoria.PARAMETRO_DESEMPENHO_ITEM_REMOVER, descricao = "'Item de parâmetro de desempenho com sequência ' + #sequencia + ' do parâmetro ' + #idParametro + ' da empresa ' + #empresa + ' removido.'", modulo = TipoModulo.OBRIGACOES)
    fun deleteParametroDesempenhoItem(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "ID do Parâmetro de Desempenho") @PathVariable(name = "idParametro") idParametro: Int, @Parameter(description = "Sequencial do Item de Parâmetro de Desempenho") @PathVariable(name = "sequencia") sequencia: Int) {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        LOG.debug("{} deleteParametroDesempenhoItem(empresa={}, idParametro={}, sequencia={})", usuario.login, empresa, idParametro, sequencia)
        cadastroService.deleteParametroDesempenhoItem(empresa, idParametro, sequencia)
    }

    /**
     * Returns one performance parameter. It uses the same CadastroService lookup that
     * findParametroDesempenhoItemById calls only as a check.
     */
    @GetMapping(value = ["/{empresa}/parametros/{idParametro}"])
    @Operation(summary = "Retorna um parâmetro de desempenho pelo seu identificador", description = "Consulta um parâmetro de desempenho específico para a empresa informada.")
    @ApiResponses(ApiResponse(responseCode = "200", description = "Parâmetro de desempenho encontrado"), ApiResponse(responseCode = "404", description = "Parâmetro de desempenho não encontrado"))
    @ResponseBody
    fun getParametroDesempenhoById(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Parâmetro de Desempenho") @PathVariable(name = "idParametro") idParametro: Int): ParametroDesempenho {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} getParametroDesempenhoById(empresa={}, idParametro={})", usuario.login, empresa, idParametro)
        return cadastroService.findParametroDesempenhoById(empresa, idParametro)
    }


    @PostMapping(value = ["/{empresa}/parametros"])
    @Operation(summary = "Cadastra um parâmetro de desempenho", description = "Cadastra um novo parâmetro de desempenho de acordo com o payload informado.")
    @ApiResponses(value = [ApiResponse(responseCode = "201", description = "Parâmetro de desempenho cadastrado com sucesso")])
    @ResponseStatus(HttpStatus.CREATED)
    @Auditable(evento = TipoEventoAuditoria.PARAMETRO_DESEMPENHO_INCLUIR, descricao = "'Parâmetro de desempenho incluído para a empresa ' + #empresa", modulo = TipoModulo.OBRIGACOES)
    fun createParametroDesempenho(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Payload com informações do Parâmetro de Desempenho") @Valid @RequestBody dto: SaveParametroDesempenhoDTO): ParametroDesempenho {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        LOG.debug("{} createParametroDesempenho(empresa={})", usuario.login, empresa)
        return cadastroService.createParametroDesempenho(empresa, dto, usuario.id)
    }

    /**
     * Updates one parameter with the same DTO type used for creation. The acronym, id, payload and
     * caller id go to the service, and the updated parameter is returned.
     */
    @PutMapping(value = ["/{empresa}/parametros/{idParametro}"])
    @Operation(summary = "Atualiza um parâmetro de desempenho existente", description = "Modifica os dados de um parâmetro de desempenho específico baseado no identificador informado.")
    @ApiResponses(ApiResponse(responseCode = "200", description = "Parâmetro de desempenho atualizado com sucesso"), ApiResponse(responseCode = "404", description = "Parâmetro de desempenho não encontrado"))
    @Auditable(evento = TipoEventoAuditoria.PARAMETRO_DESEMPENHO_MODIFICAR, descricao = "'Parâmetro de desempenho com id ' + #idParametro + ' da empresa ' + #empresa + ' atualizado.'", modulo = TipoModulo.OBRIGACOES)
    @ResponseBody
    fun updateParametroDesempenho(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Parâmetro de Desempenho") @PathVariable(name = "idParametro") idParametro: Int, @Parameter(description = "Payload com informações atualizadas do Parâmetro de Desempenho") @RequestBody @Valid dto: SaveParametroDesempenhoDTO): ParametroDesempenho {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} updateParametroDesempenho(empresa={}, idParametro={})", usuario.login, empresa, idParametro)
        return cadastroService.updateParametroDesempenho(empresa, idParametro, dto, usuario.id)
    }

    /**
     * Takes a JSON array of UpdateParametroDesempenhoOrdemDTO and has the service apply all the
     * new orders in one call, returning the parameters it gives back. This path and PUT
     * /{empresa}/parametros/{idParametro} overlap. Spring prefers the literal segment, so
     * /SIGLA/parametros/ordem reaches this method rather than the other, whose Int idParametro
     * could not bind the text ordem anyway.
     */
    @PutMapping(value = ["/{empresa}/parametros/ordem"])
    @Operation(summary = "Atualiza a ordem de múltiplos parâmetros de desempenho", description = "Atualiza o campo ordem de múltiplos parâmetros de desempenho em uma única operação otimizada.")
    @ApiResponses(ApiResponse(responseCode = "200", description = "Ordem dos parâmetros de desempenho atualizada com sucesso"), ApiResponse(responseCode = "404", description = "Parâmetro de desempenho não encontrado"))
    @Auditable(evento = TipoEventoAuditoria.PARAMETRO_DESEMPENHO_MODIFICAR, descricao = "'Ordem de parâmetros de desempenho atualizada para a empresa ' + #empresa", modulo = TipoModulo.OBRIGACOES)
    @ResponseBody
    fun updateParametrosDesempenhoOrdem(request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Lista com id e nova ordem de cada parâmetro de desempenho") @RequestBody @Valid dtos: List<UpdateParametroDesempenhoOrdemDTO>): List<ParametroDesempenho> {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} updateParametrosDesempenhoOrdem(empresa={})", usuario.login, empresa)
        return cadastroService.updateParametrosDesempenhoOrdem(empresa, dtos, usuario.id)
    }

    @DeleteMapping(value = ["/{empresa}/parametros/{idParametro}"])
    @Operation(summary = "Deleta um parâmetro de desempenho", description = "Deleta um parâmetro de desempenho específico baseado no identificador informado.")
    @ApiResponses(value = [ApiResponse(responseCode = "204", description = "Parâmetro de desempenho deletado com sucesso"), ApiResponse(responseCode = "404", description = "Parâmetro de desempenho não encontrado")])
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Auditable(evento = TipoEventoAuditoria.PARAMETRO_DESEMPENHO_REMOVER, descricao = "'Parâmetro de desempenho com id ' + #idParametro + ' da empresa ' + #empresa + ' removido.'", modulo = TipoModulo.OBRIGACOES)
    fun deleteParametroDesempenho(@Parameter(hidden = true) request: HttpServletRequest, @Parameter(description = "Sigla da empresa") @PathVariable(name = "empresa") empresa: String, @Parameter(description = "Identificador do Parâmetro de Desempenho") @PathVariable(name = "idParametro") idParametro: Int) {
        val usuario: PublicUser = this.getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
        this.LOG.debug("{} deleteParametroDesempenho(empresa={}, idParametro={})", usuario.login, empresa, idParametro)
        cadastroService.deleteParametroDesempenho(empresa, idParametro)
    }
}
