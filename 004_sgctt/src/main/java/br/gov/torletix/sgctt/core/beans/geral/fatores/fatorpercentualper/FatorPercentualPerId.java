/*
 * Composite primary key of FatorPercentualPer with four integer columns. Lombok generates equals
 * and hashCode over all four fields and the class is Serializable, both of which JPA requires of
 * an embeddable id.
 */
package br.gov.torletix.sgctt.core.beans.geral.fatores.fatorpercentualper;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Embeddable
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode
public class FatorPercentualPerId implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "cd_empresa")
    private Integer idEmpresa;

    @Column(name = "cd_rodovia")
    private Integer idRodovia;

    @Column(name = "cd_item_fator")
    private Integer idItemFator;

    @Column(name = "cd_estrutura_per")
    private Integer idEstruturaPer;
}
