/*
 * Maps one row of geral.tb_indice_reajuste as a JPA entity, with accessors, equals, hashCode and
 * toString generated by Lombok @Data. The key is drawn from a shared counter table. The lazily
 * loaded revisao link reads the same cd_empresa and cd_revisao columns that the idEmpresa and
 * idRevisaoTarifaria fields write.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name="tb_indice_reajuste",schema = "geral")
public class IndiceReajuste implements  Serializable {

	private static final long serialVersionUID = 6204880121099586093L;

	/**
	 * Each insert reads the geral.tb_seq_table row whose cd_sequencia is
	 * tb_indice_reajuste.cd_indice and, because allocationSize is 1, advances nu_sequencia by one,
	 * so no block of ids is held in memory.
	 */
	@Id
	@Column(name="cd_indice", nullable = false)
	@TableGenerator(
		      name = "indiceReajusteSeq",
		      schema="geral",
		      table = "tb_seq_table",
		      pkColumnName = "cd_sequencia",
		      pkColumnValue  = "tb_indice_reajuste.cd_indice",
		      valueColumnName = "nu_sequencia",
		      initialValue = 1,
		      allocationSize = 1
		    )
    @GeneratedValue(strategy=GenerationType.TABLE, generator="indiceReajusteSeq")
	private Integer id;

	@Column(name="cd_empresa",nullable = false)
	private Integer idEmpresa;
	
	@Column(name="ds_indice", nullable = false, length = 80)
	private String descricao;
	
	@Column(name="tp_utilizacao", length = 3, nullable = false)
	private String tipoUso;
	
	/**
	 * Unlike the other integer columns this one may be null, and then the revisao association has
	 * no row to load.
	 */
	@Column(name="cd_revisao")
	private Integer idRevisaoTarifaria;
	
	@Column(name="tp_tipo_indice",nullable = false)
	private Integer tipoIndice;
	
	@Column(name="ds_database_contrato", nullable = false, length = 10)
	private String databaseContrato;
	
	@Column(name="ds_database_atual", nullable = false, length = 10)
	private String databaseAtual;
	
	/**
	 * Precision 10 with scale 6 leaves four digits before the point, so 1234.567890 fits but
	 * 12345.0 does not.
	 */
	@Column(name="vl_indice_contrato", nullable = false, precision = 10, scale = 6)
	private BigDecimal indiceContrato;
	
	@Column(name="vl_indice_atual", nullable = false, precision = 10, scale = 6)
	private BigDecimal indiceAtual;
	
	@Column(name="vl_indice_irt", nullable = false, precision = 10, scale = 6)
	private BigDecimal indiceIrt;
	
	@Column(name="dt_cadastro",nullable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name="cd_usuario_ins",nullable = false)
	private Integer idUsuarioIns;
	
	@Column(name="dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name="cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	/**
	 * Both join columns are neither insertable nor updatable, so the stored cd_empresa and
	 * cd_revisao come only from idEmpresa and idRevisaoTarifaria, and assigning revisao alone
	 * writes nothing. The field is left out of toString, equals and hashCode, so those calls
	 * neither load the lazy proxy nor depend on it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa",referencedColumnName =  "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_revisao",referencedColumnName =  "cd_revisao", insertable = false, updatable = false)
	})
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private RevisaoTarifaria revisao;
	
}
