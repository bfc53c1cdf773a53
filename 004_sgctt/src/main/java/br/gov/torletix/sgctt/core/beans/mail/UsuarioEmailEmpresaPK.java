/*
 * Composite key embedded in a JPA entity, pairing a company id and a user id on cd_empresa and
 * cd_usuario. Lombok supplies the constructors, accessors and value-based equals/hashCode that JPA
 * relies on to compare key instances.
 */
package br.gov.torletix.sgctt.core.beans.mail;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Embeddable
@Getter
@Setter
@EqualsAndHashCode
public class UsuarioEmailEmpresaPK implements Serializable {




    @Column( name = "cd_empresa" )
    private Integer idEmpresa ;
    @Column(name="cd_usuario")
    private Integer idUsuario ;


    /**
     * Builds "empresa:usuario", so 7 and 42 give "7:42". A null company drops the colon too,
     * giving "42"; a null user leaves "7:", and both null give an empty string.
     */
    public String getKeyTxt() {
        StringBuilder keyId = new StringBuilder() ;
        if (idEmpresa!=null) {
            keyId.append(idEmpresa).append(":");
        }
        if (idUsuario!=null) {
            keyId.append(idUsuario);
        }
        return keyId.toString();
    }

}
