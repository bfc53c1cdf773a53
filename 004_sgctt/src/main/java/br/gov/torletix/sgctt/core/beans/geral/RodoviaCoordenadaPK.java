/*
 * Composite key of RodoviaCoordenada, made of a road id plus a coordinate sequence number; @Data
 * supplies equals and hashCode over both, which JPA uses to compare embedded ids.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

@Embeddable
@Data
public class RodoviaCoordenadaPK implements Serializable {

    @Serial
    private static final long serialVersionUID = -2207598791258833930L;

    @Column(name = "cd_rodovia", nullable = false)
    private Integer idRodovia;

    @Column(name = "cd_seq_coordenada", nullable = false)
    private Integer sequencia;

}
