/*
 * Maps one Sinalização Horizontal - Tachas/Tachões monitoring to its own table under the SHT
 * discriminator, joined to the Monitoracao parent by (cd_empresa, cd_monitoracao), with empresa,
 * monitorador and rodovia in the withAll graph. One overall status comes first. Five position
 * groups follow: left edge, right edge and axes 1 to 3, each with four text readings and a status.
 * Unlike the longitudinal entity, there is no fourth axis.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Monitoração do tipo Sinalização Horizontal - Tachas/Tachões
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_sinalizacao_horizontal_tacha_tachao", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "SHT")
@NamedEntityGraph(name = "MonitoracaoSinalizacaoHorizontalTachaTachao.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoSinalizacaoHorizontalTachaTachao extends Monitoracao {

	private static final long serialVersionUID = -3901457226640183552L;

	// Overall status, a separate column from the five per-position statuses below.
	@Column(name = "tp_parametro_desempenho_tacha", length = 1)
	private TipoStatusAtendimento parametroDesempenhoTacha;

	// Appearance, body, lens and fixation readings are stored as coded by the importer (e.g. B,
	// R, U), or as the spreadsheet text when it matches no code.

	@Column(name = "ds_aparencia_bordo_esquerdo", length = 20)
	private String aparenciaBordoEsquerdo;

	// Each reading column holds at most 20 characters, which also bounds any free text kept when a
	// value matches no code.
	@Column(name = "ds_corpo_bordo_esquerdo", length = 20)
	private String corpoBordoEsquerdo;

	@Column(name = "ds_lente_bordo_esquerdo", length = 20)
	private String lenteBordoEsquerdo;

	@Column(name = "ds_fixacao_bordo_esquerdo", length = 20)
	private String fixacaoBordoEsquerdo;

	// Stored as set, not computed from the four readings above it.
	@Column(name = "tp_parametro_desempenho_be", length = 1)
	private TipoStatusAtendimento parametroDesempenhoBE;

	// Right edge group, with the same four readings and status as the left edge.
	@Column(name = "ds_aparencia_bordo_direito", length = 20)
	private String aparenciaBordoDireito;

	@Column(name = "ds_corpo_bordo_direito", length = 20)
	private String corpoBordoDireito;

	@Column(name = "ds_lente_bordo_direito", length = 20)
	private String lenteBordoDireito;

	@Column(name = "ds_fixacao_bordo_direito", length = 20)
	private String fixacaoBordoDireito;

	@Column(name = "tp_parametro_desempenho_bd", length = 1)
	private TipoStatusAtendimento parametroDesempenhoBD;

	// Axis groups repeat the edge layout, with the axis number in each name.
	@Column(name = "ds_aparencia_eixo1", length = 20)
	private String aparenciaEixo1;

	@Column(name = "ds_corpo_eixo1", length = 20)
	private String corpoEixo1;

	@Column(name = "ds_lente_eixo1", length = 20)
	private String lenteEixo1;

	@Column(name = "ds_fixacao_eixo1", length = 20)
	private String fixacaoEixo1;

	@Column(name = "tp_parametro_desempenho_eixo1", length = 1)
	private TipoStatusAtendimento parametroDesempenhoEixo1;

	// Axis 2 group.
	@Column(name = "ds_aparencia_eixo2", length = 20)
	private String aparenciaEixo2;

	@Column(name = "ds_corpo_eixo2", length = 20)
	private String corpoEixo2;

	@Column(name = "ds_lente_eixo2", length = 20)
	private String lenteEixo2;

	@Column(name = "ds_fixacao_eixo2", length = 20)
	private String fixacaoEixo2;

	@Column(name = "tp_parametro_desempenho_eixo2", length = 1)
	private TipoStatusAtendimento parametroDesempenhoEixo2;

	// Axis 3 group, the last one mapped here.
	@Column(name = "ds_aparencia_eixo3", length = 20)
	private String aparenciaEixo3;

	@Column(name = "ds_corpo_eixo3", length = 20)
	private String corpoEixo3;

	@Column(name = "ds_lente_eixo3", length = 20)
	private String lenteEixo3;

	@Column(name = "ds_fixacao_eixo3", length = 20)
	private String fixacaoEixo3;

	@Column(name = "tp_parametro_desempenho_eixo3", length = 1)
	private TipoStatusAtendimento parametroDesempenhoEixo3;

}
