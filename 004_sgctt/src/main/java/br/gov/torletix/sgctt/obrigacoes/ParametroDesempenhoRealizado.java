/*
 * JPA entity for rows of ctr.tb_parametro_desempenho_realizado, each recording a status for one
 * company, performance parameter, contract item and concession year. Two lazy associations reuse
 * the same foreign-key columns as read-only links to ParametroDesempenho and EstruturaContrato.
 */
package br.gov.torletix.sgctt.obrigacoes;

import br.gov.torletix.sgctt.geral.EstruturaContrato;
import br.gov.torletix.sgctt.geral.ParametroDesempenho;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_parametro_desempenho_realizado", schema = "ctr")
public class ParametroDesempenhoRealizado implements Serializable {

	@Serial
	private static final long serialVersionUID = -851191065394177785L;

	/**
	 * No generator is declared, so the caller must assign the id before persisting.
	 */
	@Id
	@Column(name = "cd_parametro_realizado", nullable = false)
	private Integer id;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "cd_parametro", nullable = false)
	private Integer idParametro;
	
	@Column(name = "cd_item_contrato", nullable = false)
	private Integer idItemContrato;
	
	@Column(name = "tp_tipo_ativo", length = 3)
	private String tipoAtivo;
	
	@Column(name = "nu_ano_concessao", nullable = false)
	private Integer anoConcessao;

	@Column(name = "tp_status_atendimento", length = 1, nullable = false)
	private String status;

	/**
	 * cd_parametro is written only through idParametro, and insertable/updatable false keeps this
	 * mapping read-only, since Hibernate rejects two writable mappings of one column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_parametro", referencedColumnName = "cd_parametro", insertable = false, updatable = false)
	private ParametroDesempenho parametro;

	/**
	 * Joins on cd_empresa and cd_item_contrato against EstruturaContrato's cd_estrutura_per, so to
	 * change the link set idEmpresa and idItemContrato rather than item.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
	    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
	    @JoinColumn(name = "cd_item_contrato", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false)
	})
	private EstruturaContrato item;
}
