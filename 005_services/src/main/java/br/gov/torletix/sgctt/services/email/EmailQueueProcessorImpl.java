/*
 * Drains pending emails in one pass. Under a lock on the shared tracker, it refuses to start if a
 * pass is already running. It then loads up to 25 PENDENTE or CACHE emails, ordered by prioridade,
 * into the tracker queue, starts one async processNextEmail task per queued entry and waits for
 * all of them. The finally block resets the running flag and empties the queue, so a later call
 * can start even after a failure.
 */
package br.gov.torletix.sgctt.services.email;

import br.gov.torletix.sgctt.core.beans.mail.TipoStatusEmail;
import br.gov.torletix.sgctt.core.dto.geral.email.EmailDTO;
import br.gov.torletix.sgctt.core.dto.geral.email.FindEmailsDTO;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.Nullable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
@AllArgsConstructor
public class EmailQueueProcessorImpl implements EmailQueueProcessor {

	private final CoreService coreService;
	private final EmailService emailService;
	private final EmailSenderService emailSenderService;
	private final EmailProcessingTracker emailProcessingTracker;

	@Override
	@Transactional
	public void processEmailQueue(@Nullable Integer idUsuario) {
		// Checking and setting the flag must be one step; locking on the shared tracker makes a
		// second concurrent call see true and throw instead of starting a parallel pass. The throw
		// sits outside the try, so the finally below never resets a flag owned by the pass already
		// running.
		synchronized (emailProcessingTracker) {
			if (emailProcessingTracker.isQueueProcessing()) {
				log.info("Processamento de emails já está em execução, abortando nova chamada.");
				throw new ErrorCodeException(ErrorCode.EMAIL_PROCESSING_ALREADY_RUNNING);
			}
			emailProcessingTracker.setQueueProcessing(true);
		}

		try {
			// refEnvioMails carries the send on/off switch that each processNextEmail task reads;
			// refMailConfig carries the SMTP settings passed on to sendEmail.
			Map<String, Object> refEnvioMails = this.coreService.findRefCodesMapValues(null,
					TipoRefCode.INFRA_ENVIAR_EMAIL.getRefName(), false);
			Map<String, Object> refMailConfig = coreService.findRefCodesMapValues(null, "EMAIL", true);

			// Only page 0 is read, so a pass handles at most 25 emails, lowest prioridade first;
			// any further pending emails wait for a later call.
			Page<EmailDTO> emails = emailService.findEmails(
					null,
					FindEmailsDTO.builder().status(List.of(TipoStatusEmail.PENDENTE.getCode(), TipoStatusEmail.CACHE.getCode())).build(),
					PageRequest.of(0, 25, Sort.by("prioridade").ascending()));
			for (EmailDTO email : emails) {
				emailProcessingTracker.markEmailToBeProcessed(email);
			}

			// one async task per queued email; each task polls the next email from the queue
			List<CompletableFuture<Boolean>> futures = new ArrayList<>();
			for (EmailDTO e : emailProcessingTracker.getEmailsToBeProcessed()) {
				futures.add(this.emailSenderService.processNextEmail(refEnvioMails, refMailConfig, idUsuario));
			}

			// Blocks until every task has finished; processNextEmail turns send failures into a
			// false result, so a failed email does not make this join throw.
			CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).join();
		} catch (Throwable t) {
			// Any failure here, such as loading configuration or the email page, is wrapped in a
			// RuntimeException, which by Spring's default rolls back this transaction.
			throw new RuntimeException("Erro ao processar fila de emails.", t);
		} finally {
			// Runs on success and on failure, so the flag is released and leftover entries are
			// dropped before the next pass fills the queue again.
			emailProcessingTracker.setQueueProcessing(false);
			emailProcessingTracker.clearEmailsToBeProcessed();
		}
	}

}
