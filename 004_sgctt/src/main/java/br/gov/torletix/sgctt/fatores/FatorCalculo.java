/*
 * JPA entity holding one calculated factor total for a company and concession year in
 * ctr.tb_fator_calculo. Lombok generates its accessors, equals and hashCode.
 */
package br.gov.torletix.sgctt.fatores;

import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@Table(name = "tb_fator_calculo", schema = "ctr")
@Entity
public class FatorCalculo {
	/**
	 * The id is taken from the row of geral.tb_seq_table keyed by "tb_fator_calculo.cd_fator".
	 * With allocationSize 1, each new id updates that counter once instead of reserving a block.
	 */
	@Id
	@TableGenerator(
			name = "fatorCalcSeq",
			schema = "geral",
			table = "tb_seq_table",
			pkColumnName = "cd_sequencia",
			pkColumnValue = "tb_fator_calculo.cd_fator",
			valueColumnName = "nu_sequencia",
			initialValue = 1,
			allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "fatorCalcSeq")
	@Column(name = "cd_fator", nullable = false)
	private Integer id;

	@Column(name = "tp_tipo_fator", length = 1)
	private TipoFator tipoFator;
	
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "nu_ano_concessao", nullable = false)
	private Integer anoConcessao;
	
	@Column(name = "dt_calculo")
	private LocalDateTime dataCalculo;
	
	/**
	 * Six decimal places, the same scale as FatorCalculoItem.fator.
	 */
	@Column(name = "vl_fator_total", precision = 12, scale = 6)
	private BigDecimal total;

}
