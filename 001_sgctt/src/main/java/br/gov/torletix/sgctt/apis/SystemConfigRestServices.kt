/*
 * Reads and replaces the system-wide configuration through GET and POST on /api/v1/configuracoes.
 * Both methods delegate to SystemConfigService and use the same SystemConfigDTO shape for input
 * and output. The POST body is bean-validated before the handler runs, and the write carries an
 * @Auditable marker naming the GERAL module and the SISTEMA_CONFIGURACAO_MODIFICAR event. The
 * controller receives no request object and keeps no state.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.dto.configuracoes.SystemConfigDTO
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable
import br.gov.torletix.sgctt.services.sysconfig.SystemConfigService

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import jakarta.validation.Valid

import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

/**
 * Rest Service para configurações do sistema.
 *
 */
@RestController
@Tag(name = "systemConfig", description = "REST Services para configurações dos sistemas")
@RequestMapping("/api/v1/configuracoes")
class SystemConfigRestServices(
	private val systemConfigService: SystemConfigService
) {

	/**
	 * Edita as informações sobre configurações do sistema.
	 *
	 */
	@Operation(summary = "Definir configurações padrão do sistema.", description = "Endpoint para definir configurações padrão do sistema.")
	@PostMapping
	@Auditable(modulo = TipoModulo.GERAL, evento = TipoEventoAuditoria.SISTEMA_CONFIGURACAO_MODIFICAR, descricao = "'Configurações do sistema atualizadas.'")
	@ApiResponses(value = [
		ApiResponse(responseCode = "200", description = "Configurações do sistema alteradas com sucesso.")])
	fun setSystemConfig(
		@Parameter(description = "Payload de configurações do sistema.", required = true)
		@RequestBody
		@Valid request: SystemConfigDTO
	): SystemConfigDTO {
		// Returns the service's result instead of echoing the request, so any values the service
		// sets during the save appear in the response.
		return systemConfigService.saveConfiguracoesSistema(request)
	}


	/**
	 * Retorna as configurações atuais do sistema.
	 *
	 */
	@Operation(summary = "Visualizar configurações padrão do sistema.", description = "Visuaizar configurações padrão do sistema.")
	@GetMapping
	fun getSystemConfig(): SystemConfigDTO {
		// Takes no input and returns the current configuration exactly as the service supplies it.
		return this.systemConfigService.getConfiguracoesSistema()
	}
}
