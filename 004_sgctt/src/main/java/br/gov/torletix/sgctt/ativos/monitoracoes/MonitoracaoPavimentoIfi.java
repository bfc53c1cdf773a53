/*
 * Persists an IFI pavement monitoring as a row of tb_monitoracao_pavimento_fwd_ifi with the
 * discriminator PAVIFI. The row is joined to its parent monitoring by the company and monitoring
 * codes. It adds only the IFI value and its TipoStatusAtendimento parameter. Because it has no
 * child collection, its entity graph eagerly loads only company, monitor and highway.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Monitoração de pavimento do tipo IFI
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "tb_monitoracao_pavimento_fwd_ifi", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "PAVIFI")
@NamedEntityGraph(name = "MonitoracaoPavimentoIfi.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
public class MonitoracaoPavimentoIfi extends MonitoracaoPavimento {

	private static final long serialVersionUID = 7700990380567629976L;

	// This column holds ten digits with two after the point, so the largest IFI it can store is
	// 99999999.99.
	@Column(name = "vl_ifi", precision = 10, scale = 2)
	private BigDecimal ifi;

	@Column(name = "tp_parametro_ifi", precision = 10, scale = 2)
	private TipoStatusAtendimento parametroIfi;
}
