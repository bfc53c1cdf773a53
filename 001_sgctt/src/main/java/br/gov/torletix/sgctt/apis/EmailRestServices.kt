/*
 * Exposes an HTTP API under /api/v1/emails for reading, listing, editing, sending and cancelling
 * stored emails, and for starting queue processing. Every handler does one call into one of three
 * injected services. Read handlers pass path, query and paging values straight through. Send,
 * queue processing and cancel first resolve the caller from the JWT through the base class and
 * pass that user's id on; update does not look up a user. The four mutating handlers carry
 * @Auditable, whose description expressions name method parameters.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo
import br.gov.torletix.sgctt.core.beans.mail.Email
import br.gov.torletix.sgctt.core.dto.geral.email.EmailDTO
import br.gov.torletix.sgctt.core.dto.geral.email.FindEmailsDTO
import br.gov.torletix.sgctt.core.dto.geral.email.UpdateEmailDTO
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria
import br.gov.torletix.sgctt.services.SegurancaService
import br.gov.torletix.sgctt.services.email.EmailQueueProcessor
import br.gov.torletix.sgctt.services.email.EmailSenderService
import br.gov.torletix.sgctt.services.email.EmailService
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses

import jakarta.servlet.http.HttpServletRequest
import jakarta.validation.Valid

import org.springdoc.core.annotations.ParameterObject
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import org.springframework.http.HttpStatus
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.server.ResponseStatusException

@RestController
@RequestMapping("/api/v1/emails")
@Validated
class EmailRestServices(
    segurancaService: SegurancaService,
    val emailService: EmailService,
    val emailSenderService: EmailSenderService,
    val emailQueueProcessor: EmailQueueProcessor,
) : BaseRestService(segurancaService) {

    /**
     * "/{empresa}/{id}" needs two path segments, so it does not clash with the one-segment
     * "/{empresa}" listing. The ApiResponses entries only document statuses; the real status on a
     * missing email depends on what the service throws.
     */
    @GetMapping("/{empresa}/{id}")
    @Operation(summary = "Consulta de email por ID", description = "Retorna os detalhes de um email específico com base no ID fornecido.")
    @ApiResponses(value = [
        ApiResponse(responseCode = "200", description = "Email encontrado com sucesso"),
        ApiResponse(responseCode = "404", description = "Email não encontrado")
    ])
    fun findEmailById(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String,
        @Parameter(description = "ID do email a ser consultado") @PathVariable("id") idEmail: Int,
    ): EmailDTO {
        return emailService.findEmailById(empresa, idEmail)
    }

    @GetMapping
    @Operation(summary = "Consulta de emails", description = "Retorna uma lista de emails com base nos critérios de pesquisa fornecidos.")
    @ApiResponses(value = [
        ApiResponse(responseCode = "200", description = "Lista de emails retornada com sucesso")
    ])
    fun findAllEmails(
        @Parameter(description = "Consulta de emails") @ParameterObject @Valid dto: FindEmailsDTO,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<EmailDTO> {
        // Passes null as the company, where the company-scoped listing below passes its path
        // segment to the same service method.
        return emailService.findEmails(null, dto, pageable)
    }

    @GetMapping("/{empresa}")
    @Operation(summary = "Consulta de emails por empresa", description = "Retorna uma lista de emails com base na empresa especificada e nos critérios de pesquisa fornecidos.")
    @ApiResponses(value = [
        ApiResponse(responseCode = "200", description = "Lista de emails retornada com sucesso")
    ])
    fun findEmails(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String,
        @Parameter(description = "Consulta de emails") @ParameterObject @Valid dto: FindEmailsDTO,
        @Parameter(description = "Parâmetros de paginação") pageable: Pageable,
    ): Page<EmailDTO> {
        return emailService.findEmails(empresa, dto, pageable)
    }

    @PutMapping("/{empresa}/{id}")
    @Operation(summary = "Atualiza os dados de um email", description = "Atualiza os dados de um email específico com base no ID fornecido.")
    @ApiResponses(value = [
        ApiResponse(responseCode = "200", description = "Email atualizado com sucesso"),
        ApiResponse(responseCode = "404", description = "Email não encontrado")
    ])
    /**
     * The descricao text refers to #idEmail, so it must stay in step with the parameter's name if
     * the parameter is renamed.
     */
    @Auditable(evento = TipoEventoAuditoria.EMAIL_MODIFICAR, modulo = TipoModulo.GERAL, descricao = "'Email com id ' + #idEmail + ' atualizado.'")
    fun updateEmail(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String,
        @Parameter(description = "ID do email a ser atualizado") @PathVariable("id") idEmail: Int,
        @Parameter(description = "Dados do email a serem atualizados") @Valid @RequestBody dto: UpdateEmailDTO,
    ): Email {
        // Returns the Email bean from the service, not an EmailDTO like the read handlers.
        return emailService.updateEmail(empresa, idEmail, dto)
    }

    @PostMapping("/{empresa}/{id}/send")
    @Operation(summary = "Envia um email", description = "Envia um email específico com base no ID fornecido.")
    @ApiResponses(value = [
        ApiResponse(responseCode = "200", description = "Email enviado com sucesso"),
        ApiResponse(responseCode = "404", description = "Email não encontrado")
    ])
    @Auditable(evento = TipoEventoAuditoria.EMAIL_ENVIAR, modulo = TipoModulo.GERAL, descricao = "'Email com id ' + #idEmail + ' enviado.'")
    fun sendEmail(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String,
        @Parameter(description = "ID do email a ser enviado") @PathVariable("id") idEmail: Int,
        request: HttpServletRequest,
    ) {
        // A null user from the JWT ends the request with 401 before the sender service is called,
        // so no send is attempted without an identified caller.
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        emailSenderService.sendEmail(empresa, idEmail, usuario.id)
    }

    /**
     * The literal path "/queue/process" has two segments and is POST-only. It cannot match the
     * three-segment "/{empresa}/{id}/send" POST route.
     */
    @PostMapping("/queue/process")
    @Operation(summary = "Processa a fila de emails", description = "Inicia o processamento da fila de emails pendentes.")
    @ApiResponses(value = [
        ApiResponse(responseCode = "200", description = "Fila de emails processada com sucesso")
    ])
    @Auditable(evento = TipoEventoAuditoria.EMAIL_PROCESSAR_FILA, modulo = TipoModulo.GERAL, descricao = "'Fila de emails processada.'")
    fun processEmailQueue(
        request: HttpServletRequest,
    ) {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The whole queue run is attributed to the caller's user id; the endpoint takes no company
        // or email id.
        emailQueueProcessor.processEmailQueue(usuario.id)
    }

    @PutMapping("/{empresa}/{id}/cancel")
    @Operation(summary = "Cancela o envio de um email", description = "Cancela o envio de um email específico com base no ID fornecido.")
    @ApiResponses(value = [
        ApiResponse(responseCode = "200", description = "Email cancelado com sucesso"),
        ApiResponse(responseCode = "404", description = "Email não encontrado")
    ])
    /**
     * Cancel is mapped as PUT on "/{empresa}/{id}/cancel", not as a DELETE. The audit text again
     * refers to the parameter idEmail.
     */
    @Auditable(evento = TipoEventoAuditoria.EMAIL_CANCELAR, modulo = TipoModulo.GERAL, descricao = "'Envio de email com id ' + #idEmail + ' cancelado.'")
    fun cancelEmail(
        @Parameter(description = "Sigla da empresa") @PathVariable("empresa") empresa: String,
        @Parameter(description = "ID do email a ser cancelado") @PathVariable("id") idEmail: Int,
        request: HttpServletRequest,
    ): Email {
        val usuario = getUsuarioByJWT(request) ?: throw ResponseStatusException(HttpStatus.UNAUTHORIZED, "Usuário/Token não encontrado.")
        // The caller's id goes to the service along with the company and email id, and the
        // service's Email is returned as the response.
        return emailService.cancelEmail(empresa, idEmail, usuario.id)
    }
}
