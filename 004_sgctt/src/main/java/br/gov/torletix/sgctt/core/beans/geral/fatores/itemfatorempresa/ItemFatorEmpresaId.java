/*
 * Composite key of ItemFatorEmpresa made of a company id and an item id, both required. Equality
 * and hash code use both fields, so Hibernate can match key instances when finding and caching
 * rows.
 */
package br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@Embeddable
@AllArgsConstructor
@NoArgsConstructor
public class ItemFatorEmpresaId implements Serializable {

  private static final long serialVersionUID = -2930979880862929576L;

  @Column(name = "cd_empresa", nullable = false)
  private Integer idEmpresa;

  @Column(name = "cd_item", nullable = false)
  private Integer idItemFator;

}
