/*
 * Maps one Faixa de Domínio - Ocupações monitoring to its own table under the FDO discriminator.
 * It joins to the Monitoracao parent by (cd_empresa, cd_monitoracao), and the withAll graph
 * fetches empresa, monitorador and rodovia with it. The fields are plain columns with Lombok
 * accessors, and equals, hashCode and toString include the parent's fields.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAcaoTomar;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Monitoração do tipo Faixa de Domínio - Ocupações
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_faixa_dominio_ocupacao", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "FDO")
@NamedEntityGraph(name = "MonitoracaoFaixaDominioOcupacao.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoFaixaDominioOcupacao extends Monitoracao {

	private static final long serialVersionUID = -6640519820735139177L;

	// Two-character text with no enum behind it, so any code that fits is stored as given.
	@Column(name = "tp_titular_notificado", length = 2)
	private String titularNotificado;

	@Column(name = "tp_parametro_notificacao_ocupacao", length = 1)
	private TipoStatusAtendimento parametroNotificacaoOcupacao;

	@Column(name = "tp_parametro_regularizacao_ocupacao", length = 1)
	private TipoStatusAtendimento parametroRegularizacaoOcupacao;

	@Column(name = "tp_situacao_ocupacao_ano_1", length = 4)
	private MonitoracaoDesempenho situacaoOcupacaoAno1;

	@Column(name = "tp_situacao_ocupacao_ano_2", length = 4)
	private MonitoracaoDesempenho situacaoOcupacaoAno2;

	// Integer rather than int, so an absent year stays null instead of becoming 0.
	@Column(name = "nu_ano_previsao_regularizacao")
	private Integer anoPrevisaoRegularizacao;

	@Column(name = "tp_acao_tomar", length = 3)
	private TipoAcaoTomar acaoTomar;

	// The two dates and numeroNotificacoes are stored independently; nothing checks that the first
	// date precedes the last or that the count matches them.
	@Column(name = "dt_primeira_notificacao")
	private LocalDate primeiraNotificacao;

	@Column(name = "dt_ultima_notificacao")
	private LocalDate ultimaNotificacao;

	@Column(name = "nu_numero_notificacoes")
	private Integer numeroNotificacoes;

	// These text columns give no length, so generated schemas use the JPA default of 255
	// characters.
	@Column(name = "ds_acao_distribuida")
	private String acaoDistribuida;

	@Column(name = "ds_comarca")
	private String comarca;

	@Column(name = "ds_vara")
	private String vara;

	@Column(name = "ds_nome_razao_social")
	private String nomeRazaoSocial;

	// Same column name and length as in the Cercas entity, but stored in this entity's own table.
	@Column(name = "tp_no_canteiro_central", length = 3)
	private String noCanteiroCentral;

}
