/*
 * Makes the Keycloak client carry every role named in KeycloakRequiredRoles, adding only what is
 * missing. It resolves the client's UUID through KeycloakAdminManager and reads the names of the
 * roles that client already has. It then walks the enum and creates each absent role with a
 * generated description. Roles already present and roles outside the enum are left alone, so a
 * repeat run creates nothing once all exist.
 */
package br.gov.torletix.sgctt.services.keycloak;

import java.util.Set;
import java.util.stream.Collectors;

import org.keycloak.representations.idm.RoleRepresentation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class KeycloakRoleInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger(KeycloakRoleInitializer.class);

    private final KeycloakAdminManager keycloakAdminManager;
    private final KeycloakCoreService keycloakCoreService;

    @Value("${keycloak.realm}")
    private String realm;

    @Value("${keycloak.admin-client.id}")
    private String client;

    public KeycloakRoleInitializer(KeycloakCoreService keycloakCoreService, KeycloakAdminManager keycloakAdminManager) {
        this.keycloakCoreService = keycloakCoreService;
        this.keycloakAdminManager = keycloakAdminManager;
    }

    /**
     * Executa toda a lógica de sincronização.
     * O client é encontrado dinamicamente pelo seu UUID.
     */
    public void runKeycloakRolesSync() {
        LOGGER.debug("Começando sincronização de cargos com Keycloak...");

        // Passo 1: Encontrar o UUID do client dinamicamente
        final String clientUUID = keycloakAdminManager.getClientUuid();

        // The UUID lookup sits before the try, so an IllegalStateException for a missing client
        // reaches the caller as is, while failures below are wrapped.
        try {
            // 2. Buscar as roles existentes no client específico
            Set<String> existingRoles = keycloakAdminManager.execute(x -> x.clients().get(clientUUID).roles().list().stream()
                    .map(RoleRepresentation::getName)
                    .collect(Collectors.toSet()));

            LOGGER.debug("Encontrados {} cargos no realm '{}'.", existingRoles.size(), this.realm);

            // 3. Iterar e criar as roles ausentes no client específico
            for (KeycloakRequiredRoles requiredRole : KeycloakRequiredRoles.values()) {
                String roleName = requiredRole.name();
                // Membership is an exact, case-sensitive comparison against the constant's name.
                if (!existingRoles.contains(roleName)) {
                    RoleRepresentation newRole = new RoleRepresentation();
                    newRole.setName(roleName);
                    // The description is derived from the name: PLT_TAB_TIPO_OBRA_INCLUIR gives
                    // "Role for plt tab tipo obra incluir".
                    newRole.setDescription("Role for " + roleName.replace("_", " ").toLowerCase());

                    // Cria a role usando o UUID do client
                    keycloakAdminManager.execute(x -> x.clients().get(clientUUID).roles()).create(newRole);
                    LOGGER.info("Criado cargo faltante no Keycloak: {}", roleName);
                }
            }

            LOGGER.info("Sincronização de cargos com Keycloak finalizada com sucesso.");

        } catch (Exception e) {
            LOGGER.debug("FATAL: Não foi possível sincronizar cargos com o Keycloak: {}.", e);
            // Roles created before a failure stay in Keycloak; the caller only receives the
            // wrapped exception.
            throw new RuntimeException("Failed to synchronize Keycloak roles", e);
        }
    }
}
