/*
 * Entry point for login, token refresh, logout, password changes and role assignment. authenticate
 * and refreshToken each return a new access and refresh token pair with the user's role names.
 * changePasswordAdmin takes the acting admin and the target user's id, and setUserRoles returns
 * the roles that were assigned.
 */
package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.DTOs.RefreshTokenResponseDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.DTOs.TokenResponseDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.keycloak.RoleDTO;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Set;

public interface AuthenticationService {

    TokenResponseDTO authenticate(String username, String password, HttpServletRequest request);

    RefreshTokenResponseDTO refreshToken(String refreshToken, HttpServletRequest request);

    void logout(HttpServletRequest request);

    void changePassword(Usuario usuario, String newPassword);

    void changePasswordAdmin(Usuario adminUser, int targetUserId, String newPassword);

    List<RoleDTO> setUserRoles(Set<String> desiredRoles, int idUsuario);
}
