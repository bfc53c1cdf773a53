/*
 * Exposes POST endpoints under /api/keycloak for four tasks: pulling user data from Keycloak into
 * local Usuario records, pushing local users to Keycloak, creating roles from an uploaded CSV, and
 * creating the enum's required roles. The user sync reads every local user and looks each one up
 * by login through KeycloakCoreService. When stored values differ, it overwrites login, email,
 * name, change time and Keycloak id. Role work is handed to KeycloakCoreService or
 * KeycloakRoleInitializer.
 */
package br.gov.torletix.sgctt.services.keycloak;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;

import jakarta.ws.rs.ClientErrorException;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.keycloak.representations.idm.UserRepresentation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/api/keycloak")
public class KeycloakSampleSyncRestService {

    private static final Logger logger = LoggerFactory.getLogger(KeycloakSampleSyncRestService.class);

    private final KeycloakCoreService keycloakCoreService;
    private final KeycloakRoleInitializer keycloakRoleInitializer;
    private final UsuarioDAO usuarioDAO;

    public KeycloakSampleSyncRestService(KeycloakCoreService keycloakCoreService,
                                         KeycloakRoleInitializer keycloakRoleInitializer,
                                         UsuarioDAO usuarioDAO) {
        this.keycloakCoreService = keycloakCoreService;
        this.keycloakRoleInitializer = keycloakRoleInitializer;
        this.usuarioDAO = usuarioDAO;
    }

    /**
     * Per-user exceptions are caught inside the loop and not thrown out of the method, so the
     * saves share one transaction that is not ended by a single user's failure.
     */
    @Transactional
    @PostMapping("/sync")
    public void syncKeycloak() {
        logger.debug("Inicializando processo de sincronização de usuários com Keycloak...");

        List<Usuario> usersDB = usuarioDAO.findAll();

        for (Usuario user : usersDB) {
            try {
                Optional<UserRepresentation> keycloakUserOpt = keycloakCoreService.searchUserByUsername(user.getLogin());
                if (keycloakUserOpt.isPresent()) {
                    UserRepresentation keycloakUser = keycloakUserOpt.get();
                    // needsUpdate compares login, email and full name; the Keycloak id is not
                    // compared, so it is refreshed only when one of those differs.
                    if (needsUpdate(keycloakUser, user)) {
                        user.setLogin(keycloakUser.getUsername());
                        user.setEmail(keycloakUser.getEmail());
                        user.setDatHorAlteracao(LocalDateTime.now());
                        // The name is built as first name, a space, then last name: "Ana" and
                        // "Souza" give "Ana Souza"; a null part is concatenated as the text
                        // "null".
                        user.setNome(keycloakUser.getFirstName() + " " + keycloakUser.getLastName());
                        // UUID.fromString throws for an id that is not in UUID form; the generic
                        // catch below logs it and the loop moves on.
                        user.setKeycloakId(UUID.fromString(keycloakUser.getId()));

                        usuarioDAO.save(user);
                        logger.debug("Cadastro ATUALIZADO: O usuário [{}] teve suas informações sincronizadas com o Keycloak.", user.getLogin());
                    } else {
                        logger.debug("As informações do usuário [{}] continuam as mesmas, nada para alterar...", user.getLogin());
                    }
                } else {
                    logger.warn("Usuário {} existe localmente mas não foi encontrado no Keycloak", user.getLogin());
                }
            } catch (ClientErrorException e) {
                // A 403 on the search would recur for each remaining user, so the loop stops;
                // other client errors skip only the current user.
                if (e.getResponse().getStatus() == 403) {
                    logger.error("Acesso negado (403) ao pesquisar usuários no Keycloak. O client de serviço precisa da role 'query-users' ou 'view-users' do client 'realm-management'.", e);
                    break; // Aborta o loop se a permissão estiver incorreta.
                }
                // Trata outros erros de client da mesma forma
                logger.error("Um erro de client ocorreu na sincronização do usuário: {}", user.getLogin(), e);
            } catch (Exception e) {
                logger.error("Um erro inesperado ocorreu na sincronização do usuário: {}", user.getLogin(), e);
            }
        }
        logger.debug("Processo de sincronização dos usuários finalizado com sucesso");
    }

    /**
     * Returns true on the first differing field; a null local login, email or name throws
     * NullPointerException, which the caller's generic catch logs for that user.
     */
    private boolean needsUpdate(UserRepresentation keycloakUser, Usuario user) {
        if (!user.getLogin().equals(keycloakUser.getUsername()) ||
                !user.getEmail().equals(keycloakUser.getEmail()) ||
                !user.getNome().equals(keycloakUser.getFirstName() + " " + keycloakUser.getLastName())
        ) {
            return true;
        }
        return false;
    }

    @PostMapping("/migrate")
    public void migrateKeycloak() {
        // Passes every local user to migrateUsers in a single call; what gets created or skipped
        // is decided there.
        keycloakCoreService.migrateUsers(usuarioDAO.findAll());
    }

    @PostMapping(path = "/migrate/modulosAcesso", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    public ResponseEntity<?> importRolesFromFile(@RequestPart("file") MultipartFile file) {

        try {
            if (file.isEmpty()) {
                return ResponseEntity.badRequest().body("Arquivo está vazio");
            }

            String fileName = file.getOriginalFilename();
            // The extension test ignores case, so "ROLES.CSV" passes; a missing original filename
            // is rejected.
            if (fileName == null || !fileName.toLowerCase().endsWith(".csv")) {
                return ResponseEntity.badRequest().body("Arquivo deve ser .csv");
            }

            // totalProcessed is simply how many detail strings came back.
            List<String> results = keycloakCoreService.createRolesFromCsv(file);

            return ResponseEntity.ok(Map.of(
                    "message", "Processamento concluído",
                    "totalProcessed", results.size(),
                    "details", results
            ));

        } catch (IOException e) {
            // Read failures and any other exception both become 500 with the message as plain
            // text, unlike the JSON map returned on success.
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body("Erro ao ler arquivo: " + e.getMessage());
        } catch (Exception e) {
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .body("Erro interno: " + e.getMessage());
        }
    }

    /**
     * Shares the CSV handler's name but takes no file; it only runs KeycloakRoleInitializer's enum
     * role sync, whose RuntimeException propagates.
     */
    @PostMapping("/sync/roles")
    public void importRolesFromFile() {
        this.keycloakRoleInitializer.runKeycloakRolesSync();
    }
}
