/*
 * Persists a flecha-type pavement monitoring record as a JPA subtype of MonitoracaoPavimento,
 * stored in its own table and joined to the parent row by company and monitoring codes. It holds
 * current TRE and TRI flecha values, their ano1 and ano2 counterparts, a status parameter and a
 * classification indicator. Lombok generates the accessors, equality and toString, which include
 * the parent's state. getFlechaMedia averages the two current values.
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

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

@Entity
@Table(name = "tb_monitoracao_pavimento_flecha_sth", schema = "gac")
@PrimaryKeyJoinColumns({
    // Both key columns must match the parent table's primary key, and the discriminator marks
    // these rows as PAVFLS.
    @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
    @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao")
})
@DiscriminatorValue(value = "PAVFLS")
@NamedEntityGraph(
		name = "MonitoracaoPavimentoFlechaSth.withAll",
		attributeNodes = {@NamedAttributeNode("empresa"), @NamedAttributeNode("monitorador"), @NamedAttributeNode("rodovia")})
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PUBLIC)
public class MonitoracaoPavimentoFlechaSth extends MonitoracaoPavimento implements MonitoracaoPavimentoSth {

	private static final long serialVersionUID = -2718958880478869101L;

	// Precision 10 with scale 2 allows at most eight integer digits and two decimals.
	@Column(name = "vl_flecha_tre", precision = 10, scale = 2)
	BigDecimal flechaTre;

	@Column(name = "vl_flecha_tri", precision = 10, scale = 2)
	BigDecimal flechaTri;

	@Column(name = "tp_parametro_tri_tre", length = 1)
	TipoStatusAtendimento parametroTriTre;

	@Column(name = "ds_indicador_classif_trilha", length = 10)
	String indicadorClassificacaoTrilhaRoda;

	@Column(name = "vl_flecha_tre_ano1", precision = 10, scale = 2)
	BigDecimal flechaTreAno1;

	@Column(name = "vl_flecha_tri_ano1", precision = 10, scale = 2)
	BigDecimal flechaTriAno1;

	@Column(name = "vl_flecha_tre_ano2", precision = 10, scale = 2)
	BigDecimal flechaTreAno2;

	@Column(name = "vl_flecha_tri_ano2", precision = 10, scale = 2)
	BigDecimal flechaTriAno2;

	// A null value counts as zero but still divides by two, so TRE 3.00 with TRI null gives 1.5.
	public double getFlechaMedia() {
		double fleTre = 0;
		double fleTri = 0;

		if (flechaTre != null) {
			fleTre = flechaTre.doubleValue();
		}
		
		if (flechaTri != null) {
			fleTri = flechaTri.doubleValue();
		}
        
		return ((fleTre + fleTri) / 2);
    }
}
