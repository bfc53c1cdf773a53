/*
 * JPA entity for a pavement exudation measurement, a subtype of MonitoracaoPavimento. Its own
 * columns live in gac.tb_monitoracao_pavimento_exsudacao and join the parent row through the
 * shared key pair cd_empresa and cd_monitoracao. Lombok generates getters, setters, toString and
 * equals/hashCode, and the last two also include the superclass state. Rows of this subtype are
 * told apart by the discriminator PAVEXS.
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
 * The withAll entity graph lets a query load empresa, monitorador and rodovia in one fetch; this
 * class declares none of them, so they come from the superclass mapping.
 */
@Getter
@ToString(callSuper = true)
@Setter
@Entity
@Table(name = "tb_monitoracao_pavimento_exsudacao", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue("PAVEXS")
@EqualsAndHashCode(callSuper = true)
@NamedEntityGraph(name = "MonitoracaoPavimentoExsudacao.withAll", attributeNodes = {
		@NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"),
		@NamedAttributeNode("rodovia") })
public class MonitoracaoPavimentoExsudacao extends MonitoracaoPavimento {
	// Changing this value makes instances serialized under the current value fail to deserialize.
	private static final long serialVersionUID = -6647850347899160819L;

	/** Informa a area exsudada */
	@Column(name = "vl_area_exsudada", precision = 10, scale = 2)
	private BigDecimal areaExsudada;

	/** Informa a quantidade de pontos considerados na medição de exsudação. */
	@Column(name = "nu_pontos")
	private Integer pontos;

	/** Informa o resultado da exsudação */
	@Column(name = "tp_parametro_exsudacao", length = 1)
	private TipoStatusAtendimento parametroExsudacao;

	/** Informa o resultado da exsudacao (Medição anterior) */
	@Column(name = "vl_resultado_exsudacao_ano1")
	private BigDecimal exsudacaoAno1;

	/** Informa o resultado da exsudacao (Medição anterior + 1) */
	@Column(name = "vl_resultado_exsudacao_ano2")
	private BigDecimal exsudacaoAno2;

}
