/*
 * Adds the building (EDF) columns in gac.tb_monitoracao_edificacao, joined to the base row by
 * company and monitoração code. Saving an instance writes both rows, with tp_tipo_ativo set to
 * EDF. The record has three anomaly counts, service-status answers, two yearly conservation states
 * and one anomaly level for each inspected building item. The withAll graph fetches only empresa,
 * monitorador and rodovia, because this type adds no relation of its own. Equality and toString
 * include the base fields.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.NivelAnomalia;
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
 * Monitoração do tipo Edificações
 *
 */
@Data
@Entity
@Table(name = "tb_monitoracao_edificacao", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue(value = "EDF")
@NamedEntityGraph(name = "MonitoracaoEdificacao.withAll", attributeNodes = { @NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia") })
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MonitoracaoEdificacao extends Monitoracao {

	// Serialization version; changing it makes instances serialized under the old value
	// unreadable.
	private static final long serialVersionUID = 6049381277451390218L;

	// The small, medium and high counts are stored as independent nullable columns; nothing in
	// this class derives them from the per-item anomaly levels below, so keeping them consistent
	// is up to whoever fills them.
	@Column(name = "nu_qtd_anomalias_pequenas")
	private Integer qtdAnomaliasPequenas;

	@Column(name = "nu_qtd_anomalias_medias")
	private Integer qtdAnomaliasMedias;

	@Column(name = "nu_qtd_anomalias_altas")
	private Integer qtdAnomaliasAltas;

	// Service-status answer stored in one character, in the same way as the NBR 9050 parameter
	// below.
	@Column(name = "tp_parametro_edificacao", length = 1)
	private TipoStatusAtendimento parametroEdificacao;

	// Conservation state for each of the two years, as MonitoracaoDesempenho values in columns
	// four characters wide.
	@Column(name = "tp_estado_conservacao_ano_1", length = 4)
	private MonitoracaoDesempenho estadoConservacaoAno1;

	@Column(name = "tp_estado_conservacao_ano_2", length = 4)
	private MonitoracaoDesempenho estadoConservacaoAno2;

	// S, N or N/A.

	@Column(name = "tp_atendimento_nbr9050", length = 3)
	private String atendimentoNBR9050;

	// Kept apart from the S, N or N/A answer above: that field holds the raw answer and this one
	// holds a TipoStatusAtendimento value.
	@Column(name = "tp_parametro_atendimento_nbr9050", length = 1)
	private TipoStatusAtendimento parametroAtendimentoNBR9050;

	// Anomaly level found for each inspected item.

	@Column(name = "tp_anomalia_fundacoes_estruturas", length = 3)
	private NivelAnomalia anomaliaFundacoesEstruturas;

	// Every anomaly field from here on maps a NivelAnomalia to its own three-character column. A
	// null value writes NULL, and adding a new item means adding both a field and a column of the
	// same width.
	@Column(name = "tp_anomalia_revestimento_piso", length = 3)
	private NivelAnomalia anomaliaRevestimentoPiso;

	@Column(name = "tp_anomalia_revestimento_azulejo", length = 3)
	private NivelAnomalia anomaliaRevestimentoAzulejo;

	@Column(name = "tp_anomalia_calcada", length = 3)
	private NivelAnomalia anomaliaCalcada;

	@Column(name = "tp_anomalia_parede_externa", length = 3)
	private NivelAnomalia anomaliaParedeExterna;

	@Column(name = "tp_anomalia_parede_interna", length = 3)
	private NivelAnomalia anomaliaParedeInterna;

	@Column(name = "tp_anomalia_estrutura_metalica", length = 3)
	private NivelAnomalia anomaliaEstruturaMetalica;

	@Column(name = "tp_anomalia_cobertura_forro", length = 3)
	private NivelAnomalia anomaliaCoberturaForro;

	@Column(name = "tp_anomalia_climatizacao", length = 3)
	private NivelAnomalia anomaliaClimatizacao;

	@Column(name = "tp_anomalia_portas", length = 3)
	private NivelAnomalia anomaliaPortas;

	@Column(name = "tp_anomalia_janelas", length = 3)
	private NivelAnomalia anomaliaJanelas;

	@Column(name = "tp_anomalia_iluminacao", length = 3)
	private NivelAnomalia anomaliaIluminacao;

	@Column(name = "tp_anomalia_instalacao_eletrica", length = 3)
	private NivelAnomalia anomaliaInstalacaoEletrica;

	@Column(name = "tp_anomalia_instalacao_hidrossanitaria_pia", length = 3)
	private NivelAnomalia anomaliaInstalacaoHidrossanitariaPia;

	@Column(name = "tp_anomalia_instalacao_hidrossanitaria_vaso", length = 3)
	private NivelAnomalia anomaliaInstalacaoHidrossanitariaVaso;

	@Column(name = "tp_anomalia_instalacao_hidrossanitaria_torneira", length = 3)
	private NivelAnomalia anomaliaInstalacaoHidrossanitariaTorneira;

	@Column(name = "tp_anomalia_paisagismo", length = 3)
	private NivelAnomalia anomaliaPaisagismo;

	// The column name spells caixa dagua without the apostrophe, and the field follows it.
	@Column(name = "tp_anomalia_caixa_dagua", length = 3)
	private NivelAnomalia anomaliaCaixaDagua;

	@Column(name = "tp_anomalia_instalacao_telefonia", length = 3)
	private NivelAnomalia anomaliaInstalacaoTelefonia;

	@Column(name = "tp_anomalia_pintura_externa", length = 3)
	private NivelAnomalia anomaliaPinturaExterna;

	@Column(name = "tp_anomalia_pintura_interna", length = 3)
	private NivelAnomalia anomaliaPinturaInterna;

	@Column(name = "tp_anomalia_spda", length = 3)
	private NivelAnomalia anomaliaSpda;

	@Column(name = "tp_anomalia_cercas_alambrados", length = 3)
	private NivelAnomalia anomaliaCercasAlambrados;

	// Last item of the anomaly list. A new item appended after it is still covered by equals,
	// hashCode and toString, since Lombok includes every non-static field.
	@Column(name = "tp_anomalia_utilidades", length = 3)
	private NivelAnomalia anomaliaUtilidades;

}
