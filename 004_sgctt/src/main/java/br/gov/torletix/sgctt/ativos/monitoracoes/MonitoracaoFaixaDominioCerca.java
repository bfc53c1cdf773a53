/*
 * Maps one Faixa de Domínio - Cercas monitoring to gac.tb_monitoracao_faixa_dominio_cerca. Each
 * row joins one-to-one to its Monitoracao parent row through the composite key (cd_empresa,
 * cd_monitoracao). The provider builds this subclass when the parent's discriminator holds FDC,
 * and the withAll graph loads empresa, monitorador and rodovia with it. Lombok writes the
 * accessors, and equals, hashCode and toString also take in the parent's fields.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoCondicaoAceiro;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Monitoração do tipo Faixa de Domínio - Cercas
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_faixa_dominio_cerca", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "FDC")
@NamedEntityGraph(name = "MonitoracaoFaixaDominioCerca.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoFaixaDominioCerca extends Monitoracao {

	// Fixed so that serialized instances stay readable after recompiling, as long as the fields
	// stay compatible.
	private static final long serialVersionUID = 2874410953362081567L;

	@Column(name = "tp_parametro_cerca", length = 1)
	private TipoStatusAtendimento parametroCerca;

	// Ano1 and Ano2 are separate columns of the same enum, and nothing here derives one from the
	// other or from parametroCerca.
	@Column(name = "tp_identificacao_cerca_ano_1", length = 4)
	private MonitoracaoDesempenho identificacaoCercaAno1;

	@Column(name = "tp_identificacao_cerca_ano_2", length = 4)
	private MonitoracaoDesempenho identificacaoCercaAno2;

	@Column(name = "tp_condicao_aceiro", length = 1)
	private TipoCondicaoAceiro condicaoAceiro;

	// S, N or N/A.

	@Column(name = "tp_no_canteiro_central", length = 3)
	private String noCanteiroCentral;

}
