/*
 * JPA subclass entity of MonitoracaoPavimento that also implements MonitoracaoPavimentoSth,
 * storing its columns in gac.tb_monitoracao_pavimento_degrau_acost_sth. It carries the same four
 * fields as MonitoracaoPavimentoDegrauAcostamento plus two further integer step values, degrauAno1
 * and degrauAno2, each in a nullable column. Rows whose parent discriminator holds PAVDAS load as
 * this type, and the withAll entity graph fetches empresa, monitorador and rodovia together when a
 * query requests it.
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

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality and hashing cover the parent's fields plus all six fields declared here, so changing
 * any of them, degrauAno1 or degrauAno2 included, after the entity is put into a hash-based set
 * breaks lookups in that set.
 */
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "tb_monitoracao_pavimento_degrau_acost_sth", schema = "gac")
@PrimaryKeyJoinColumns({
		// Both columns are needed because the parent key spans cd_empresa and cd_monitoracao
		// together; the child row shares that pair as its own key.
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue("PAVDAS")
@NamedEntityGraph(name = "MonitoracaoPavimentoDegrauAcostamentoSth.withAll", attributeNodes = {
		@NamedAttributeNode(value = "empresa"),
		@NamedAttributeNode(value = "monitorador"),
		@NamedAttributeNode(value = "rodovia") })
public class MonitoracaoPavimentoDegrauAcostamentoSth extends MonitoracaoPavimento
		implements MonitoracaoPavimentoSth {

	private static final long serialVersionUID = -8537583116801244748L;

	/**
	 * <b>Getter para o atributo faixaDireita</b>.
	 * 
	 * @return faixaDireita
	 */
	@Column(name = "tp_faixa_direita")
	@Getter
	@Setter
	private Integer faixaDireita;

	/**
	 * <b>Getter para o atributo faixaEsquerda</b>.
	 * 
	 * @return faixaEsquerda
	 */
	@Column(name = "tp_faixa_esquerda")
	@Getter
	@Setter
	private Integer faixaEsquerda;

	/**
	 * <b>Getter para o atributo degrau</b>.
	 * 
	 * @return degrau
	 */
	@Column(name = "vl_degrau")
	@Getter
	@Setter
	private Integer degrau;

	/**
	 * <b>Getter para o atributo parametro degrau</b>.
	 * 
	 * @return parametro degrau
	 */
	@Column(name = "tp_parametro_degrau", length = 1)
	@Getter
	@Setter
	private TipoStatusAtendimento parametroDegrau;

	/**
	 * <b>Getter para o atributo degrauAno1</b>.
	 * 
	 * @return degrauAno1
	 */
	@Column(name = "vl_degrau_ano1")
	@Getter
	@Setter
	private Integer degrauAno1;

	/**
	 * <b>Getter para o atributo degrauAno2</b>.
	 * 
	 * @return degrauAno2
	 */
	@Column(name = "vl_degrau_ano2")
	@Getter
	@Setter
	private Integer degrauAno2;

}
