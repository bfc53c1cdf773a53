package br.gov.torletix.sgctt.core.dto.keycloak;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A role (access module) by name, with its description and whether it is a composite Keycloak role.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoleDTO {

    private String name;
    private String description;
    private boolean composite;

    /**
     * A role that is not composite.
     */
    public RoleDTO(String name, String description) {
        this(name, description, false);
    }
}
