/*
 * Maps one Sinalização Vertical monitoring to its own table under the SNV discriminator, joined to
 * the Monitoracao parent by (cd_empresa, cd_monitoracao), with empresa, monitorador and rodovia in
 * the withAll graph. It records the sign's classification and code, and the state of plate and
 * support, each with its own indicator. It also keeps one overall film status and three identical
 * film groups of six columns. Every value is stored as set; nothing in the entity computes an
 * indicator or a parameter from the numbers.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoSinalizacaoVertical;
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

/**
 * Monitoração do tipo Sinalização Vertical
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_sinalizacao_vertical", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "SNV")
@NamedEntityGraph(name = "MonitoracaoSinalizacaoVertical.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoSinalizacaoVertical extends Monitoracao {

	private static final long serialVersionUID = 8826094113594280463L;

	@Column(name = "tp_classificacao_sinalizacao", length = 1)
	private TipoClassificacaoSinalizacaoVertical classificacaoSinalizacao;

	// No length is given, so generated schemas use the JPA default of 255 characters.
	@Column(name = "ds_codigo_placa")
	private String codigoPlaca;

	// Plate and support each pair a MonitoracaoDesempenho state with its own indicador column.
	@Column(name = "tp_estado_chapa", length = 4)
	private MonitoracaoDesempenho estadoChapa;

	@Column(name = "tp_indicador_estado_chapa", length = 1)
	private TipoStatusAtendimento indicadorEstadoChapa;

	@Column(name = "tp_estado_suporte", length = 4)
	private MonitoracaoDesempenho estadoSuporte;

	@Column(name = "tp_indicador_estado_suporte", length = 1)
	private TipoStatusAtendimento indicadorEstadoSuporte;

	// Overall film status, kept apart from the per-film parametroDesempenho and
	// indicadorClassificacao columns below.
	@Column(name = "tp_parametro_atendimento_peliculas", length = 1)
	private TipoStatusAtendimento parametroAtendimentoPeliculas;

	// Three film groups, each with its minimum, expected and measured values and its indicators.

	@Column(name = "vl_minimo_pelicula1", precision = 10, scale = 2)
	private BigDecimal valorMinimoPelicula1;

	// Precision 10 with scale 2 holds values up to 99999999.99, and the same holds for every
	// numeric column in the three groups.
	@Column(name = "vl_resultado_esperado_pelicula1", precision = 10, scale = 2)
	private BigDecimal resultadoEsperadoPelicula1;

	@Column(name = "vl_resultado_pelicula1", precision = 10, scale = 2)
	private BigDecimal resultadoPelicula1;

	// For example, a resultadoPelicula1 of 50.00 against a valorMinimoPelicula1 of 80.00 does not
	// change this field; it keeps whatever status was set.
	@Column(name = "tp_parametro_desempenho_pelicula1", length = 1)
	private TipoStatusAtendimento parametroDesempenhoPelicula1;

	@Column(name = "vl_resultado_esperado_indicador_pelicula1", precision = 10, scale = 2)
	private BigDecimal resultadoEsperadoIndicadorPelicula1;

	@Column(name = "tp_indicador_classificacao_pelicula1", length = 1)
	private TipoStatusAtendimento indicadorClassificacaoPelicula1;

	// Second film group, with the same six columns as the first and 2 in the names.
	@Column(name = "vl_minimo_pelicula2", precision = 10, scale = 2)
	private BigDecimal valorMinimoPelicula2;

	@Column(name = "vl_resultado_esperado_pelicula2", precision = 10, scale = 2)
	private BigDecimal resultadoEsperadoPelicula2;

	@Column(name = "vl_resultado_pelicula2", precision = 10, scale = 2)
	private BigDecimal resultadoPelicula2;

	@Column(name = "tp_parametro_desempenho_pelicula2", length = 1)
	private TipoStatusAtendimento parametroDesempenhoPelicula2;

	@Column(name = "vl_resultado_esperado_indicador_pelicula2", precision = 10, scale = 2)
	private BigDecimal resultadoEsperadoIndicadorPelicula2;

	@Column(name = "tp_indicador_classificacao_pelicula2", length = 1)
	private TipoStatusAtendimento indicadorClassificacaoPelicula2;

	// Third and last film group.
	@Column(name = "vl_minimo_pelicula3", precision = 10, scale = 2)
	private BigDecimal valorMinimoPelicula3;

	@Column(name = "vl_resultado_esperado_pelicula3", precision = 10, scale = 2)
	private BigDecimal resultadoEsperadoPelicula3;

	@Column(name = "vl_resultado_pelicula3", precision = 10, scale = 2)
	private BigDecimal resultadoPelicula3;

	@Column(name = "tp_parametro_desempenho_pelicula3", length = 1)
	private TipoStatusAtendimento parametroDesempenhoPelicula3;

	@Column(name = "vl_resultado_esperado_indicador_pelicula3", precision = 10, scale = 2)
	private BigDecimal resultadoEsperadoIndicadorPelicula3;

	@Column(name = "tp_indicador_classificacao_pelicula3", length = 1)
	private TipoStatusAtendimento indicadorClassificacaoPelicula3;

}
