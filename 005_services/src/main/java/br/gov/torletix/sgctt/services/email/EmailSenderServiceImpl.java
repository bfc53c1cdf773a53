/*
 * Sends stored emails over SMTP, building a mail sender per call from reference-code maps and
 * writing each outcome back to the email's stored entity. sendEmail by company acronym and id
 * loads the email, rejects it if it was already sent or is still waiting in the shared tracker
 * queue, then calls the DTO overload. processNextEmail runs on the emailTaskExecutor pool: it
 * polls one email from the tracker queue filled by EmailQueueProcessorImpl, skips it when sending
 * is switched off or its status is CANCELADO or ENVIADO, and otherwise sends it. Status changes go
 * through updateEmailStatus.
 */
package br.gov.torletix.sgctt.services.email;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.mail.Email;
import br.gov.torletix.sgctt.core.beans.mail.EmailDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.EmailExterno;
import br.gov.torletix.sgctt.core.beans.mail.TipoDestinatario;
import br.gov.torletix.sgctt.core.beans.mail.TipoStatusEmail;
import br.gov.torletix.sgctt.core.dto.geral.email.EmailDTO;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.dao.core.EmailDAO;

import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.Nullable;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
@Slf4j
@AllArgsConstructor
public class EmailSenderServiceImpl implements EmailSenderService {

	private final EmailService emailService;
	private final GedService gedService;
	private final CoreService coreService;
	private final EmailProcessingTracker emailProcessingTracker;
	private final EmailDAO emailDAO;

	/**
	 * The inner sendEmail runs in this same transaction and writes CANCELADO or ERRO before
	 * throwing ErrorCodeException; noRollbackFor keeps those status writes instead of undoing
	 * them.
	 */
	@Override
	@Transactional(noRollbackFor = ErrorCodeException.class)
	public void sendEmail(String siglaEmpresa, int idEmail, Integer idUsuario) {
		// An unknown acronym gives null, which becomes EMPRESA_NOT_FOUND before any email lookup.
		final Empresa empresa = Optional.ofNullable(coreService.getEmpresaBySigla(siglaEmpresa))
			.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
		EmailDTO email = emailService.findEmailById(siglaEmpresa, idEmail);

		// Only ENVIADO is refused here; emails in ERRO, CANCELADO or any other status go on to a
		// send attempt.
		if (email.getStatus() == TipoStatusEmail.ENVIADO) {
			throw new ErrorCodeException(ErrorCode.EMAIL_ALREADY_SENT, "%error%", "não é possível reenviar.");
		}
		// An email still waiting in the tracker queue belongs to a running pass, so a direct send
		// is refused to avoid sending it twice.
		if (emailProcessingTracker.isEmailToBeProcessed(email.getId())) {
			log.warn("Email ID {} já está sendo processado.", email.getId());
			throw new ErrorCodeException(ErrorCode.EMAIL_ALREADY_PROCESSING);
		}

		final Map<String, Object> refMailConfig = coreService.findRefCodesMapValues(null, "EMAIL", true);
		sendEmail(email, refMailConfig, empresa.getId(), idUsuario);
	}

	/**
	 * Returns true only after a successful send; each failure path throws ErrorCodeException
	 * instead, so callers never receive false from this method.
	 */
	@Override
	public boolean sendEmail(EmailDTO email, Map<String, Object> refMail, Integer idEmpresa, @Nullable Integer idUsuario) {
		// Only a queued copy whose status is CANCELADO blocks the send; queued copies in other
		// statuses fall through and the email is sent.
		if (emailProcessingTracker.isEmailToBeProcessed(email.getId())) {
			EmailDTO emailDTO = emailProcessingTracker.findEmailToBeProcessed(email.getId());
			if (emailDTO != null && emailDTO.getStatus() == TipoStatusEmail.CANCELADO) {
				log.warn("Email ID {} foi cancelado e não será mais processado", email.getId());
				throw new ErrorCodeException(ErrorCode.EMAIL_ALREADY_PROCESSING);
			}
		}

		// This check and the user-account check below throw before any status update, so the
		// stored status stays as it was.
		if (refMail == null || refMail.isEmpty()) {
			log.error("RefCode de configuração de email não encontrada.");
			throw new ErrorCodeException(ErrorCode.EMAIL_SEND_ERROR, "%error%", "RefCode de configuração de email não encontrada.");
		}
		// Internal and external recipients both count here. An email with neither is marked
		// CANCELADO before failing.
		if ((email.getDestinatarios() == null || email.getDestinatarios().isEmpty())
				&& (email.getExternos() == null || email.getExternos().isEmpty())) {
			updateEmailStatus(email, TipoStatusEmail.CANCELADO, "Destinatários não encontrados para o e-mail.", idUsuario);
			throw new ErrorCodeException(ErrorCode.EMAIL_SEND_ERROR, "%error%", "Destinatários não encontrados para o e-mail.");
		}

		// A new sender is built for every email from the current configuration map, so
		// configuration changes apply on the next call.
		final JavaMailSender sender = createConfiguredMailSender(refMail, idEmpresa);
		// The account is required as the From address; a missing key gives null and aborts this
		// email.
		final String userAcct = Objects.toString(refMail.get("EMAIL.USERACCT_CRP"), null);
		if (userAcct == null) {
			log.error("Email usuário nulo, iterando próximo...");
			throw new ErrorCodeException(ErrorCode.EMAIL_SEND_ERROR, "%error%", "Email usuário não configurado.");
		}

		// The label may be absent, giving null, in which case the From header carries only the
		// address.
		final String userLabel = Objects.toString(refMail.get("EMAIL.USERLABEL_CRP"), null);

		try {
			MimeMessage message = sender.createMimeMessage();
			// true makes the message multipart, and UTF-8 sets its encoding; setText with true
			// sends the body as HTML.
			MimeMessageHelper helper = new MimeMessageHelper(message, true, "UTF-8");
			helper.setFrom(new InternetAddress(userAcct, userLabel));
			helper.setSubject(email.getAssunto());
			helper.setText(email.getCorpoEmail().getConteudo(), true);

			List<InternetAddress> listTo = new ArrayList<>();
			List<InternetAddress> listCc = new ArrayList<>();

			// A null destinatarios set is replaced by an empty one, because the check above lets
			// an email through with only external recipients.
			for (EmailDestinatario destinatario : Objects.requireNonNullElse(email.getDestinatarios(), Set.<EmailDestinatario>of())) {
				InternetAddress address = new InternetAddress(
						destinatario.getUsuarioDestino().getEmail(),
						destinatario.getUsuarioDestino().getNome());

				// Recipients whose type matches neither the TO code nor the CC code are left out
				// of the message.
				if (destinatario.getTipo().equals(TipoDestinatario.EMAIL_TO.getCode())) {
					listTo.add(address);
				} else if (destinatario.getTipo().equals(TipoDestinatario.EMAIL_CC.getCode())) {
					listCc.add(address);
				}
			}
			// External recipients have no separate name, so the address is also used as the
			// display name.
			for (EmailExterno destinatario : email.getExternos()) {
				InternetAddress address = new InternetAddress(
						destinatario.getEmail(),
						destinatario.getEmail());

				if (destinatario.getTipo().equals(TipoDestinatario.EMAIL_TO.getCode())) {
					listTo.add(address);
				} else if (destinatario.getTipo().equals(TipoDestinatario.EMAIL_CC.getCode())) {
					listCc.add(address);
				}
			}

			// To is only set when non-empty, so an email whose recipients are all CC goes out with
			// no To header.
			if (!listTo.isEmpty()) {
				helper.setTo(listTo.toArray(new InternetAddress[0]));
			}

			if (!listCc.isEmpty()) {
				helper.setCc(listCc.toArray(new InternetAddress[0]));
			}

			// The status becomes ENVIADO only after send returns; if send throws, the catch below
			// records ERRO instead.
			sender.send(message);
			updateEmailStatus(email, TipoStatusEmail.ENVIADO, null, idUsuario);

			log.info("Email {} enviado com sucesso para: {} (TO), {} (CC)", email.getId(), listTo, listCc);
			return true;
		} catch (Exception e) {
			// Catches failures from building the message as well as from sending. The exception
			// text is stored as the ERRO event, cut to 200 characters by updateEmailStatus, and
			// rethrown as EMAIL_SEND_ERROR.
			log.error("Erro ao enviar email {}:", email.getId(), e);
			updateEmailStatus(email, TipoStatusEmail.ERRO, "Erro ao enviar email: " + e.getMessage(), idUsuario);
			throw new ErrorCodeException(ErrorCode.EMAIL_SEND_ERROR, "%error%", e.getMessage());
		}
	}

	/**
	 * When called through the Spring proxy, runs sendEmail on the emailTaskExecutor pool; since
	 * sendEmail either returns true or throws, the future ends in true or in an exception.
	 */
	@Async("emailTaskExecutor")
	@Override
	public CompletableFuture<Boolean> sendEmailAsync(EmailDTO email, Map<String, Object> refMailConfig, Integer idEmpresa, @Nullable Integer idUsuario) {
		return CompletableFuture.completedFuture(sendEmail(email, refMailConfig, idEmpresa, idUsuario));
	}

	/**
	 * Each call takes whichever email heads the priority queue at that moment, not a given one;
	 * EmailQueueProcessorImpl starts one call per queued email so that together they empty it.
	 */
	@Async("emailTaskExecutor")
	@Override
	public CompletableFuture<Boolean> processNextEmail(Map<String, Object> refEnvioMails, Map<String, Object> refMailConfig, @Nullable Integer idUsuario) {
		// Null when other tasks have already emptied the queue; that task then ends with false.
		EmailDTO email = emailProcessingTracker.getEmailsToBeProcessed().poll();
		if (email == null) {
			return CompletableFuture.completedFuture(false);
		}

		try {
			// The switch defaults to true when absent. A value that is not a Boolean fails the
			// cast and lands in the catch below, so the task ends with false.
			boolean envioMail = (boolean) refEnvioMails.getOrDefault(TipoRefCode.INFRA_ENVIAR_EMAIL.getRefName(), true);
			if (!envioMail) {
				log.error("Envio de emails desligado para Origem={}, Emp={}, pulando...",
						email.getOrigem(),
						email.getId().getIdEmpresa());
				return CompletableFuture.completedFuture(false);
			}

			// The status checked here is the one loaded when the pass fetched the email, not a
			// fresh read.
			if (email.getStatus() == TipoStatusEmail.CANCELADO || email.getStatus() == TipoStatusEmail.ENVIADO) {
				log.info("Email ID {} não será enviado pois seu status atual é: {}", email.getId(), email.getStatus());
				return CompletableFuture.completedFuture(false);
			}

			// The company id comes from the email's own key, so one pass can send emails of
			// different companies.
			return CompletableFuture.completedFuture(sendEmail(email, refMailConfig, email.getId().getIdEmpresa(), idUsuario));
		} catch (Exception e) {
			// Send failures have already written ERRO or CANCELADO inside sendEmail; here they
			// become false so the processor's join completes normally.
			log.error("Erro ao processar email ID {}: {}", email.getId(), e.getMessage(), e);
			return CompletableFuture.completedFuture(false);
		} finally {
			// poll already took this entry off the queue, so this removes any further entries that
			// share its key.
			emailProcessingTracker.removeEmailToBeProcessed(email.getId());
		}
	}

	/**
	 * For each non-null attachment within the size limit, copies the stored file into the temp
	 * directory under the attachment's name and attaches that copy.
	 */
	private void addAttachments(MimeMessageHelper helper, List<Anexo> anexos) throws MessagingException {
		for (Anexo anexo : anexos) {
			if (anexo == null) {
				continue;
			}
			// The size is converted to KiB; for example, 15,361,024 bytes / 1024 = 15,001, which
			// is above 15,000, so that file is skipped.
			if ( anexo.getTamanho().intValue() / 1024 > 15000) {
				log.error("Arquivo com tamanho superior ao limite (15MB).");
				continue;
			}
			File fileOrig = gedService.getFileByUUID(anexo.getId().getIdEmpresa(), anexo.getUuid(), null);
			if (fileOrig == null) {
				return;
			}

			File destFile = new File(System.getProperty("java.io.tmpdir") + File.separator + anexo.getNome());
			try {
				FileUtils.copyFile(fileOrig, destFile);
			} catch (IOException ioExc) {
				log.error("IOExc:", ioExc);
			}
			helper.addAttachment(destFile.getName(), destFile);
		}
	}

	/**
	 * Builds a sender entirely from the reference map: host and port fall back to a fixed host and
	 * port 587 when absent, and credentials, TLS, trust and debug options come from their keys.
	 */
	private JavaMailSender createConfiguredMailSender(Map<String, Object> refMail, Integer idEmpresa) {
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		Properties props = new Properties();
		String hostName = String.valueOf(refMail.getOrDefault(
				TipoRefCode.EMAIL_SMTPHOST_CRP.getRefName(),
				"smtp.office365.com"));
		// The cast needs an Integer value in the map; the default 587 is the usual submission
		// port.
		int smtpPort = (int) refMail.getOrDefault(TipoRefCode.EMAIL_SMTPPORT_CRP.getRefName(), 587);
		String userName = Objects.toString(refMail.get(TipoRefCode.EMAIL_USERNAME_CRP.getRefName()), null);
		String userPassword = Objects.toString(refMail.get(TipoRefCode.EMAIL_PASSWORD_CRP.getRefName()), null);

		sender.setHost(hostName);
		sender.setPort(smtpPort);
		sender.setUsername(userName);
		sender.setPassword(userPassword);
		// Authentication is enabled only when both username and password are present; with either
		// missing, the connection is attempted without auth.
		if (userName != null && userPassword != null) {
			props.put("mail.smtp.auth", true);
		}
		// Port 465 means SSL from the start of the connection, unlike 587, which upgrades through
		// STARTTLS.
		if (smtpPort == 465) {
			props.put("mail.smtp.ssl.enable", true);
		}
		// Timeouts are in milliseconds: 5 s to connect and 15 s for each read and write, so a dead
		// server fails one task instead of hanging the pass.
		props.put("mail.smtp.connectiontimeout", "5000");
		props.put("mail.smtp.timeout", "15000");
		props.put("mail.smtp.writetimeout", "15000");

		// Going through String.valueOf accepts both a Boolean and a string such as "true"; any
		// other value parses as false.
		boolean enableStartTls
				= Boolean.parseBoolean(String.valueOf(
						refMail.getOrDefault(
								TipoRefCode.EMAIL_STARTTLS_CRP.getRefName(),
								false)));
		if (enableStartTls) {
			log.trace("Usando StartTLS para enviar emails");
			props.put("mail.smtp.starttls.enable", true);
			props.put("mail.smtp.ssl.protocols", "TLSv1.2");
		} else {
			props.put("mail.smtp.starttls.enable", false);
		}

		// The trust property is set only when configured; otherwise normal certificate checking
		// applies.
		String sslTrust = Objects.toString(refMail.get(TipoRefCode.EMAIL_SSLTRUST_CRP.getRefName()), null);
		if (sslTrust != null) {
			props.put("mail.smtp.ssl.trust", sslTrust);
		}
		var debugMsg = Boolean.parseBoolean(
				String.valueOf(
						refMail.getOrDefault(
								"EMAIL.DEBUG_MSG", "false")));

		if (debugMsg) {
			props.put("mail.debug", "true");
		}

		sender.setJavaMailProperties(props);

		return sender;
	}

	/**
	 * Loads the stored entity by company and email ids and sets its fields; no save call is made
	 * here, and an unknown id throws EMAIL_NOT_FOUND.
	 */
	private void updateEmailStatus(EmailDTO dto, TipoStatusEmail status, @Nullable String message, @Nullable Integer idUsuario) {
		Email email = emailDAO.findById(dto.getId().getIdEmpresa().intValue(), dto.getId().getIdEmail().intValue())
				.orElseThrow(() -> new ErrorCodeException(ErrorCode.EMAIL_NOT_FOUND));
		// Setting the status it already has changes nothing, so a repeated ERRO keeps the first
		// error time and message.
		if (email.getStatus().equals(status.getCode())) {
			return;
		}
		// Messages are cut to 200 characters; for example, a 250-character exception text keeps
		// only its first 200.
		if (message != null && message.length() > 200) {
			message = message.substring(0, 200);
		}

		email.setDataHoraAlteracao(LocalDateTime.now());
		email.setIdUsuarioAlteracao(idUsuario);
		email.setEvento(message);
		email.setStatus(status.getCode());
		// ENVIADO clears the error and cancellation data, and ERRO clears the send and
		// cancellation times. CANCELADO only stamps its own time and leaves the other fields as
		// they were.
		switch (status) {
			case ENVIADO -> {
				email.setDataHoraEnvio(LocalDateTime.now());
				email.setErro(null);
				email.setDataHoraErro(null);
				email.setDataHoraCancelamento(null);
			}
			case ERRO -> {
				email.setDataHoraErro(LocalDateTime.now());
				email.setErro(message);
				email.setDataHoraEnvio(null);
				email.setDataHoraCancelamento(null);
			}
			case CANCELADO -> email.setDataHoraCancelamento(LocalDateTime.now());
			default -> {
				break;
			}
		}
		log.trace("Alreado status do email ID {} para {}: {}", email.getId(), status.name(), message);
	}

}
