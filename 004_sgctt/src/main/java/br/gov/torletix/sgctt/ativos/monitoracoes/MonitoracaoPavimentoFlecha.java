/*
 * JPA entity for a pavement flecha measurement, stored in gac.tb_monitoracao_pavimento_flecha and
 * joined to its MonitoracaoPavimento parent by cd_empresa and cd_monitoracao under discriminator
 * PAVFLE. Besides the two decimal readings and the TRI/TRE status, it exposes their average
 * through getFlechaMedia.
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

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString(callSuper = true)
@Setter
@Entity
@Table(name = "tb_monitoracao_pavimento_flecha", schema = "gac")
@PrimaryKeyJoinColumns({ @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao") })
@DiscriminatorValue("PAVFLE")
@EqualsAndHashCode(callSuper = true)
@NamedEntityGraph(name = "MonitoracaoPavimentoFlecha.withAll", attributeNodes = {
		@NamedAttributeNode("empresa"),
		@NamedAttributeNode("monitorador"),
		@NamedAttributeNode("rodovia") })
public class MonitoracaoPavimentoFlecha extends MonitoracaoPavimento {
	private static final long serialVersionUID = 11923602676568901L;

	/** Informa o valor da flecha TRE */
	@Column(name = "vl_flecha_tre", precision = 10, scale = 2)
	private BigDecimal flechaTre;

	/** Informa o valor da flecha TRI */
	@Column(name = "vl_flecha_tri", precision = 10, scale = 2)
	private BigDecimal flechaTri;

	/** Informa o resultado da relação TRI/TRE */
	@Column(name = "tp_parametro_tri_tre", length = 1)
	private TipoStatusAtendimento parametroTriTre;

	/** Média das flechas TRE e TRI; valores ausentes contam como zero. */
	public double getFlechaMedia() {

		// Both readings start at zero, so a null column adds nothing to the sum instead of
		// throwing.
		double fleTre = 0.0;
		double fleTri = 0.0;

		// doubleValue turns the two-decimal BigDecimal into binary floating point, so the average
		// can carry tiny rounding error.
		if (this.flechaTre != null)
			fleTre = this.flechaTre.doubleValue();

		if (this.flechaTri != null)
			fleTri = this.flechaTri.doubleValue();

		// The divisor is always 2, even when a reading is missing: TRE 3.50 and TRI null give (3.5
		// + 0) / 2 = 1.75, and both null give 0.0.
		return (fleTre + fleTri) / 2;
	}

}
