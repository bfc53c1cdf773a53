/*
 * Copies login, email, name and change time from Keycloak onto matching local Usuario records. It
 * loads every local user and takes the realm resource once through KeycloakAdminManager. For each
 * user it searches the realm by login with exact matching; a hit is compared by needsUpdate,
 * copied by updateLocalUser and saved. An error for one user is logged at debug level and the loop
 * continues with the next.
 */
package br.gov.torletix.sgctt.services.keycloak;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;

import java.time.LocalDateTime;
import java.util.List;

import org.keycloak.admin.client.resource.RealmResource;
import org.keycloak.admin.client.resource.UsersResource;
import org.keycloak.representations.idm.UserRepresentation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class KeycloakSyncService {

    @Value("${keycloak.realm}")
    private String realm;

    private static final Logger logger = LoggerFactory.getLogger(KeycloakSyncService.class);

    private final KeycloakAdminManager keycloakAdminManager;
    private final UsuarioDAO usuarioDAO;

    public KeycloakSyncService(KeycloakAdminManager keycloakAdminManager, UsuarioDAO usuarioDAO) {
        this.keycloakAdminManager = keycloakAdminManager;
        this.usuarioDAO = usuarioDAO;
    }

    @Transactional
    public void syncUsersFromKeycloak() {
        logger.debug("Inicializando processo de sincronização de usuários com Keycloak...");

        List<Usuario> usersDB = usuarioDAO.findAll();

        // The realm resource is obtained once, and the searches below call it directly rather than
        // through execute.
        RealmResource realmResource = keycloakAdminManager.execute(x -> x);
        UsersResource usersResource = realmResource.users();

        for (Usuario user : usersDB) {
            try {
                // The true argument asks Keycloak for an exact username match, so login "ana" does
                // not pick up "ana.souza".
                List<UserRepresentation> keycloakUsers = usersResource.searchByUsername(user.getLogin(), true);
                if (!keycloakUsers.isEmpty()) {
                    // When several users match, only the first one is used.
                    UserRepresentation keycloakUser = keycloakUsers.getFirst();
                    updateLocalUser(keycloakUser, user);
                    // save runs for every matched user, even when updateLocalUser found nothing to
                    // change.
                    usuarioDAO.save(user);
                } else {
                    logger.debug("Usuário {} existe localmente mas não foi encontrado no Keycloak", user.getLogin());
                }
            } catch (Exception e) {
                logger.debug("Um erro ocorreu na sincronização do usuário: {}", user.getLogin(), e);
            }
        }
        logger.debug("Processo de sincronização dos usuários finalizado com sucesso");
    }

    /**
     * Unlike the REST sync, this copy leaves the Keycloak id unchanged, and persisting the changes
     * is left to the caller.
     */
    protected void updateLocalUser(UserRepresentation keycloakUser, Usuario user) {
        boolean updatable = needsUpdate(keycloakUser, user);
        if (updatable) {
            user.setLogin(keycloakUser.getUsername());
            user.setEmail(keycloakUser.getEmail());
            user.setDatHorAlteracao(LocalDateTime.now());
            user.setNome(keycloakUser.getFirstName() + " " + keycloakUser.getLastName());

            logger.debug("Cadastro ATUALIZADO: O usuário [{}] teve suas informações sincronizadas com o Keycloak.", user.getLogin());
        } else {
            logger.debug("As informações do usuário [{}] continuam as mesmas, nada para alterar...", user.getLogin());
        }
    }

    /**
     * A null last name makes the compared name "Ana null"; a null local email or name throws
     * NullPointerException, which the loop's catch logs.
     */
    protected boolean needsUpdate(UserRepresentation keycloakUser, Usuario user) {
        if (!user.getLogin().equals(keycloakUser.getUsername()) || 
                                    !user.getEmail().equals(keycloakUser.getEmail()) || 
                                    !user.getNome().equals(keycloakUser.getFirstName() + " " + keycloakUser.getLastName())
        ) {
            return true;
        }
        return false;
    }

}
