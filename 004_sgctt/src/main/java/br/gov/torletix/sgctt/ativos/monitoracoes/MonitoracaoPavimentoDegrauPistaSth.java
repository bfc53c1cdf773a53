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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Rows live in their own table and join the parent row on both cd_empresa and cd_monitoracao. Rows
 * with discriminator PAVDPS load as this class. Equality and hashing also use the inherited
 * fields. The withAll graph fetches empresa, monitorador and rodovia together.
 */
@Getter
@ToString(callSuper = true)
@Setter
@Entity
@Table(name = "tb_monitoracao_pavimento_degrau_pista_sth", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue("PAVDPS")
@EqualsAndHashCode(callSuper = true)
@NamedEntityGraph(name = "MonitoracaoPavimentoDegrauPistaSth.withAll", attributeNodes = {
		@NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"),
		@NamedAttributeNode("rodovia") })
public class MonitoracaoPavimentoDegrauPistaSth extends MonitoracaoPavimento implements MonitoracaoPavimentoSth {
	// Changing this value makes instances serialized earlier fail to deserialize.
	private static final long serialVersionUID = 82771588024451213L;

	/**
	 * Distribui a contagem de pontos por faixas de valores de degrau faixa direita
	 */
	@Column(name = "tp_faixa_direita")
	private Integer faixaDireita;

	/**
	 * Distribui a contagem de pontos por faixas de valores de degrau faixa
	 * esquerda
	 */
	@Column(name = "tp_faixa_esquerda")
	private Integer faixaEsquerda;

	/** Informa o valor do degrau(em mm) */
	@Column(name = "vl_degrau")
	private Integer degrau;

	/** Informa o resultado do Degrau */
	@Column(name = "tp_parametro_degrau", length = 1)
	private TipoStatusAtendimento parametroDegrau;

	/** Informa o resultado do Degrau (em mm)(Medição anterior) */
	@Column(name = "vl_degrau_ano1")
	private Integer degrauAno1;

	/** Informa o resultado do Degrau (em mm)(Medição anterior + 1) */
	@Column(name = "vl_degrau_ano2")
	private Integer degrauAno2;

}
