/*
 * Maps one Sinalização Horizontal - Longitudinal monitoring to its own table under the SHL
 * discriminator, joined to the Monitoracao parent by (cd_empresa, cd_monitoracao), with empresa,
 * monitorador and rodovia in the withAll graph. Two record-level status columns come first. Six
 * identical groups of six columns follow, one per marking position, so the class maps 38 fields
 * besides serialVersionUID. Lombok generates accessors, and equals, hashCode and toString take in
 * every group and the parent's fields.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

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
 * Monitoração do tipo Sinalização Horizontal - Longitudinal
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_sinalizacao_horizontal_longitudinal", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "SHL")
@NamedEntityGraph(name = "MonitoracaoSinalizacaoHorizontalLongitudinal.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoSinalizacaoHorizontalLongitudinal extends Monitoracao {

	private static final long serialVersionUID = 5532064718820446317L;

	// These two record-level statuses are separate columns from the per-position retro parameters
	// below, and nothing here links them.
	@Column(name = "tp_parametro_atendimento_bordos_eixos", length = 1)
	private TipoStatusAtendimento parametroAtendimentoBordosEixos;

	// The only column named indicador here; every other status in the class is a parametro column.
	@Column(name = "tp_indicador_classificacao_sinalizacao", length = 1)
	private TipoStatusAtendimento indicadorClassificacaoSinalizacao;

	// Each position (BE, BD, Eixo1 to Eixo4) keeps its minimum, three station readings, their
	// average and its retro parameter, all as measured; nothing here recomputes them.

	@Column(name = "vl_minimo_bordo_esquerdo", precision = 10, scale = 2)
	private BigDecimal minimoBordoEsquerdo;

	// Station readings share precision 10 and scale 2 with the minimum and the average, so each
	// holds up to 99999999.99.
	@Column(name = "vl_resultado_estacao1_be", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao1BE;

	@Column(name = "vl_resultado_estacao2_be", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao2BE;

	@Column(name = "vl_resultado_estacao3_be", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao3BE;

	// The average is not checked against the readings: with stations at 100.00, 120.00 and 140.00,
	// a stored average other than 120.00 would still persist.
	@Column(name = "vl_media_bordo_esquerdo", precision = 10, scale = 2)
	private BigDecimal mediaBordoEsquerdo;

	// The per-position parameter sits beside the numbers it qualifies and is stored as set, not
	// worked out from minimoBordoEsquerdo or mediaBordoEsquerdo.
	@Column(name = "tp_parametro_retro_be", length = 1)
	private TipoStatusAtendimento parametroRetroBE;

	// The right edge repeats the left edge layout, with BD in place of BE in field and column
	// names.
	@Column(name = "vl_minimo_bordo_direito", precision = 10, scale = 2)
	private BigDecimal minimoBordoDireito;

	@Column(name = "vl_resultado_estacao1_bd", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao1BD;

	@Column(name = "vl_resultado_estacao2_bd", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao2BD;

	@Column(name = "vl_resultado_estacao3_bd", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao3BD;

	@Column(name = "vl_media_bordo_direito", precision = 10, scale = 2)
	private BigDecimal mediaBordoDireito;

	@Column(name = "tp_parametro_retro_bd", length = 1)
	private TipoStatusAtendimento parametroRetroBD;

	// Axis groups 1 to 4 repeat the same six columns with the axis number in each name, so one
	// more axis would need six new fields and six new columns.
	@Column(name = "vl_minimo_eixo1", precision = 10, scale = 2)
	private BigDecimal minimoEixo1;

	@Column(name = "vl_resultado_estacao1_eixo1", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao1Eixo1;

	@Column(name = "vl_resultado_estacao2_eixo1", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao2Eixo1;

	@Column(name = "vl_resultado_estacao3_eixo1", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao3Eixo1;

	@Column(name = "vl_media_eixo1", precision = 10, scale = 2)
	private BigDecimal mediaEixo1;

	@Column(name = "tp_parametro_retro_eixo1", length = 1)
	private TipoStatusAtendimento parametroRetroEixo1;

	// Axis 2 group, same layout as axis 1.
	@Column(name = "vl_minimo_eixo2", precision = 10, scale = 2)
	private BigDecimal minimoEixo2;

	@Column(name = "vl_resultado_estacao1_eixo2", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao1Eixo2;

	@Column(name = "vl_resultado_estacao2_eixo2", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao2Eixo2;

	@Column(name = "vl_resultado_estacao3_eixo2", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao3Eixo2;

	@Column(name = "vl_media_eixo2", precision = 10, scale = 2)
	private BigDecimal mediaEixo2;

	@Column(name = "tp_parametro_retro_eixo2", length = 1)
	private TipoStatusAtendimento parametroRetroEixo2;

	// Axis 3 group, same layout.
	@Column(name = "vl_minimo_eixo3", precision = 10, scale = 2)
	private BigDecimal minimoEixo3;

	@Column(name = "vl_resultado_estacao1_eixo3", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao1Eixo3;

	@Column(name = "vl_resultado_estacao2_eixo3", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao2Eixo3;

	@Column(name = "vl_resultado_estacao3_eixo3", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao3Eixo3;

	@Column(name = "vl_media_eixo3", precision = 10, scale = 2)
	private BigDecimal mediaEixo3;

	@Column(name = "tp_parametro_retro_eixo3", length = 1)
	private TipoStatusAtendimento parametroRetroEixo3;

	// Axis 4 group, the last position mapped.
	@Column(name = "vl_minimo_eixo4", precision = 10, scale = 2)
	private BigDecimal minimoEixo4;

	@Column(name = "vl_resultado_estacao1_eixo4", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao1Eixo4;

	@Column(name = "vl_resultado_estacao2_eixo4", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao2Eixo4;

	@Column(name = "vl_resultado_estacao3_eixo4", precision = 10, scale = 2)
	private BigDecimal resultadoEstacao3Eixo4;

	@Column(name = "vl_media_eixo4", precision = 10, scale = 2)
	private BigDecimal mediaEixo4;

	@Column(name = "tp_parametro_retro_eixo4", length = 1)
	private TipoStatusAtendimento parametroRetroEixo4;

}
