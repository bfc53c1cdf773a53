/*
 * JPA entity for a row of ctr.tb_item_fator: a numbered item with a description, an optional
 * three-character phase code, a required unit of measure and audit columns. Hibernate assigns the
 * key from a shared sequence table and fills both timestamps itself. The unit is loaded lazily,
 * but the raw unit id field is what gets written. Callers must set the description, unit id and
 * inserting user id before persisting, because those columns are not null and nothing here fills
 * them.
 */
package br.gov.torletix.sgctt.core.beans.geral.fatores.itemfator;

import br.gov.torletix.sgctt.core.beans.geral.UnidadeMedida;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@Table(name = "tb_item_fator", schema = "ctr")
@Getter
@Setter
@EqualsAndHashCode(of = "id")
@NoArgsConstructor
@AllArgsConstructor
public class ItemFator implements Serializable {

  private static final long serialVersionUID = -5364037711891746978L;

  /**
   * Each insert reads and increments the row keyed item_fator.cd_item in geral.tb_seq_table, and
   * allocationSize 1 means no ids are held in advance.
   */
  @Id
  @Column(name = "cd_item", nullable = false, updatable = false)
  @TableGenerator(name = "itemFatorSeq", table = "tb_seq_table", schema = "geral", pkColumnName = "cd_sequencia",
                  pkColumnValue = "item_fator.cd_item", valueColumnName = "nu_sequencia", initialValue = 1,
                  allocationSize = 1)
  @GeneratedValue(strategy = GenerationType.TABLE,
                  generator = "itemFatorSeq")
  private Integer id;

  @Column(name = "tp_fase_concessao", length = 3)
  private String tipoFaseConcessao;

  /**
   * Primitive, so an item never given a number is stored as 0 rather than failing the not-null
   * rule.
   */
  @Column(name = "nu_item", nullable = false)
  private int numeroItem;

  @Column(name = "ds_item", nullable = false, length = 100)
  private String descricao;

  /**
   * Read-only view of cd_unidade: changing this reference is not saved, so set idUnidadeMedida
   * instead.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "cd_unidade", nullable = false, insertable = false, updatable = false)
  private UnidadeMedida unidadeMedida;

  @Column(name = "cd_unidade")
  private Integer idUnidadeMedida;

  @CreationTimestamp
  @Column(name = "dt_cadastro", nullable = false, updatable = false)
  private LocalDateTime dataCadastro;

  @UpdateTimestamp
  @Column(name = "dt_alteracao")
  private LocalDateTime dataAlteracao;

  /**
   * Not filled automatically and fixed after insert.
   */
  @Column(name = "id_usuario_ins", nullable = false, updatable = false)
  private Integer idUsuarioInclusao;

  @Column(name = "id_usuario_upd")
  private Integer idUsuarioAlteracao;

}
