/*
 * Contract for the shared email-processing state: a flag saying whether a queue pass is running,
 * and a queue of emails waiting to be sent, which callers fill, inspect, look up and remove from
 * by EmailPK.
 */
package br.gov.torletix.sgctt.services.email;

import br.gov.torletix.sgctt.core.beans.mail.EmailPK;
import br.gov.torletix.sgctt.core.dto.geral.email.EmailDTO;

import java.util.Queue;

public interface EmailProcessingTracker {

	boolean isQueueProcessing();

	void setQueueProcessing(boolean isProcessing);

	Queue<EmailDTO> getEmailsToBeProcessed();

	EmailDTO findEmailToBeProcessed(EmailPK emailPK);

	void markEmailToBeProcessed(EmailDTO email);

	void removeEmailToBeProcessed(EmailPK emailPK);

	boolean isEmailToBeProcessed(EmailPK emailPK);

	void clearEmailsToBeProcessed();
}
