/*
 * JPA entity for a row of amb.tb_carater_condicionante: a description plus audit columns for
 * creation and change time and user. Lifecycle callbacks stamp the two times, while callers supply
 * the description and user ids.
 */
package br.gov.torletix.sgctt.licencas;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Entity
@Table(name = "tb_carater_condicionante", schema = "amb")
public class CaraterCondicionante implements Serializable {

  private static final long serialVersionUID = 5557944130037978018L;

  /**
   * Ids come from the row named by pkColumnValue in geral.tb_seq_table. allocationSize 1 means
   * each insert reads and advances that row instead of reserving a block.
   */
  @Id
  @TableGenerator(schema="geral", initialValue = 1, allocationSize = 1,
          table="tb_seq_table", name="caraterSeq",
          pkColumnName = "cd_sequencia", pkColumnValue = "tb_carater_condicionante.cd_carater_cond",
          valueColumnName = "nu_sequencia")
  @GeneratedValue(strategy = GenerationType.TABLE, generator = "caraterSeq")
  @Column(name = "cd_carater_cond", unique = true, nullable = false, updatable = false)
  private Integer id;

  @Column(name = "ds_carater_cond", nullable = false, length = 50)
  private String descricao;

  @Column(name = "dt_cadastro", nullable = false, updatable = false)
  private LocalDateTime datHorCadastro;

  @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
  private Integer idUsuarioIns;

  @Column(name = "dt_alteracao")
  private LocalDateTime datHorAlteracao;

  @Column(name = "cd_usuario_upd")
  private Integer idUsuarioUpd;

  /**
   * Runs before insert. The column is not updatable, so later changes to this field are never
   * written.
   */
  @PrePersist
  private void onCreate(){
    datHorCadastro = LocalDateTime.now();
  }

  /**
   * Runs before an update is flushed; idUsuarioUpd is not touched here and keeps whatever the
   * caller set.
   */
  @PreUpdate
  private void onUpdate() {
    datHorAlteracao = LocalDateTime.now();
  }

  public CaraterCondicionante(String descricao, Integer idUsuarioIns) {
    this.descricao = descricao;
    this.idUsuarioIns = idUsuarioIns;
  }

  /**
   * No-argument constructor used by JPA to instantiate loaded rows.
   */
  public CaraterCondicionante() {
  }
}
