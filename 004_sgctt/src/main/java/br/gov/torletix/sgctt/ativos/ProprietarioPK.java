/*
 * Composite key embedded in Proprietario: a company code plus an owner code, both required.
 */
package br.gov.torletix.sgctt.ativos;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Embeddable
public class ProprietarioPK implements Serializable {
  @Serial
  private static final long serialVersionUID = -3974926557967586513L;

  /**
   * Lombok equals/hashCode compare both codes, so keys are equal only when company and owner codes
   * both match.
   */
  @Column(name = "cd_empresa", nullable = false)
  private Integer idEmpresa;

  @Column(name = "cd_proprietario", nullable = false)
  private Integer idProprietario;

}
