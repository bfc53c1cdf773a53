package br.gov.torletix.sgctt.spring.security;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.SegurancaService;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Filtro de autenticação por chave API para endpoints do scheduler.
 *
 * Este filtro autentica chamadas do scheduler como o usuário configurado na base de dados
 * e valida a chave API recebida no header X-API-KEY.
 */
@Component
public class SchedulerApiKeyAuthenticationFilter extends OncePerRequestFilter {

    private static final Logger logger = LoggerFactory.getLogger(SchedulerApiKeyAuthenticationFilter.class);
    private static final String API_KEY_HEADER = "X-API-KEY";
    private static final String SCHEDULER_PATH = "/api/schedulers";

    private final String schedulerApiKey;
    private final SegurancaService segurancaService;
    private final CoreService coreService;

    public SchedulerApiKeyAuthenticationFilter(SegurancaService segurancaService, CoreService coreService, @Value("${sigescantt.api-key.scheduler}") String schedulerApiKey) {
        this.segurancaService = segurancaService;
        this.schedulerApiKey = schedulerApiKey;
        this.coreService = coreService;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {

        // Requests outside the scheduler prefix pass through without changes. They are left to JWT
        // authentication later in the chain.
        String requestPath = request.getRequestURI();

        // Verificar se a requisição é para endpoints do scheduler
        if (!requestPath.startsWith(SCHEDULER_PATH)) {
            // Se não for endpoint do scheduler, continuar normalmente (JWT será usado)
            filterChain.doFilter(request, response);
            return;
        }

        // Verificar se tem chave API no header
        String apiKey = request.getHeader(API_KEY_HEADER);
        // A missing or blank header and a wrong key get the same 401 message. The caller cannot
        // tell which check failed.
        if (apiKey == null || apiKey.trim().isEmpty()) {
            logger.debug("Chave API não enviada: {}", requestPath);
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Chave API inválida");
            return;
        }

        // Validar chave API
        if (!schedulerApiKey.equals(apiKey)) {
            logger.warn("Tentativa de acesso com chave API inválida para endpoint do scheduler: {}", requestPath);
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Chave API inválida");
            return;
        }

        // Chave válida! Obter o login do usuário do scheduler configurado na base de dados
        Optional<String> schedulerUsernameOpt = coreService.getRefValueByName(null, TipoRefCode.SCHEDULER_USUARIO_API, String.class);
        if (schedulerUsernameOpt.isEmpty()) {
            logger.error("Usuário do scheduler não configurado na base de dados");
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Usuário do scheduler não configurado");
            return;
        }
        final String schedulerUsername = schedulerUsernameOpt.get();

        try {
            // Carregar usuário do banco de dados
            Usuario schedulerUser = this.segurancaService.getUsuarioByLoginOrMail(schedulerUsername);

            if (schedulerUser == null) {
                logger.error("Usuário do scheduler '{}' não encontrado na base de dados", schedulerUsername);
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Usuário do scheduler não configurado");
                return;
            }

            // Criar autenticação do usuário do scheduler
            UsernamePasswordAuthenticationToken authentication =
                    new UsernamePasswordAuthenticationToken(schedulerUser, null, Collections.emptyList());

            // Definir autenticação no contexto
            SecurityContextHolder.getContext().setAuthentication(authentication);

            logger.debug("Usuário do scheduler '{}' autenticado com sucesso para endpoint: {}", schedulerUsername, requestPath);

        } catch (Exception e) {
            logger.error("Erro ao autenticar usuário do scheduler: {}", e.getMessage(), e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Erro de autenticação");
            return;
        }

        // This is reached only after the authentication has been set. The request continues as the
        // scheduler user.
        filterChain.doFilter(request, response);
    }
}
