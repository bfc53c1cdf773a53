/*
 * Finds the user behind an incoming REST request, for subclasses to call. Both JWT lookups first
 * reuse a Usuario already set as principal of a UsernamePasswordAuthenticationToken in the Spring
 * security context. Otherwise they read the Bearer token from the Authorization header through
 * getToken and ask SegurancaService for the matching session. getUsuarioByJWT wraps the user in
 * PublicUser, while getPrivateUsuarioByJWT returns the Usuario itself.
 */
package br.gov.torletix.sgctt.apis

import br.gov.torletix.sgctt.core.beans.seguranca.PublicUser
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario
import br.gov.torletix.sgctt.seguranca.UsuarioSessao
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException
import br.gov.torletix.sgctt.services.SegurancaService

import jakarta.servlet.http.HttpServletRequest

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.core.context.SecurityContextHolder

open class BaseRestService(private val segurancaService: SegurancaService) {

    private val AUTHORIZATION_PROPERTY = "Authorization"
    private val AUTHENTICATION_SCHEME = "Bearer"

    private val logger: Logger = LoggerFactory.getLogger(BaseRestService::class.java)

    protected fun getUsuarioByJWT(request: HttpServletRequest): PublicUser? {
        val authentication = SecurityContextHolder.getContext().authentication
        // principal stays null when there is no authentication or it is another token type, so the
        // check below falls through to the header path.
        val principal = authentication?.let {
            if (it is UsernamePasswordAuthenticationToken) {
                it.principal
            } else {
                null
            }
        }
        if (authentication is UsernamePasswordAuthenticationToken && principal is Usuario) {
            return PublicUser(principal)
        }

        // faz o fluxo normal com o token do request
        val bearerToken: String = getToken(request)
        return PublicUser(segurancaService.getSessaoUsuarioByToken(bearerToken).usuario)
    }

    protected fun getPrivateUsuarioByJWT(request: HttpServletRequest): Usuario? {
        val authentication = SecurityContextHolder.getContext().authentication
        val principal = authentication?.let {
            if (it is UsernamePasswordAuthenticationToken) {
                it.principal
            } else {
                null
            }
        }
        if (authentication is UsernamePasswordAuthenticationToken && principal is Usuario) {
            return principal  // retorna o usuário diretamente, sem objeto público
        }

        // faz o fluxo normal com o token do request
        val bearerToken: String = getToken(request)
        return segurancaService.getSessaoUsuarioByToken(bearerToken).usuario
    }

    /**
     * The header must start with "Bearer " including the space, and the scheme match is
     * case-sensitive; for "Bearer abc" the substring from index 7 gives "abc". A missing header or
     * any other scheme throws ErrorCodeException with INVALID_USER_TOKEN.
     */
    protected fun getToken(request: HttpServletRequest): String {
        val authorizationHeader = request.getHeader(AUTHORIZATION_PROPERTY)
        if (authorizationHeader != null
            && authorizationHeader.startsWith("$AUTHENTICATION_SCHEME ")
        ) {
            return authorizationHeader.substring(AUTHENTICATION_SCHEME.length + 1)
        }
        throw ErrorCodeException(ErrorCode.INVALID_USER_TOKEN)
    }

    /**
     * Skips the security context and the header, looking up the session straight from the given
     * token.
     */
    protected fun getUsuarioByToken(bearerToken: String?): PublicUser? {
        return PublicUser(segurancaService.getSessaoUsuarioByToken(bearerToken).usuario)
    }

    protected fun getSessaoUsuarioByToken(bearerToken: String?): UsuarioSessao? {
        return segurancaService.getSessaoUsuarioByToken(bearerToken)
    }

}
