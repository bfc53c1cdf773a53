/*
 * JPA entity for a company-owned theme that can form a tree through an optional parent id. The
 * parent is mapped twice on cd_tema_pai: idTemaPai is the writable column, while temaPai is
 * read-only and loaded lazily, so setting only temaPai never changes the stored parent.
 */
package br.gov.torletix.sgctt.beans;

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

import lombok.Data;

@Data
@Entity
@Table(name = "tb_tema", schema = "geral")
public class Tema implements Serializable {

   private static final long serialVersionUID = -8517928320074816019L;

   /**
    * Ids come from the geral.tb_seq_table row keyed by tb_tema.cd_tema; with allocationSize 1,
    * each insert reads and increments that row instead of caching a block of ids.
    */
   @Id
   @Column(name = "cd_tema")
   @TableGenerator(name = "temaSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", valueColumnName = "nu_sequencia", pkColumnValue = "tb_tema.cd_tema", allocationSize = 1, initialValue = 1)
   @GeneratedValue(strategy = GenerationType.TABLE, generator = "temaSeq")
   private Integer id;

   @Column(name = "cd_empresa", nullable = false)
   private Integer idEmpresa;

   @Column(name = "ds_tema", length = 50, nullable = false)
   private String descricao;
   
   @Column(name = "cd_tema_pai")
   private Integer idTemaPai;

   /**
    * Creation timestamp and user are left out of updates, so later saves keep the original values.
    */
   @Column(name = "dt_cadastro", nullable = false, updatable = false)
   private LocalDateTime datHorCadastro;

   @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
   private Integer idUsuarioIns;

   @Column(name = "dt_alteracao")
   private LocalDateTime datHorAlteracao;

   @Column(name = "cd_usuario_upd")
   private Integer idUsuarioUpd;
   
   @ManyToOne(fetch = FetchType.LAZY)
   @JoinColumn(name = "cd_tema_pai", referencedColumnName = "cd_tema", insertable = false, updatable = false)
   private Tema temaPai;

}
