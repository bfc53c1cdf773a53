/*
 * Persists one monitoring report row in gac.tb_monitoracao_relatorio. The row links a company, a
 * concession year, an asset type and an attachment by their plain IDs. The company, company-year
 * and attachment associations reuse those same key columns as read-only lazy joins, so the IDs are
 * the only fields that write the keys. Audit columns are kept out of JSON output.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracaoRelatorio;
import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(schema = "gac", name = "tb_monitoracao_relatorio")
public class MonitoracaoRelatorio implements Serializable
{
	
	private static final long serialVersionUID = -8162850877641236555L;

	/**
	 * The table generator reads and increments the row in geral.tb_seq_table whose cd_sequencia
	 * equals the pkColumnValue string. With allocationSize 1, each insert consumes exactly one
	 * value and no block of IDs is cached in memory.
	 */
	@Id
	@Column(name = "cd_monitoracao_relatorio", nullable = false, updatable = false)
	@TableGenerator(name = "monitoracaoRelatorioSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_monitoracao_relatorio.cd_monitoracao_relatorio", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "monitoracaoRelatorioSeq")
	private Integer id;
	
	/**
	 * This field is the only writable mapping of cd_empresa. The association fields below map the
	 * same column with insertable and updatable set to false, so a new company must be set here.
	 */
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "tp_tipo_relatorio", nullable = false, length = 3)
	private TipoMonitoracaoRelatorio tipo;
	
	@Column(name = "tp_tipo_ativo", nullable = false, length = 10)
    private TipoAtivo tipoAtivo;
	
	@Column(name = "nu_ano_concessao", nullable = false)
	private Integer anoConcessao;
	
	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;
	
	/**
	 * The creation timestamp and the inserting user are marked updatable=false, so they are
	 * written once at insert and are never changed by later updates.
	 */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@JsonIgnore
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@JsonIgnore
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	/**
	 * This association is left out of toString, equals and JSON, so none of those operations loads
	 * the lazy proxy.
	 */
	@JsonIgnore
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
    private Empresa empresa;
	
	/**
	 * The company-year row is joined on the composite key cd_empresa plus nu_ano_concessao, which
	 * reuses idEmpresa and anoConcessao.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "nu_ano_concessao", referencedColumnName = "nu_ano_concessao", insertable = false, updatable = false)
	})
	private EmpresaAnoConcessao empresaAnoConcessao;
	
	/**
	 * The attachment is found by cd_empresa together with cd_anexo, so idAnexo alone does not
	 * identify it.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false)
	})
	private Anexo anexo;

	
	public MonitoracaoRelatorio() {
		
	}
	
}
