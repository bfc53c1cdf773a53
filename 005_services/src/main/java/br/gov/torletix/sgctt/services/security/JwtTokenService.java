package br.gov.torletix.sgctt.services.security;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.seguranca.AuthenticationSource;

import io.jsonwebtoken.Claims;

/**
 * Serviço de geração e validação de JWT tokens.
 */
public interface JwtTokenService {

    /**
     * Gera o JWT de acesso.
     *
     * @param user      usuário autenticado
     * @param source    fonte da autenticação
     * @param expiresIn segundos de validade do token
     * @return JWT compacto string
     */
    String generateAccessToken(Usuario user, AuthenticationSource source, long expiresIn);

    /**
     * Gera um refresh token.
     *
     * @param user   usuário autenticado
     * @param source fonte da autenticação
     * @return refresh token string
     */
    String generateRefreshToken(Usuario user, AuthenticationSource source);

    /**
     * Valida o JWT e retorna as claims.
     *
     * @param token token compacto
     * @return Claims
     */
    Claims parseToken(String token);
}
