/*
 * JPA entity linking a company to a factor item in ctr.tb_item_fator_empresa, keyed by the pair
 * held in ItemFatorEmpresaId. The company and item references are read-only, lazily loaded mirrors
 * of the key columns, so a row is created or re-pointed by setting the embedded id, not the
 * associations. TipoFatorSetAttributeConverter packs the set of factor types into one column of at
 * most three characters. No equals or hashCode is declared, so instances compare by identity.
 */
package br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.fatores.converter.TipoFatorSetAttributeConverter;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator.ItemFator;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Getter
@Setter
@Table(name = "tb_item_fator_empresa", schema = "ctr")
@Entity
@AllArgsConstructor
@NoArgsConstructor
public class ItemFatorEmpresa implements Serializable {

  private static final long serialVersionUID = 6051537271453197279L;

  @EmbeddedId
  private ItemFatorEmpresaId id;

  @Column(name = "cd_item_atual", nullable = false)
  private Integer idItemAtual;

  /**
   * Must be non-null on save, and the converter alone decides how the set maps to the column.
   */
  @Column(name = "tp_fator", length = 3, nullable = false)
  @Convert(converter = TipoFatorSetAttributeConverter.class)
  private Set<TipoFator> tipoFator;

  /**
   * Set by Hibernate on insert and never rewritten, while dataAlteracao is refreshed on each
   * update.
   */
  @CreationTimestamp
  @Column(name = "dt_cadastro", nullable = false, updatable = false)
  private LocalDateTime dataCadastro;

  @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
  private Integer idUsuarioInclusao;

  @UpdateTimestamp
  @Column(name = "dt_alteracao")
  private LocalDateTime dataAlteracao;

  @Column(name = "cd_usuario_upd")
  private Integer idUsuarioAlteracao;


  /**
   * Shares cd_empresa with the key and is left out of writes, so only id.idEmpresa sets the stored
   * company.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
  private Empresa empresa;

  /**
   * Likewise mirrors cd_item from the key, written only through id.idItemFator.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "cd_item", referencedColumnName = "cd_item", insertable = false, updatable = false)
  private ItemFator itemFator;

}
