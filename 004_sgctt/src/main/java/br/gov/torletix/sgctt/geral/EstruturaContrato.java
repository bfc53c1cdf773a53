/*
 * JPA entity for the table ctr.tb_estrutura_per, an item in a contract structure that can hang
 * under a parent item. The parent link is stored only through the plain column idEstruturaPerPai.
 * The itemPrincipal relation reads the parent read-only by joining cd_empresa and
 * cd_estrutura_per_pai to the parent's cd_empresa and cd_estrutura_per, so a parent is found only
 * within the same company. The no-arg constructor guarantees a non-null key, while the other
 * constructor takes the key from the caller.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.obrigacoes.TipoPeriodicidade;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_estrutura_per", schema = "ctr")
@Data
public class EstruturaContrato implements Serializable {
	
	private static final long serialVersionUID = -5760422270285432264L;

	@EmbeddedId
	private EstruturaContratoPK id;
	
	/**
	 * This is the writable parent reference; setting itemPrincipal alone leaves this column, and
	 * so the stored parent, unchanged.
	 */
	@Column (name = "cd_estrutura_per_pai")
	private Integer idEstruturaPerPai;
	
	@Column(name = "nu_item_per", length = 20, nullable = false)
	private String nroItem;
	
	@Column (name = "nu_item_volume")
	private Integer volume;
	
	@Column (name = "ds_estrutura_per", nullable = false)
	private String descricao;
	
	@Column (name = "tp_tipo_estrutura_contrato", nullable = false)
	@Enumerated(EnumType.STRING)
	private TipoEstruturaContrato tipoEstruturaContrato;
	
	@Column (name = "ds_observacao")
	private String observacao;
	
	@Column (name = "tp_obrigacao_contratual", length = 1)
	private Character obrigacaoContratual;
	
	@Column (name = "dt_inicio_obrigacao")
	private LocalDate datInicioObrigacao;
	
	@Column (name = "dt_final_obrigacao")
	private LocalDate datFinalObrigacao;
	
	@Column (name = "tp_periodicidade", length = 3)
	private TipoPeriodicidade periodicidadeObrigacao;
	
	/**
	 * Marked not updatable, so it is written on insert only and later updates keep the original
	 * value; the same holds for idUsuarioIns.
	 */
	@Column (name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column (name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@Column (name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column (name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
		
	@JsonBackReference
	@ManyToOne(fetch = FetchType.LAZY, cascade =  { CascadeType.PERSIST, CascadeType.MERGE })
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn (name = "cd_estrutura_per_pai", referencedColumnName ="cd_estrutura_per", insertable = false, updatable = false)
	})
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private EstruturaContrato itemPrincipal;
	
	
	/**
	 * Creates an empty key so the key parts can be set through getId() right after construction.
	 */
	public EstruturaContrato(){
		this.id = new EstruturaContratoPK();
	}
	
	/**
	 * Leaves the audit columns and the parent unset; datHorCadastro and idUsuarioIns map to
	 * non-null columns and need values before insert.
	 */
	public EstruturaContrato(EstruturaContratoPK id, 
							 TipoEstruturaContrato tipoEstruturaContrato, 
							 String nroItem, 
							 Integer volume, 
							 String descricao) {
		this.id = id;
		this.tipoEstruturaContrato = tipoEstruturaContrato;
		this.nroItem = nroItem;
		this.volume = volume;
		this.descricao = descricao;
	}
	
}
