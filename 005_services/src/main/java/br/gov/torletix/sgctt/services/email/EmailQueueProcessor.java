/*
 * Contract for one pass over the email queue, optionally attributed to a user.
 */
package br.gov.torletix.sgctt.services.email;

import org.jetbrains.annotations.Nullable;

public interface EmailQueueProcessor {

	void processEmailQueue(@Nullable Integer idUsuario);

}
