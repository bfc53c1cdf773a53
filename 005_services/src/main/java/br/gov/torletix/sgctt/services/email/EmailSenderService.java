/*
 * Contract for sending stored emails: directly by company acronym and id, synchronously from a
 * loaded DTO with its mail configuration, or as futures, including taking the next email from the
 * shared processing queue.
 */
package br.gov.torletix.sgctt.services.email;

import br.gov.torletix.sgctt.core.dto.geral.email.EmailDTO;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.Nullable;

public interface EmailSenderService {

	void sendEmail(String siglaEmpresa, int idEmail, Integer idUsuario);

	boolean sendEmail(EmailDTO email, Map<String, Object> refMail, Integer idEmpresa, @Nullable Integer idUsuario);

	CompletableFuture<Boolean> sendEmailAsync(EmailDTO email, Map<String, Object> refMailConfig, Integer idEmpresa, @Nullable Integer idUsuario);

	CompletableFuture<Boolean> processNextEmail(Map<String, Object> refEnvioMails, Map<String, Object> refMailConfig, @Nullable Integer idUsuario);

}
