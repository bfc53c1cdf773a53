/*
 * Contract for one login backend. getSource names the backend, and authenticate turns credentials
 * into an AuthenticationResult. Both password methods throw UserNotFoundException when the user is
 * absent from that backend; the service logs and skips it so the other backend can still be
 * updated.
 */
package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;

import jakarta.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.NotNull;

public interface AuthenticationProvider {

    AuthenticationSource getSource();

    AuthenticationResult authenticate(
        @NotNull String username,
        @NotNull String password,
        @NotNull HttpServletRequest request
    );

    void changePassword(
        @NotNull Usuario usuario,
        @NotNull String newPassword
    ) throws UserNotFoundException;

    void changePasswordAdmin(
        @NotNull Usuario adminUser,
        int targetUserId,
        @NotNull String newPassword
    ) throws UserNotFoundException;
}
