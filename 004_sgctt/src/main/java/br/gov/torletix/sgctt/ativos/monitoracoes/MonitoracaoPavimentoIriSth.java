/*
 * Maps one kind of pavement monitoring as a JPA joined-table subclass of MonitoracaoPavimento. Its
 * extra columns live in gac.tb_monitoracao_pavimento_iri_sth, and each of its rows is joined to
 * the parent row by the shared composite key. Lombok generates the accessors, and its equality and
 * toString also include the superclass state. The named entity graph lets a query fetch the
 * inherited empresa, monitorador and rodovia attributes in the same load.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_monitoracao_pavimento_iri_sth", schema = "gac")
@PrimaryKeyJoinColumns({
	// Both key columns keep the parent's names, so one (cd_empresa, cd_monitoracao) pair
	// identifies the parent row and the subclass row together.
	@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
	@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "PAVIRS")
@NamedEntityGraph(name = "MonitoracaoPavimentoIriSth.withAll"
	, attributeNodes = { @NamedAttributeNode("empresa")
		, @NamedAttributeNode("monitorador")
		, @NamedAttributeNode("rodovia") })
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoPavimentoIriSth extends MonitoracaoPavimento implements MonitoracaoPavimentoSth {
	private static final long serialVersionUID = 8828967651229547691L;

	@Column(name="ds_equipamento", length=80)
    private String equipamento;

	// Precision 10 with scale 2 allows at most eight digits before the point, as in 12345678.90.
	@Column(name="vl_velocidade", precision=10, scale=2)
    private BigDecimal velocidade;

	@Column(name="vl_iri_medio", precision=10, scale=2)
    private BigDecimal iriMedio;
	
	@Column(name="tp_parametro_alvo_iri", precision=10, scale=2)
    private BigDecimal parametroAlvoIri;
	
	@Column(name="tp_parametro_iri", length=1)
    private TipoStatusAtendimento parametroIri;

	@Column(name="vl_iri_interno", precision=10, scale=2)
    private BigDecimal iriInterno;

	@Column(name="vl_iri_externo", precision=10, scale=2)
    private BigDecimal iriExterno;

	@Column(name="vl_iri_medio_ano1", precision=10, scale=2)
    private BigDecimal iriMedioAno1;
	
	@Column(name="vl_iri_medio_ano2", precision=10, scale=2)
    private BigDecimal iriMedioAno2;
}
