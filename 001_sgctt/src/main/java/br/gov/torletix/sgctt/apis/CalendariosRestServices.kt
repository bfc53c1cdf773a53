/*
 * Serves one authenticated GET endpoint that returns calendar events for a module named in the
 * path, built from licence records or institutional meetings and information records. The handler
 * resolves the user from the request's JWT, optionally resolves a company by its sigla, then
 * compares the module string with TipoModulo siglas to choose a loader. Each loader asks its
 * service for every matching record with Pageable.unpaged(), copies each record into a
 * CalendarioEvento, and returns the list. Only BusinessException is turned into a 400 response
 * here; other exceptions leave the handler unchanged.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.licencas.FindLicencasDTO
import br.gov.torletix.sgctt.core.dto.relacoes.FindRegistrosInformacoesDTO
import br.gov.torletix.sgctt.core.dto.relacoes.FindRegistrosReunioesDTO
import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.geral.CalendarioEvento
import br.gov.torletix.sgctt.geral.LicencaCalendarioEvento
import br.gov.torletix.sgctt.services.CoreService
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.LicencaService
import br.gov.torletix.sgctt.services.LicencaServiceImpl
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.empresa.EmpresaService
import br.gov.torletix.sgctt.services.relacoes.RelacaoInstitucionalService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.servlet.http.HttpServletRequest

import java.time.LocalDate

import org.slf4j.LoggerFactory
import org.springframework.data.domain.Pageable
import org.springframework.format.annotation.DateTimeFormat
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.ResponseBody
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

/**
 * Spring builds this controller through its constructor; segurancaService is also handed to
 * BaseRestService, and getUsuarioByJWT, called without a receiver, is not declared in this class.
 */
@RestController
@Tag(name = "calendários", description = "REST Services para calendários")
@RequestMapping(value = ["/api/calendarios"])
class CalendariosRestServices(
    private val segurancaService: SegurancaService,
    private val coreService: CoreService,
    private val relacaoInstitucionalService: RelacaoInstitucionalService,
    private val empresaService: EmpresaService,
    private val licencaService: LicencaService
) : BaseRestService(segurancaService) {

    private val logger = LoggerFactory.getLogger(CalendariosRestServices::class.java)

    /**
     * Para o módulo de licenças (AMBIENTAL):
     *
     * - Utiliza o LicencaService com paginação ilimitada
     * - Suporta filtros adicionais por concessionárias e tipo
     * - Retorna lista completa de eventos já processados
     */
    @GetMapping(value = ["/eventos/{modulo}"])
    @ResponseBody
    @Operation(
        summary = "Retorna os eventos do(s) módulo(s) selecionado(s).",
        description = "Recupera eventos de calendário filtrados por empresa, módulo e outros critérios opcionais. Permite filtrar por datas, áreas, tipos de documento, status e outros parâmetros específicos de cada módulo. Os eventos são retornados em ordem cronológica e incluem informações detalhadas como título, descrição, data, status e outras informações relevantes para cada tipo de evento."
    )
    @ApiResponses(
        value = [
            ApiResponse(
                responseCode = "200",
                description = "Eventos recuperados com sucesso"
            )
        ]
    )
    /**
     * Which query parameters matter depends on the module: empresa is optional for AMBIENTAL but
     * required for OBRIGACOES and RELACOES_INSTITUCIONAIS; concessionarias and tipo only reach the
     * licence loader, and entidades only reaches the relations loader.
     */
    fun findEventosCalendario(
        @Parameter(description = "Módulo para filtrar eventos (OBRIGACOES, RELACOES_INSTITUCIONAIS, etc)")
        @PathVariable("modulo")
        modulo: String,

        @Parameter(description = "Sigla da empresa para filtrar eventos")
        @RequestParam(value = "empresa", required = false)
        empresa: String?,

        @Parameter(description = "Lista de IDs de áreas separados por vírgula para filtrar eventos")
        @RequestParam(name = "areas", required = false)
        areas: String?,

        @Parameter(description = "ID do tipo de documento para filtrar eventos")
        @RequestParam(name = "idTipoDocumento", required = false)
        idTipoDocumento: Int?,

        @Parameter(description = "Data inicial para filtro de eventos (formato ISO: yyyy-MM-dd)")
        @RequestParam(name = "dataInicial", required = false)
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
        dataInicial: LocalDate?,

        @Parameter(description = "Data final para filtro de eventos (formato ISO: yyyy-MM-dd)")
        @RequestParam(name = "dataFinal", required = false)
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
        dataFinal: LocalDate?,

        @Parameter(description = "Lista de IDs de entidades separados por vírgula para filtrar eventos de relações institucionais")
        @RequestParam(name = "entidades", required = false)
        entidades: String?,

        @Parameter(description = "Status das obrigações para filtrar eventos")
        @RequestParam(name = "statusObrigacoes", required = false)
        statusObrigacoes: Int?,

        @Parameter(description = "Periodicidade das obrigações (códigos conforme TipoPeriodicidade)")
        @RequestParam(name = "periodicidade", required = false)
        periodicidade: String?,

        @Parameter(description = "Status dos lançamentos (P=Pendente, A=Integrado, E=Encerrado)")
        @RequestParam(name = "statusLancamentos", required = false)
        statusLancamentos: String?,

        // Parâmetros para os filtros específicos de licenças
        @Parameter(description = "Lista de IDs de concessionárias separados por vírgula para filtrar eventos")
        @RequestParam(name = "concessionarias", required = false)
        concessionarias: String?,

        @Parameter(description = "Tipo de evento: LICENCA ou CONDICIONANTE")
        @RequestParam(name = "tipo", required = false)
        tipo: String?,

        @Parameter(hidden = true)
        request: HttpServletRequest?
    ): ResponseEntity<List<CalendarioEvento>> {
        // Authentication is checked before any lookup, so a request with no user found gets 401
        // and no service is queried.
        val usuario = getUsuarioByJWT(request!!) ?: throw ResponseStatusException(
            HttpStatus.UNAUTHORIZED,
            "Usuário/Token não encontrado."
        )

        // Only BusinessException is caught and mapped to 400 with its message; anything else, such
        // as a NumberFormatException from parsing entidades, is not converted here.
        try {
            val eventos = mutableListOf<CalendarioEvento>()
            // An unknown sigla throws EMPRESA_NOT_FOUND, while an absent parameter leaves emp
            // null, which means no company filter for the licence module.
            val emp = if (empresa != null) {
                coreService.getEmpresaBySigla(empresa)
                    ?: throw ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND, arrayOf())
            } else null

            // For AMBIENTAL a null emp gives a null idEmpresa, so the licence query receives no
            // company list instead of a one-element list.
            if (modulo == TipoModulo.AMBIENTAL.sigla) {
                eventos.addAll(loadEventosLicencas(emp?.id, dataInicial, dataFinal, concessionarias, tipo))
            }
            if (modulo == TipoModulo.OBRIGACOES.sigla) {
                // This module cannot run without a company, so a missing or unresolved empresa
                // raises a VALIDATION_ERROR carrying the message under the "%error%" key.
                emp ?: throw ErrorCodeException(ErrorCode.VALIDATION_ERROR, arrayOf("%error%", "Empresa não informada ou inválida."))
                val areasId = mutableListOf<Int>()
                if (!areas.isNullOrEmpty()) {
                    val areasTxt = areas.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val areasLst = empresaService.findAreasByEmpresa(emp.id, false, null)
                    for (areaId in areasTxt) {
                        for (area in areasLst) {
                            if (areaId.trim { it <= ' ' } == area.id.toString()) {
                                areasId.add(area.id!!)
                                break
                            }
                        }
                    }
                }
            }
            if (modulo == TipoModulo.RELACOES_INSTITUCIONAIS.sigla) {
                // Relations events are always scoped to one company, so the same validation as
                // above runs before loading.
                emp ?: throw ErrorCodeException(ErrorCode.VALIDATION_ERROR, arrayOf("%error%", "Empresa não informada ou inválida."))
                eventos.addAll(loadEventosRelacoes(emp.id, dataInicial, dataFinal, entidades))
            }
            // The module checks are separate ifs on the same string; a modulo that matches no
            // sigla reaches this line with an empty list and still answers 200.
            return ResponseEntity(eventos, HttpStatus.OK)
        } catch (bizExc: BusinessException) {
            logger.error("findEventos", bizExc)
            // The BusinessException message becomes the reason of the 400 response after the full
            // stack trace is logged.
            throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
        }
    }

    /**
     * Loads licence events: fetches all licences for the optional company and date range, keeps
     * those with a due date, maps each into a LicencaCalendarioEvento dated on that due date, then
     * filters the mapped list in memory by concessionarias and tipo.
     */
    private fun loadEventosLicencas(
        idEmpresa: Int?,
        dataInicial: LocalDate?,
        dataFinal: LocalDate?,
        concessionarias: String?,
        tipo: String?
    ): List<CalendarioEvento> {
        val idArea: Int? = null
        val status: Int? = null
        val idResponsavel: Int? = null

        val eventos = mutableListOf<CalendarioEvento>()
        // Caches the notice period per company id so getPrazoVencimentoDias runs at most once per
        // company during one call; three licences of company 7 cause one service call.
        val prazoDiasAvisoMap = mutableMapOf<Int, Int>()

        // Utilizando o service correspondente com paginação ilimitada para obter todos os registros
        val licencasDB = licencaService.findLicencas(
            FindLicencasDTO(
                idEmpresa?.let { listOf(it) }, null, null, null, null,
                dataInicial, dataFinal, 2, null, null
            ), Pageable.unpaged()
        )

        // A null result from the service is treated like an empty one, so no events are produced.
        licencasDB?.forEach { licenca ->
            // Considera apenas licenças com data de vencimento
            if (licenca.dataVencimento != null) {
                // Obter o prazo de aviso específico da empresa
                val empresaId = licenca.idEmpresa
                // Licences without an idEmpresa skip the cache and service and take
                // DEFAULT_PRAZO_DIAS_AVISO directly.
                val prazoDiasAviso = if (empresaId != null) {
                    // getOrPut stores whatever the block returns, including the default from the
                    // catch, so a failed lookup is not retried for later licences of the same
                    // company.
                    prazoDiasAvisoMap.getOrPut(empresaId) {
                        try {
                            val prazo = licencaService.getPrazoVencimentoDias(empresaId)
                            logger.debug("Prazo de aviso para empresa {}: {} dias", empresaId, prazo)
                            prazo
                        } catch (e: Exception) {
                            logger.warn("Erro ao buscar prazo de aviso para empresa {}. Usando padrão: {} dias", empresaId, LicencaServiceImpl.DEFAULT_PRAZO_DIAS_AVISO, e)
                            LicencaServiceImpl.DEFAULT_PRAZO_DIAS_AVISO
                        }
                    }
                } else {
                    LicencaServiceImpl.DEFAULT_PRAZO_DIAS_AVISO
                }

                // Incluir na lista sem limitar por dias a vencer
                val evento = LicencaCalendarioEvento().apply {
                    // The numeric licence id is sent as text because CalendarioEvento.id is filled
                    // with strings from every loader.
                    id = licenca.id.toString()
                    this.idEmpresa= licenca.idEmpresa
                    titulo = licenca.descricao
                    descricao = licenca.observacao
                    // The calendar date is the due date; the other dates are copied only as detail
                    // fields.
                    data = licenca.dataVencimento
                    dataEmissao = licenca.dataEmissao
                    dataVencimento = licenca.dataVencimento
                    dataProtocoloRenovacao = licenca.dataProtocoloRenovacao
                    dataLimiteRenovacao = licenca.dataLimiteRenovacao
                    dataSolicitacao = licenca.dataSolicitacao
                    datHorImportacao = licenca.datHorImportacao
                    dataInsercaoDocumento = licenca.dataInsercaoDocumento
                    nroPrazoRenovacao = licenca.nroPrazoRenovacao
                    nroLicenca = licenca.nroLicenca
                    condicionantes = licenca.condicionantes
                    // nome is filled only when the licence has a responsible area; otherwise it
                    // keeps the event's default value.
                    if (licenca.responsavelArea != null) {
                        this.nome = licenca.responsavelArea.responsavel.nome
                    }
                    modulo = TipoModulo.AMBIENTAL.sigla
                    // moduloItem is the value the tipo filter below compares against.
                    moduloItem = "Licenças"
                }
                eventos.add(evento)
            }
        }

        // Aplicar filtros adicionais após obter os eventos
        val eventosFiltrados = eventos.filter { evento ->
            var incluir = true

            // Filtro por concessionárias
            if (concessionarias != null && concessionarias.isNotEmpty()) {
                // The list is rebuilt for each event; entries are trimmed and parsed, and
                // non-numbers become null, so "4, 9" gives [4, 9] and keeps events whose idEmpresa
                // is 4 or 9.
                val concessionariasList = concessionarias.split(",").map { it.trim().toIntOrNull() }
                incluir = concessionariasList.contains(evento.idEmpresa)
            }

            // Filtro por tipo (LICENCA ou CONDICIONANTE)
            if (tipo != null && tipo.isNotEmpty()) {
                // Comparison is case-insensitive, so "licenca" and "LICENCA" behave alike; any
                // other tipo value leaves the concessionarias result unchanged.
                when (tipo.uppercase()) {
                    "LICENCA" -> incluir = incluir && evento.moduloItem == "Licenças"
                    "CONDICIONANTE" -> incluir = incluir && evento.moduloItem == "Condicionantes"
                }
            }

            // Both filters are combined with AND: an event must pass the concessionarias check and
            // then the tipo check.
            incluir
        }

        // Order follows the order of licencasDB, since filter keeps the relative order.
        return eventosFiltrados
    }

    /**
     * Loads relations events for one company: parses the optional entity ids, fetches meetings and
     * then information records without paging, and maps each to a CalendarioEvento.
     */
    private fun loadEventosRelacoes(
        idEmpresa: Int,
        dataInicial: LocalDate?,
        dataFinal: LocalDate?,
        entidades: String?
    ): List<CalendarioEvento> {
        // The search DTOs take a list of companies, so the single id is wrapped in a one-element
        // list.
        val empresasInt = mutableListOf<Int>()
        empresasInt.add(idEmpresa)
        val idArea: Int? = null
        val idResponsavel: Int? = null
        var entidadesLst: MutableList<Int>? = null
         // entidadesLst stays null when no entities are given; otherwise "12, 15," becomes [12,
         // 15], because trailing empty pieces are dropped and each piece is trimmed, while a
         // non-numeric or inner empty piece makes toInt throw.
         if (entidades != null && entidades.isNotEmpty()) {
             entidadesLst = mutableListOf()
             val entSplit = entidades.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
             for (entidade in entSplit) {
                 entidadesLst.add(entidade.trim { it <= ' ' }.toInt())
             }
         }
        val eventos = mutableListOf<CalendarioEvento>()

        // REUNIÕES
        var reunioesDB = relacaoInstitucionalService.findRegistrosReunioes(FindRegistrosReunioesDTO(empresasInt, null, idArea, entidadesLst, null, dataInicial, dataFinal, idResponsavel), Pageable.unpaged())
        // Meetings are added first, so in the returned list all meetings come before all
        // information records.
        reunioesDB?.forEach { reuniao ->
            val evento = CalendarioEvento().apply {
                // Meetings have a composite id; the event id and idEmpresa are both taken from its
                // parts.
                id = reuniao.id.idRegistro.toString()
                this.idEmpresa= reuniao.id.idEmpresa
                titulo = reuniao.assunto
                descricao = reuniao.observacao
                data = reuniao.dataInteracao
                // Only meetings supply start and end times, place and status; information events
                // leave these fields unset.
                horaInicial = reuniao.inicio
                horaFinal = reuniao.termino
                // The organizer's name is copied only when the meeting has a user.
                if (reuniao.usuario != null) {
                    this.nome = reuniao.usuario.nome
                }
                local = reuniao.local
                status = reuniao.status
                modulo = TipoModulo.RELACOES_INSTITUCIONAIS.sigla
                moduloItem = "Reunião"
            }
            eventos.add(evento)

        }

        // INFORMAÇÕES
        var informacoesDB = relacaoInstitucionalService.findRegistrosInformacoes(FindRegistrosInformacoesDTO(empresasInt, null, idArea, entidadesLst, dataInicial, dataFinal, idResponsavel), Pageable.unpaged())
        // Information records use the stakeholder name as nome and their information date as the
        // event date.
        informacoesDB?.forEach { informacao ->
            val evento = CalendarioEvento().apply {
                id = informacao.id.toString()
                this.idEmpresa= informacao.idEmpresa
                this.nome = informacao.nomeStakeholder
                titulo = informacao.assunto
                descricao = informacao.observacao
                data = informacao.dataInformacao
                modulo = TipoModulo.RELACOES_INSTITUCIONAIS.sigla
                moduloItem = "Informação"
            }
            eventos.add(evento)

        }

        // The list is returned as built, meetings then information records, with no sorting by
        // date in this method.
        return eventos
    }

}
