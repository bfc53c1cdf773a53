/*
 * Maps another subtype of MonitoracaoPavimento as a JPA joined-table entity in
 * gac.tb_monitoracao_pavimento_trinca. Each row is keyed by the same composite pair (cd_empresa,
 * cd_monitoracao) as its parent row. Lombok supplies the accessors, and its equality and toString
 * include inherited fields. The named entity graph lets a query load the inherited empresa,
 * monitorador and rodovia attributes together.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_monitoracao_pavimento_trinca", schema = "gac")
@PrimaryKeyJoinColumns({
	@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
	@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "PAVTRI")
@NamedEntityGraph(name = "MonitoracaoPavimentoTrinca.withAll"
	, attributeNodes = { @NamedAttributeNode("empresa")
		, @NamedAttributeNode("monitorador")
		, @NamedAttributeNode("rodovia") })
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoPavimentoTrinca extends MonitoracaoPavimento {
	private static final long serialVersionUID = 4212074898814803770L;
	
	@Column(name="vl_area_trincada", precision=10, scale=2)
    private BigDecimal areaTrincada;
	
	@Column(name="vl_area_total_segmento", precision=10, scale=2)
    private BigDecimal areaTotalSegmento;

	// All six decimal columns share precision 10 and scale 2, so values keep two decimal places
	// with up to eight integer digits.
	@Column(name="vl_percentual_trincado", precision=10, scale=2)
    private BigDecimal percentualTrincado;
	
	@Column(name="vl_percentual_fc2", precision=10, scale=2)
    private BigDecimal percentualFc2;
	
	@Column(name="vl_percentual_fc3", precision=10, scale=2)
    private BigDecimal percentualFc3;
	
	@Column(name="vl_percentual_fc2_fc3", precision=10, scale=2)
    private BigDecimal percentualFc2Fc3;
}
