/*
 * Exposes authentication as POST endpoints under /api/auth for login, token refresh and logout.
 * Each endpoint passes the servlet request straight to AuthenticationService, which builds every
 * response. Request bodies are checked by @Valid before the service is called. Login and logout
 * are audited; refresh is not.
 */
package br.gov.torletix.sgctt.spring.security.authentication;

import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.DTOs.RefreshTokenResponseDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.DTOs.RevokeRefreshTokenDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.DTOs.TokenResponseDTO;
import br.gov.torletix.sgctt.core.beans.seguranca.DTOs.UsuarioLoginDTO;
import br.gov.torletix.sgctt.seguranca.TipoEventoAuditoria;
import br.gov.torletix.sgctt.services.security.AuthenticationService;
import br.gov.torletix.sgctt.services.seguranca.auditoria.Auditable;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RequestMapping("/api/auth")
@RestController
@Validated
public class AuthenticationRestServices {
    
    private final AuthenticationService authenticationService;
    
    public AuthenticationRestServices(AuthenticationService authenticationService) {
        this.authenticationService = authenticationService;
    }

    /**
     * Mapped to /api/auth itself. The audit description expression reads #dto.username, so
     * renaming the dto parameter would break that expression.
     */
    @PostMapping
    @Auditable(evento = TipoEventoAuditoria.EVENTO_LOGIN, descricao = "'Login bem sucedido, usuário ' + #dto.username", modulo = TipoModulo.SEGURANCA)
    public TokenResponseDTO login(@RequestBody @Valid UsuarioLoginDTO dto, HttpServletRequest request) {
        return authenticationService.authenticate(dto.username(), dto.password(), request);
    }
    
    /**
     * Passes only the refresh token from the validated body to the service and returns its
     * response unchanged.
     */
    @PostMapping("/refreshToken")
    public RefreshTokenResponseDTO revokeToken(@RequestBody @Valid RevokeRefreshTokenDTO dto, HttpServletRequest request) {
        return authenticationService.refreshToken(dto.refreshToken(), request);
    }
    
    /**
     * Takes no body, so the audit description reads the user login from #context rather than from
     * a method argument.
     */
    @PostMapping("/logout")
    @Auditable(evento = TipoEventoAuditoria.EVENTO_LOGOUT, descricao = "'Logout, usuário ' + #context.usuario.login + ' '", modulo = TipoModulo.SEGURANCA)
    public void logout(HttpServletRequest request) {
        authenticationService.logout(request);
    }
}
