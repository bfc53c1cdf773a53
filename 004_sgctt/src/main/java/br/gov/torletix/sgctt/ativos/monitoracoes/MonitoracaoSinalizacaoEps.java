/*
 * Maps one Sinalização EPS monitoring to its own table under the EPS discriminator, joined to the
 * Monitoracao parent by (cd_empresa, cd_monitoracao), with the withAll graph loading empresa,
 * monitorador and rodovia. It holds one general status. For anchoring and for reflectors it pairs
 * a MonitoracaoDesempenho state with its own TipoStatusAtendimento parameter.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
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
 * Monitoração do tipo Sinalização EPS (elementos de proteção e segurança)
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_sinalizacao_eps", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "EPS")
@NamedEntityGraph(name = "MonitoracaoSinalizacaoEps.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoSinalizacaoEps extends Monitoracao {

	private static final long serialVersionUID = -1297735050268716430L;

	@Column(name = "tp_parametro_estado_geral", length = 1)
	private TipoStatusAtendimento parametroEstadoGeral;

	// The state and its parameter are two separate columns; the entity stores both and derives
	// neither from the other.
	@Column(name = "tp_estado_ancoragem", length = 4)
	private MonitoracaoDesempenho estadoAncoragemEps;

	@Column(name = "tp_parametro_ancoragem", length = 1)
	private TipoStatusAtendimento parametroAncoragemEps;

	// Lombok names the accessors from the field as written, so they are getEstadoRefletoresEPS and
	// setEstadoRefletoresEPS, unlike the Eps spelling of the fields around it.
	@Column(name = "tp_estado_refletores", length = 4)
	private MonitoracaoDesempenho estadoRefletoresEPS;

	@Column(name = "tp_parametro_refletores", length = 1)
	private TipoStatusAtendimento parametroRefletoresEps;

}
