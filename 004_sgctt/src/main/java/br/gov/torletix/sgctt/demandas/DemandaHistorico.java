/*
 * Maps one row of dem.tb_demanda_historico, a history entry of a demanda version, as a JPA entity
 * keyed by DemandaHistoricoPK. Columns are written only through the key and the scalar fields. The
 * usuario, anexo, demanda and parent associations reuse those same columns read-only, so assigning
 * an association object never changes the row. Entries link as replies: cd_seq_hist_origem names
 * the originating entry, while the transient reply fields hold the opposite direction and are
 * never stored.
 */
package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name = "tb_demanda_historico", schema = "dem")
public class DemandaHistorico implements Serializable{

  
	private static final long serialVersionUID = 3396296744880512595L;

	/**
	 * Starts as an empty key so callers can fill its parts through getId() before persisting
	 * without a null check.
	 */
	@EmbeddedId
	private DemandaHistoricoPK id = new DemandaHistoricoPK();

	@Column(name = "ds_historico")
	private String descricao;

	@Column(name = "ds_historico_html")
	private String descricaoHtml;

	/**
	 * Written once on insert: updatable=false leaves it out of every UPDATE, so later changes in
	 * memory are not saved.
	 */
	@Column(name = "dt_historico", nullable = false, updatable = false)
	private LocalDateTime datHorHistorico;

	@Column(name = "cd_anexo")
	private Integer idAnexo;

	@Column(name = "tp_tipo_historico", nullable = false)
	private Integer origem;

	@Column(name = "cd_tipo_demanda")
	private Integer idTipoDemanda;

	@Column(name = "cd_seq_tipo_arquivo")
	private Integer seqTipoArquivo;

	/**
	 * Writable side of cd_usuario_historico; the usuario association reads this same column, so
	 * set this id to change the author.
	 */
	@Column(name = "cd_usuario_historico")
	private Integer idUsuarioHistorico;

	@Column(name = "cd_seq_hist_origem")
	private Integer seqHistoricoOrigem;

	@Column(name = "tp_acesso", length = 1, nullable = false)
	private Character tipoAcesso;


	@Column(name = "tp_tipo_anexo",length =  2)
	private String tipoAnexo;

	/**
	 * Insert-only audit columns; dt_alteracao and cd_usuario_upd below remain updatable for later
	 * edits.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	/**
	 * Lazy and left out of toString, equals and hashCode, so printing or comparing an entry does
	 * not fetch the user.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_usuario_historico", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;

	/**
	 * Joined on the key's cd_empresa plus cd_anexo from idAnexo; both columns are written
	 * elsewhere, so this only reads.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = {
	  @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa",insertable = false, updatable = false),
	  @JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo",insertable = false, updatable = false),
	})
	private Anexo anexo;

	/**
	 * Owning demanda version, joined on the first three key columns; hidden from JSON and loaded
	 * eagerly by ManyToOne default.
	 */
	@JsonIgnore
	@ManyToOne
  @JoinColumns(value = {
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa",insertable = false, updatable = false),
    @JoinColumn(name = "cd_demanda", referencedColumnName = "cd_demanda",insertable = false, updatable = false),
    @JoinColumn(name = "nu_versao", referencedColumnName = "nu_versao",insertable = false, updatable = false)
  })
	private Demanda demanda;

  /**
   * The entry this one answers: same demanda and version, cd_seq_hist_origem as its sequence. Never
   * written through. Every operation on this entry except remove cascades to it. JSON output
   * leaves it out (the parent already carries its reply).
   */
  @ToString.Exclude
  @EqualsAndHashCode.Exclude
  @JsonIgnore
  @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
  @JoinColumns(value = {
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
    @JoinColumn(name = "cd_demanda", referencedColumnName = "cd_demanda", insertable = false, updatable = false),
    @JoinColumn(name = "nu_versao", referencedColumnName = "nu_versao", insertable = false, updatable = false),
    @JoinColumn(name = "cd_seq_hist_origem", referencedColumnName = "cd_seq_historico", insertable = false, updatable = false)
  })
  private DemandaHistorico historicoParent;

  /**
   * Not mapped to a column; the reverse of seqHistoricoOrigem, it stays null unless set.
   */
  @Transient
  private Integer seqHistoricoResposta;

  /**
   * Left out of toString and equality so a parent and reply linked both ways do not recurse into
   * each other.
   */
  @ToString.Exclude
  @EqualsAndHashCode.Exclude
  @Transient
  private DemandaHistorico historicoResposta;

  // A history entry is a child when it points to an originating entry
  public boolean isChild(){
    return seqHistoricoOrigem != null;
  }

}
