/*
 * JPA entity for a row of geral.tb_empresa_local, a place tied to a company by idEmpresa, with
 * optional address, city, highway and km data plus insert and update audit fields. Lombok @Data
 * generates the accessors, equals, hashCode and toString from every field, including the two lazy
 * associations.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;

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
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
@Table(schema = "geral", name = "tb_empresa_local")
public class EmpresaLocal implements Serializable {
	
	private static final long serialVersionUID = -6106526189832205417L;
	
	/**
	 * The key is drawn from the geral.tb_seq_table row whose cd_sequencia is
	 * tb_empresa_local.cd_local; allocationSize 1 means each insert reads and advances
	 * nu_sequencia once.
	 */
	@Id  
	@Column(name = "cd_local")
	@TableGenerator(name = "localEmpSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_empresa_local.cd_local", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator="localEmpSeq")
	private Integer id;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "sg_sigla", nullable = false, length = 10)
	private String sigla;
	
	@Column(name = "tp_tipo", nullable = false)
	private Integer tipo;
	
	@Column(name="ds_local", nullable = false, length = 100)
	private String descricao;
	
	@Column(name="ds_endereco", length=60)
	private String endereco;
	
	@Column(name="cd_cidade")
	private Integer idCidade;
	
	@Column(name="cd_rodovia")
	private Integer idRodovia;
	
	/**
	 * Precision 10 with scale 3 leaves seven integer digits, so 1234567.891 fits and 12345678.0
	 * does not.
	 */
	@Column(name="nu_km", scale=3, precision=10)
	private BigDecimal km;
		
	@Column(name="nu_lote", length=20)
	private String lote;
	
	/**
	 * Not updatable, so a changed value here after the insert is never written back by an update.
	 */
	@Column(name="dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name="cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@Column(name="dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name="cd_usuario_upd")
	private Integer idUsuarioUpd;
	

	/**
	 * Shares column cd_cidade with idCidade but cannot insert or update it, so idCidade alone sets
	 * the stored city and assigning a Cidade changes nothing in the row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_cidade", referencedColumnName = "cd_cidade", updatable = false, insertable = false)
	private Cidade cidade;
	
	/**
	 * Read-only view of cd_rodovia as with cidade: set idRodovia to change the highway.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_rodovia", referencedColumnName = "cd_rodovia", updatable = false, insertable = false)
	private Rodovia rodovia;
}
