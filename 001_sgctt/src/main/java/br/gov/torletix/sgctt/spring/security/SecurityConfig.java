/*
 * Sets up two ordered security chains. The first matches a fixed list of public paths and permits
 * them all. The second takes every other request and requires authentication, either through
 * SchedulerApiKeyAuthenticationFilter for /api/schedulers paths or through a bearer JWT. That JWT
 * is verified with an HMAC-SHA256 shared secret and mapped to a user by
 * CustomJwtAuthenticationConverter. A second decoder built from a JWK set URI is exposed under its
 * own bean name, and the secret length is checked at startup.
 */
package br.gov.torletix.sgctt.spring.security;

import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.spring.config.converters.CustomJwtAuthenticationConverter;

import jakarta.annotation.PostConstruct;
import jakarta.servlet.DispatcherType;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.annotation.Order;
import org.springframework.core.convert.converter.Converter;
import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtDecoder;
import org.springframework.security.oauth2.jwt.NimbusJwtDecoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

@Configuration
@EnableWebSecurity
@ComponentScan("br.gov.torletix.sgctt")
public class SecurityConfig {

    /**
     * The UTF-8 bytes of this value are the HMAC key itself, and validateJwtSecret requires at
     * least 32 of them.
     */
    @Value("${sigescantt.jwt.secret}")
    private String jwtSecret;

    /**
     * Only keycloakInternalDecoder reads this.
     */
    @Value("${spring.security.oauth2.resourceserver.jwt.jwk-set-uri}")
    private String jwkSetUri;

    @Autowired
    private SchedulerApiKeyAuthenticationFilter schedulerApiKeyAuthenticationFilter;

    @Autowired
    private SegurancaService segurancaService;

    // FILTRO 1: Rotas públicas
    @Bean
    @Order(1)
    public SecurityFilterChain publicSecurityFilterChain(HttpSecurity http) throws Exception {
        String[] allowedList = {
                "/api/ping",
                "/api/assinaturas/**",
                "/api/downloads/**",
                "/api/core/refCodes/empresaAutenticacao",
                "/api/empresas/all",
                "/api/reset/**",
                "/api/register/**",
                "/api/ambiental/analises/**",
                "/sso/**",
                "/swagger-resources/**",
                "/swagger-ui/**",
                "/swagger-ui.html",
                "/v3/api-docs",
                "/v3/api-docs/**",
                "/api/auth", //libera rotas de autenticação
                "/api/auth/refreshToken" //libera rotas de autenticação
        };

        // Order 1 tries this chain first. Its securityMatcher limits it to the list above, and
        // everything else falls through to the order-2 chain.
        return http
                .securityMatcher(allowedList)
                .csrf(csrf -> csrf.disable())
                .authorizeHttpRequests(auth -> auth
                        .anyRequest().permitAll()
                ).build();
    }

    // FILTRO: Rotas autenticadas com filtro de scheduler
    @Bean
    @Order(2)
    public SecurityFilterChain protectedSecurityFilterChain(HttpSecurity http) throws Exception {
        // This chain has no securityMatcher, so it catches all remaining requests and must keep
        // the higher order number.
        return http
                .csrf(csrf -> csrf.disable())
                .authorizeHttpRequests(auth -> auth
                        // Permitir forwards de controlador de erro sem filtros adicionais
                        .dispatcherTypeMatchers(DispatcherType.ERROR).permitAll()
                        // Todas as outras exigem autenticação
                        .anyRequest().authenticated()
                )
                .addFilterBefore(schedulerApiKeyAuthenticationFilter,
                        UsernamePasswordAuthenticationFilter.class)
                .oauth2ResourceServer(oauth2 -> oauth2
                        .jwt(jwt -> jwt.jwtAuthenticationConverter(customJwtAuthenticationConverter()))
                )
                .build();
    }

    @Bean
    @Primary
    public JwtDecoder jwtDecoder() {
        // With the "HmacSHA256" key, NimbusJwtDecoder accepts HS256-signed tokens.
        SecretKey secretKey = new SecretKeySpec(jwtSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        return NimbusJwtDecoder.withSecretKey(secretKey).build();
    }


    /**
     * This runs after field injection, so jwtSecret is set, and throwing stops the context from
     * starting. A 31-character ASCII secret is 31 bytes and fails; "é" counts as two bytes.
     */
    @PostConstruct
    private void validateJwtSecret() {
        byte[] secretBytes = jwtSecret.getBytes(StandardCharsets.UTF_8);
        if (secretBytes.length < 32) {
            throw new IllegalStateException("O secret JWT deve ter pelo menos 32 bytes devido ao algoritmo usado (HS256).");
        }
    }

    /**
     * This decoder is not primary, so it is injected only where this bean name is asked for.
     */
    @Bean("keycloakInternalDecoder")
    public JwtDecoder keycloakInternalDecoder() {
        return NimbusJwtDecoder.withJwkSetUri(jwkSetUri).build();
    }

    // Converter que monta a autenticação a partir do usuário e da sessão do token
    private Converter<Jwt, ? extends AbstractAuthenticationToken> customJwtAuthenticationConverter() {
        // A new converter is made on each call rather than registered as a bean, and it shares the
        // injected SegurancaService.
        return new CustomJwtAuthenticationConverter(segurancaService);
    }
}
