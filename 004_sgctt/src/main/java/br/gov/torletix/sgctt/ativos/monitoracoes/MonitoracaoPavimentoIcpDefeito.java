/*
 * Maps one defect found in an ICP pavement monitoring, with its type, severity and count, to a row
 * tied to its parent by the company and monitoring codes.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.TipoDefeito;
import br.gov.torletix.sgctt.ativos.enums.TipoGravidadeIcp;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Entidade que representa um defeito de Monitoração de pavimento do tipo ICP
 * (Índice de Condição do Pavimento)
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Entity
@Table(name = "tb_monitoracao_pavimento_icp_defeito", schema = "gac")
public class MonitoracaoPavimentoIcpDefeito implements Serializable {

	private static final long serialVersionUID = 5912653161683303022L;

	/**
	 * Ids come from the geral.tb_seq_table row whose cd_sequencia names this column. Because
	 * allocationSize is 1, each insert reads and advances nu_sequencia once, starting from 1.
	 */
	@SuppressWarnings("deprecation")
	@Id
	@TableGenerator(name = "monitoracaoPavimentoIcpDefeitoSeq", table = "tb_seq_table", schema = "geral", pkColumnName = "cd_sequencia", pkColumnValue = "tb_monitoracao_pavimento_icp_defeito.cd_defeito", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "monitoracaoPavimentoIcpDefeitoSeq")
	@Column(name = "cd_defeito", nullable = false)
	private Integer id;

	@Column(name = "ds_tipo_defeito", precision = 10, scale = 2)
	private TipoDefeito tipoDefeito;

	@Column(name = "tp_gravidade", length = 1)
	private TipoGravidadeIcp gravidade;
	
	@Column(name = "nu_defeito", precision = 10, scale = 2)
	private Integer quantidade;

	/**
	 * This side writes the foreign key, because the parent's collection is mappedBy this field.
	 * The link is stored only when monitoracao is set, and optional=false rejects a defect with no
	 * parent. Since the parent is excluded, equality compares only id, type, severity and
	 * quantity. As a result, two unsaved defects with equal values collapse into one entry in the
	 * parent's HashSet.
	 */
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	@JsonBackReference
	@ManyToOne(fetch = FetchType.LAZY, optional = false)
	@JoinColumns({
			@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
			@JoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
	private MonitoracaoPavimentoIcp monitoracao;

}
