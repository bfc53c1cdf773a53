/*
 * Composite key embedded in EntidadeEmpresa. Lombok @Data generates equals and hashCode over both
 * ids, which identity lookups on the key compare by.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Embeddable
@Data
public class EntidadeEmpresaPK implements Serializable {

  private static final long serialVersionUID = -5065968147384251816L;

  @Column(name = "cd_entidade", nullable = false)
  private Integer idEntidade;

  @Column(name = "cd_empresa", nullable = false)
  private Integer idEmpresa;

  public EntidadeEmpresaPK() {}

  public EntidadeEmpresaPK(Integer idEntidade, Integer idEmpresa) {
    // Delegates to the empty no-arg constructor, which sets nothing.
    this();
    this.idEntidade = idEntidade;
    this.idEmpresa = idEmpresa;
  }

}
