package br.gov.torletix.sgctt.services.keycloak;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import java.io.Serializable;
import java.util.Collection;
import java.util.stream.Collectors;

import lombok.Generated;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

/**
 * Implementação customizada de Authentication que contém o objeto {@link Usuario}
 * (a nossa entidade de usuário) como Principal.
 */
public class CustomAuthentication extends AbstractAuthenticationToken {

    private final Usuario usuario;

    public CustomAuthentication(Usuario usuario, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.usuario = usuario;
        setAuthenticated(true);
    }

    public static CustomAuthentication fromStringAuthorities(Usuario usuario, Collection<String> authorities) {
        Collection<GrantedAuthority> grantedAuthorities = authorities.stream()
                .map(authority -> (GrantedAuthority & Serializable) () -> authority)
                .collect(Collectors.toList());
        return new CustomAuthentication(usuario, grantedAuthorities);
    }

    @Override
    public Object getCredentials() {
        return usuario.getLogin();
    }

    /**
     * @return O nosso objeto {@link Usuario} como principal.
     */
    @Override
    public Object getPrincipal() {
        return usuario;
    }

    @Generated
    public Usuario getUsuario() {
        return usuario;
    }

}
