/*
 * Adds the access (FDA) columns in gac.tb_monitoracao_faixa_dominio_acesso, joined to the base row
 * by company and monitoração code. Saving an instance writes both rows, with tp_tipo_ativo set to
 * FDA. The record has traffic volume, pavement type, regularization status and forecast,
 * notification dates and the action to take. The withAll graph also fetches the city.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcaoTomar;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimento;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Monitoração do tipo Faixa de Domínio - Acessos
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_faixa_dominio_acesso", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "FDA")
@NamedEntityGraph(name = "MonitoracaoFaixaDominioAcesso.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia"), @NamedAttributeNode("cidade") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoFaixaDominioAcesso extends Monitoracao {

	// Serialization version; changing it makes instances serialized under the old value
	// unreadable.
	private static final long serialVersionUID = 7719342280856417094L;

	// Precision 10 with scale 2, so a daily volume such as 12345678.50 fits the column.
	@Column(name = "vl_volume_diario", precision = 10, scale = 2)
	private BigDecimal volumeDiario;

	@Column(name = "tp_revestimento", length = 4)
	private TipoRevestimento tipoRevestimento;

	@Column(name = "tp_parametro_regularizacao_acesso", length = 1)
	private TipoStatusAtendimento parametroRegularizacaoAcesso;

	// The access situation for each of the two years, as MonitoracaoDesempenho values in columns
	// four characters wide.
	@Column(name = "tp_situacao_acesso_ano_1", length = 4)
	private MonitoracaoDesempenho situacaoAcessoAno1;

	@Column(name = "tp_situacao_acesso_ano_2", length = 4)
	private MonitoracaoDesempenho situacaoAcessoAno2;

	// A plain Integer year with no range check in this mapping.
	@Column(name = "nu_ano_previsao_regularizacao")
	private Integer anoPrevisaoRegularizacao;

	// Shares cd_cidade with the read-only cidade relation below; only this id is written.
	@Column(name = "cd_cidade")
	private Integer idCidade;

	@Column(name = "tp_acao_tomar", length = 3)
	private TipoAcaoTomar acaoTomar;

	// The first and last notification are dates only, with no time of day.
	@Column(name = "dt_primeira_notificacao")
	private LocalDate primeiraNotificacao;

	@Column(name = "dt_ultima_notificacao")
	private LocalDate ultimaNotificacao;

	// "S" or "N".
	@Column(name = "tp_acesso_judicializado", length = 1)
	private String acessoJudicializado;

	// S, N or N/A.
	@Column(name = "tp_no_canteiro_central", length = 3)
	private String noCanteiroCentral;

	// Read-only view of cd_cidade, loaded lazily unless fetched through the withAll graph; to
	// change the city, set idCidade.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_cidade", referencedColumnName = "cd_cidade", insertable = false, updatable = false)
	private Cidade cidade;

}
