/*
 * Persists an ICP pavement monitoring as a subclass row with the discriminator PAVICP. The row is
 * joined to its parent monitoring by the company and monitoring codes. Besides the index values
 * and the concept, the monitoring owns a set of defect rows that are saved and deleted along with
 * it. The named entity graph lets a query load company, monitor, highway and defects eagerly
 * instead of on first access.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.OneToMany;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Monitoração de pavimento do tipo ICP (Índice de Condição do Pavimento)
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "tb_monitoracao_pavimento_icp", schema = "gac")
@PrimaryKeyJoinColumns({
		// Both key columns also reference the same-named parent columns, so each row here shares
		// its composite key with exactly one parent monitoring row.
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "PAVICP")
@NamedEntityGraph(name = "MonitoracaoPavimentoIcp.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia"), @NamedAttributeNode("defeitos") })
public class MonitoracaoPavimentoIcp extends MonitoracaoPavimento {

	private static final long serialVersionUID = 286390801057558478L;

	@Column(name = "nu_amostras_icp")
	private Integer numeroAmostras;

	@Column(name = "ds_referencia_icp", length = 80)
	private String referencia;

	@Column(name = "vl_icp", precision = 10, scale = 2)
	private BigDecimal icp;

	// Like icp and icpAno2, this holds ten digits with two after the point, so the largest
	// storable value is 99999999.99.
	@Column(name = "vl_icp_ano_1", precision = 10, scale = 2)
	private BigDecimal icpAno1;

	@Column(name = "vl_icp_ano_2", precision = 10, scale = 2)
	private BigDecimal icpAno2;
	
	@Column(name = "vl_resultado_esperado", precision = 10, scale = 2)
	private BigDecimal resultadoEsperado;

	@Column(name = "ds_conceito", length = 50)
	private String conceito;

	@Column(name = "tp_parametro_icp", length = 1)
	private TipoStatusAtendimento parametroIcp;

	@Column(name = "nu_placas_avaliadas")
	private Integer placasAvaliadas;

	// This set is kept out of toString and equality so that printing a monitoring neither loads
	// the lazy set nor loops back through each defect. Because the field is final, Lombok
	// generates no setter, so callers edit the set returned by the getter. A removed defect is
	// deleted, and an added one is saved with the monitoring, but only if its monitoracao points
	// here.
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@JsonManagedReference
	@JsonProperty(access = JsonProperty.Access.AUTO)
	@OneToMany(mappedBy = "monitoracao", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.LAZY)
	private final Set<MonitoracaoPavimentoIcpDefeito> defeitos = new HashSet<>();
	
}
