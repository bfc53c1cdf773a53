/*
 * Composite key that pairs a parameter id with a sequence number. Lombok equals and hashCode over
 * both fields give the value equality that JPA needs for an embedded id. The all-args constructor
 * takes (idParametro, sequencia) in that order.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Embeddable
public class ParametroDesempenhoItemPK implements Serializable {
    
    private static final long serialVersionUID = -1541564462372833732L;

    /**
     * This is the column that the item's parametro association joins on.
     */
    @Column(name = "cd_parametro", nullable = false)
    Integer idParametro;

    @Column(name = "cd_seq_parametro", nullable = false)
    Integer sequencia;

}
