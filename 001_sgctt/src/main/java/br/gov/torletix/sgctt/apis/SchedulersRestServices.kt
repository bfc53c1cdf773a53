/*
 * Exposes POST endpoints under /api/schedulers that start batch jobs on demand: processing the
 * email queue, recomputing licence deadlines, synchronizing companies with SIR and works with
 * SIGICOR, and calculating concession years. Every handler first resolves the caller through the
 * inherited getUsuarioByJWT and throws ErrorCodeException with USER_UNAUTHORIZED when that returns
 * null, so no job starts for an unknown caller. The email, SIR and SIGICOR jobs receive the
 * caller's id, while the deadline and concession-year jobs take no argument. The controller holds
 * no state of its own, and each call delegates to exactly one injected service.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.exceptions.BusinessException
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.LicencaService
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.email.EmailQueueProcessor
import br.gov.torletix.sgctt.services.empresa.EmpresaService
import br.gov.torletix.sgctt.services.empresa.SigicorDataSynchronizer
import br.gov.torletix.sgctt.services.empresa.SirDataSynchronizer

import io.swagger.v3.oas.annotations.Operation

import jakarta.servlet.http.HttpServletRequest

import org.slf4j.LoggerFactory
import org.springframework.http.HttpStatus
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

/**
 * Rest Service para Agendamentos
 *
 */
@RestController
@RequestMapping("/api/schedulers")
class SchedulersRestServices(
	segurancaService: SegurancaService,
	private val licencaService: LicencaService,
	private val emailQueueProcessor: EmailQueueProcessor,
	private val sirDataSynchronizer: SirDataSynchronizer,
	private val sigicorDataSynchronizer: SigicorDataSynchronizer,
	private val empresaService: EmpresaService
) : BaseRestService(segurancaService) {

	/**
	 * Logger shared by all instances; every handler logs the start of its job, and only the
	 * deadline update also logs a business failure.
	 */
	companion object {
		private val log = LoggerFactory.getLogger(SchedulersRestServices::class.java)
	}

	/**
	 * Envia os emails pendentes ou em cache
	 *
	 */
	@PostMapping("/emails/process")
	@Operation(summary = "Envia os emails pendentes ou em cache.")
	fun sendMails(request: HttpServletRequest) {
		// The user lookup must run before the queue is touched, because its id is passed on to the
		// processor.
		val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
		log.info("Iniciando processamento da fila de emails...")
		this.emailQueueProcessor.processEmailQueue(usuario.id)
	}

	/**
	 * Atualiza o prazo atual e/ou efetivo das licenças
	 *
	 */
	@PostMapping("/licencas/prazos")
	@Operation(summary = "Calcula e informa quando uma licença ambiental tiver expirada ou quase expirada")
	fun updateLicencasPrazos(request: HttpServletRequest): Boolean {
		// The returned user is discarded here; the lookup only acts as the access gate in front of
		// the update.
		getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
		// The try wraps only the service call, so the ErrorCodeException from the gate above
		// propagates unchanged.
		try {
			log.info("Iniciando atualização de prazos das licenças...")
			// The service's Boolean becomes the response body as is.
			return this.licencaService.updatePrazoLicencas()
		}
		catch (bizExc: BusinessException) {
			log.error("BizExc.updatePrazoRacs", bizExc)
			// BusinessException becomes 400 Bad Request carrying the exception's message; any
			// other exception type propagates unmodified.
			throw ResponseStatusException(HttpStatus.BAD_REQUEST, bizExc.message)
		}
	}

	/**
	 * Sincroniza as empresas com o SIR
	 *
	 */
	@PostMapping("/sir/sync")
	@Operation(summary = "Sincroniza as empresas com os dados do SIR")
	fun syncEmpresas(request: HttpServletRequest) {
		val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
		log.info("Iniciando sincronização de dados com o SIR...")
		// The caller's id is handed to the synchronizer together with the request that triggered
		// it.
		this.sirDataSynchronizer.sync(usuario.id)
	}

	/**
	 * Calcula os anos de concessão das empresas
	 *
	 */
	@PostMapping("/empresas/anoConcessao/calcular")
	@Operation(summary = "Calcula os anos de concessão das empresas")
	fun calcularConcessionariasAnoEFaseConcessao(request: HttpServletRequest) {
		// The user is looked up only to gate access; the calculation itself receives no caller id.
		val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
		log.info("Iniciando cálculo de anos de concessão das empresas...")
		this.empresaService.calcularConcessionariasAnoEFaseConcessao()
	}

	/**
	 * Sincroniza as obras com o SIGICOR
	 *
	 */
	@PostMapping("/sigicor/sync")
	@Operation(summary = "Sincroniza as obras com os dados do SIGICOR")
	fun syncSigicor(request: HttpServletRequest) {
		val usuario = getUsuarioByJWT(request) ?: throw ErrorCodeException(ErrorCode.USER_UNAUTHORIZED)
		log.info("Iniciando sincronização de dados com o SIGICOR...")
		// Same pattern as the SIR sync, but delegated to the SIGICOR synchronizer.
		this.sigicorDataSynchronizer.sync(usuario.id)
	}
}
