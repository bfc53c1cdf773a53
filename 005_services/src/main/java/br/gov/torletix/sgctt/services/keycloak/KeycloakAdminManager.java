package br.gov.torletix.sgctt.services.keycloak;

import jakarta.ws.rs.ClientErrorException;
import jakarta.ws.rs.NotAuthorizedException;

import java.util.List;
import java.util.function.Function;

import org.keycloak.admin.client.Keycloak;
import org.keycloak.admin.client.KeycloakBuilder;
import org.keycloak.admin.client.resource.RealmResource;
import org.keycloak.representations.idm.ClientRepresentation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Gerenciador de alto nível para interações com a API de Administração do Keycloak.
 * Centraliza a criação e reinicialização do cliente de administração.
 * Implementa reinicialização sob demanda para lidar com tokens expirados.
 */
@Service
public class KeycloakAdminManager {

    private static final Logger logger = LoggerFactory.getLogger(KeycloakAdminManager.class);

    @Value("${keycloak.server-url}")
    private String serverUrl;

    @Value("${keycloak.realm}")
    private String realm;

    @Value("${keycloak.admin-client.id}")
    private String clientId;

    @Value("${keycloak.admin-client.secret}")
    private String clientSecret;

    /**
     * O cliente volatile é essencial para garantir que todas as threads vejam a instância mais recente
     * após uma reinicialização.
     */
    private volatile Keycloak keycloakAdminClient;

    /**
     * Constrói o cliente do Admin do Keycloak. Método privado para centralizar a lógica
     * de criação, usado na inicialização e reinicialização.
     */
    private Keycloak buildClient() {
        return KeycloakBuilder.builder()
                .serverUrl(serverUrl)
                .realm(realm)
                .grantType("client_credentials")
                .clientId(clientId)
                .clientSecret(clientSecret)
                .build();
    }

    /**
     * Obtém a instância inicializada da API de Administração do Keycloak.
     * Usa o padrão de inicialização lazy com double-checked locking.
     */
    private Keycloak getInstance() {
        // Double-checked locking: the outer check avoids locking once built, and the inner check
        // stops a second build by a thread that waited on the lock. The field must stay volatile
        // for this to publish a fully built client.
        if (keycloakAdminClient == null) {
            synchronized (this) {
                if (keycloakAdminClient == null) {
                    logger.info("Initializing Keycloak admin client...");
                    keycloakAdminClient = buildClient();
                }
            }
        }
        return keycloakAdminClient;
    }

    /**
     * Força a reinicialização do cliente do Admin do Keycloak.
     * Este método é sincronizado para garantir que apenas uma thread execute a criação do novo cliente.
     */
    private synchronized void forceReinitialization() {
        // Synchronized on the same monitor as the block in getInstance, so a rebuild cannot
        // interleave with the first build. It always builds a new client, even if another thread
        // has just rebuilt it.
        logger.debug("Forçando reinicialização do Keycloak Admin Client por conta de expiração do token de ADMIN.");
        // Adicionalmente, fecha o cliente antigo para liberar recursos.
        if (keycloakAdminClient != null && !keycloakAdminClient.isClosed()) {
            keycloakAdminClient.close();
        }
        keycloakAdminClient = buildClient();
    }

    /**
     * Executa uma função com o cliente Admin do Keycloak, com tratamento de erros e retry automático.
     * Se a chamada da API falhar com 401 (Não Autorizado), o que indica um token expirado,
     * ele força a reinicialização do cliente e tenta a operação uma vez.
     *
     * @param function A função a ser executada, recebendo o RealmResource.
     * @param <T>      O tipo de retorno da função.
     * @return O resultado da função.
     */
    public <T> T execute(Function<RealmResource, T> function) {
        // Only one retry: a 401 on the second attempt reaches the caller. The function may
        // therefore run twice and should tolerate being repeated.
        Keycloak client = getInstance();
        try {
            // Primeira tentativa
            RealmResource realmResource = client.realm(realm);
            return function.apply(realmResource);
        } catch (NotAuthorizedException e) {
            logger.debug("NotAuthorizedException. Token de ADMIN provavelmente expirado. Tentando novamente a operação...");
            // Força a reinicialização (se outra thread ainda não o fez) e tenta novamente
            synchronized (this) {
                if (keycloakAdminClient == client) {
                    forceReinitialization();
                }
            }
            // Segunda tentativa com o novo cliente
            RealmResource realmResource = getInstance().realm(realm);
            return function.apply(realmResource);
        }
    }

    /**
     * Executa uma função com o cliente Admin do Keycloak, com fallback para quando há falta de permissões.
     * Se a chamada da API falhar com 403 (Forbidden) ou 404 (Not Found), ou com uma mensagem de
     * permissão insuficiente, retorna uma resposta padrão.
     *
     * @param function       A função a ser executada, recebendo o RealmResource.
     * @param fallbackResult Resposta padrão em caso de erro.
     * @param <T>            O tipo de retorno da função.
     * @return O resultado da função ou a resposta padrão.
     */
    public <T> T executeWithFallback(Function<RealmResource, T> function, T fallbackResult) {
        try {
            // execute has already retried any 401 before this check runs, so only failures after
            // that retry can become the fallback.
            return execute(function);
        } catch (Exception e) {
            // Verifica se é um erro de autorização (403) ou similar
            if (e instanceof ClientErrorException clientError) {
                // Only 403 and 404 map to the fallback. Any other HTTP status is rethrown.
                int status = clientError.getResponse().getStatus();
                if (status == 403) {
                    logger.warn("Permissão insuficiente no Keycloak. Retornando resultado de fallback. Erro: {}", e.getMessage());
                    return fallbackResult;
                } else if (status == 404) {
                    logger.warn("Recurso não encontrado no Keycloak. Retornando resultado de fallback. Erro: {}", e.getMessage());
                    return fallbackResult;
                }
            } else if (e instanceof RuntimeException runtimeEx) {
                // Verifica se é um RuntimeException com mensagem de permissão insuficiente
                if (runtimeEx.getMessage() != null && runtimeEx.getMessage().contains("Permissão insuficiente")) {
                    // This is a case-sensitive substring match on the exception message, so only
                    // that exact phrase triggers the fallback.
                    logger.warn("Permissão insuficiente no Keycloak. Retornando resultado de fallback. Erro: {}", e.getMessage());
                    return fallbackResult;
                }
            }
            // Re-lança a exceção se não for um erro de permissão conhecido
            throw e;
        }
    }

    /**
     * Um método utilitário para buscar o UUID (PK) do seu cliente de aplicação específico no Keycloak.
     * Usa o padrão execute para garantir a lógica de retry.
     *
     * @return O UUID string do seu cliente.
     * @throws IllegalStateException se o cliente não puder ser encontrado.
     */
    public String getClientUuid() {
        return execute(r -> {
            // findByClientId matches the public client-id. The value returned is the internal id
            // that clients().get(...) expects.
            List<ClientRepresentation> clients = r.clients().findByClientId(this.clientId);
            if (clients.isEmpty()) {
                logger.error("Nenhum client do Keycloak foi encontrado com o client-id: {}", this.clientId);
                throw new IllegalStateException("Client do Keycloak não encontrado com client-id: " + this.clientId);
            }
            // If more than one client matches, the first one is used. An empty result throws
            // inside execute, and that exception is not retried.
            return clients.getFirst().getId();
        });
    }
}
