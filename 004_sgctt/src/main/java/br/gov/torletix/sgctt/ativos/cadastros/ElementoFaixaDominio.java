package br.gov.torletix.sgctt.ativos.cadastros;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/*
 * Entity Elemento Faixa de Dominio
 */
@Entity
@Table(name = "tb_elemento_faixa_dominio", schema = "gac")
@PrimaryKeyJoinColumns(value = { @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"), @PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") })
@DiscriminatorValue("FDD")
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ElementoFaixaDominio extends Elemento {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 3584537205470396478L;

	/**
	 * Largura da Faixa de Dominio.
	 */
	@Column(name = "vl_largura_faixa_dominio", precision = 10, scale = 3)
	private BigDecimal larguraFaixaDominio;

	/**
	 * Largura da faixa nao edificavel.
	 */
	@Column(name = "vl_largura_faixa_nao_edificavel", precision = 10, scale = 3)
	private BigDecimal larguraFaixaNaoEdificavel;

}
