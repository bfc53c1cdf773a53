/*
 * Maps one Sistema Elétrico monitoring to gac.tb_monitoracao_sistema_eletrico under the SEL
 * discriminator, with empresa, monitorador and rodovia in the withAll graph. It extends
 * MonitoracaoSistemaEletricoBase, a mapped superclass that declares no columns of its own, so the
 * mapped state is Monitoracao's plus the fields here. Lombok's @Getter and @Setter provide
 * accessors. Equals, hashCode and toString are generated with callSuper, so the parent's fields
 * take part.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoStatusMedicao;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Monitoração do tipo Sistema Elétrico
 *
 */
@Entity
@Table(name = "tb_monitoracao_sistema_eletrico", schema = "gac")
@PrimaryKeyJoinColumns({
		// Joined to the parent by the composite key (cd_empresa, cd_monitoracao).
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao"),
})
@DiscriminatorValue("SEL")
@NamedEntityGraph(name = "MonitoracaoSistemaEletrico.withAll", 
	attributeNodes = {
				@NamedAttributeNode("empresa"),
				@NamedAttributeNode("monitorador"),
				@NamedAttributeNode("rodovia")
		})
@Getter
@Setter
@EqualsAndHashCode(callSuper=true)
@ToString(callSuper=true)
public class MonitoracaoSistemaEletrico extends MonitoracaoSistemaEletricoBase {

	private static final long serialVersionUID = 3317520896148822705L;

	// Status stored beside the two yearly states below and not derived from them.
	@Column(name = "tp_parametro_sistema_eletrico", length = 1)
	private TipoStatusAtendimento parametroSistemaEletrico;

	@Column(name = "tp_estado_sistema_eletrico_ano_1", length = 4)
	private MonitoracaoDesempenho estadoSistemaEletricoAno1;

	@Column(name = "tp_estado_sistema_eletrico_ano_2", length = 4)
	private MonitoracaoDesempenho estadoSistemaEletricoAno2;

	// S, N or N/A, hence three characters.
	@Column(name = "tp_consta_aterramento", length = 3)
	private String constaAterramento;

	// Energy and SPDA measurements use TipoStatusMedicao in three-character columns, while
	// constaAterramento and presencaAnomalias stay plain text.
	@Column(name = "tp_medicao_energia", length = 3)
	private TipoStatusMedicao medicaoEnergia;

	@Column(name = "tp_medicao_spda", length = 3)
	private TipoStatusMedicao medicaoSPDA;

	// Three-character text like constaAterramento; any value that fits is stored as given.
	@Column(name = "tp_presenca_anomalias", length = 3)
	private String presencaAnomalias;

}
