/*
 * Holds the state that the queue processor and the sender share: an atomic running flag and a
 * thread-safe priority queue of emails waiting to be sent. As a Spring service it is one shared
 * instance, so the processor fills the queue while async sender tasks poll from it at the same
 * time. Lookups and removals by EmailPK compare each entry's getId with equals, scanning the whole
 * queue.
 */
package br.gov.torletix.sgctt.services.email;

import br.gov.torletix.sgctt.core.beans.mail.EmailPK;
import br.gov.torletix.sgctt.core.dto.geral.email.EmailDTO;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.stereotype.Service;

@Service
public class EmailProcessingTrackerImpl implements EmailProcessingTracker {

	private final AtomicBoolean isProcessing = new AtomicBoolean(false);
	private final BlockingQueue<EmailDTO> emailsToBeProcessed;

	public EmailProcessingTrackerImpl() {
		// Orders entries by getPrioridade ascending, so poll hands out the smallest value first;
		// for example, 1 comes before 5, which matches the ascending prioridade sort of the
		// database query. The 50 is only the initial capacity, and the queue grows past it.
		this.emailsToBeProcessed = new PriorityBlockingQueue<>(50, Comparator.comparing(EmailDTO::getPrioridade));
	}

	@Override
	public boolean isQueueProcessing() {
		return this.isProcessing.get();
	}

	@Override
	public void setQueueProcessing(boolean isProcessing) {
		this.isProcessing.set(isProcessing);
	}

	/**
	 * Returns the live queue, not a copy, so a caller's poll or offer changes the tracker state
	 * that every other user sees.
	 */
	@Override
	public Queue<EmailDTO> getEmailsToBeProcessed() {
		return emailsToBeProcessed;
	}

	/**
	 * Returns the first match in iteration order, which for a priority queue is not priority
	 * order, or null when no entry has the key.
	 */
	@Override
	public EmailDTO findEmailToBeProcessed(EmailPK emailPK) {
		return emailsToBeProcessed.stream()
				.filter(email -> email.getId().equals(emailPK))
				.findFirst()
				.orElse(null);
	}

	@Override
	public void markEmailToBeProcessed(EmailDTO email) {
		emailsToBeProcessed.offer(email);
	}

	/**
	 * Removes every entry with the key, so duplicates offered for the same email all go at once.
	 */
	@Override
	public void removeEmailToBeProcessed(EmailPK emailPK) {
		emailsToBeProcessed.removeIf(email -> email.getId().equals(emailPK));
	}

	@Override
	public boolean isEmailToBeProcessed(EmailPK emailPK) {
		return emailsToBeProcessed.stream().anyMatch(email -> email.getId().equals(emailPK));
	}

	@Override
	public void clearEmailsToBeProcessed() {
		emailsToBeProcessed.clear();
	}

}
