/*
 * Maps one Sinalização Horizontal - Marcas viárias monitoring to its own table under the SHM
 * discriminator, joined to the Monitoracao parent by (cd_empresa, cd_monitoracao), with empresa,
 * monitorador and rodovia in the withAll graph. It keeps a single minimum, average and status,
 * with none of the per-position groups of the longitudinal entity.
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
 * Monitoração do tipo Sinalização Horizontal - Marcas viárias
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_sinalizacao_horizontal_marca_viaria", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "SHM")
@NamedEntityGraph(name = "MonitoracaoSinalizacaoHorizontalMarcaViaria.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoSinalizacaoHorizontalMarcaViaria extends Monitoracao {

	private static final long serialVersionUID = -7480325961842271903L;

	// Precision 10 with scale 2 holds values up to 99999999.99.
	@Column(name = "vl_minimo_marca", precision = 10, scale = 2)
	private BigDecimal minimoMarca;

	// Stored as given and not derived from readings, since the entity keeps none.
	@Column(name = "vl_media_marca", precision = 10, scale = 2)
	private BigDecimal mediaMarca;

	// Status held apart from the two values above; nothing here compares mediaMarca with
	// minimoMarca.
	@Column(name = "tp_parametro_atendimento_marca", length = 1)
	private TipoStatusAtendimento parametroAtendimentoMarca;

}
