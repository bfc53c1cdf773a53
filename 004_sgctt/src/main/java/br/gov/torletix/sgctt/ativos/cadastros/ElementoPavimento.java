/*
 * Maps the pavement-specific columns of an element to gac.tb_elemento_pavimento, joined to the
 * parent Elemento table by the shared company and element key and tagged with the discriminator
 * value PAV. Lombok equality and toString include the parent's fields. The city is mapped twice on
 * the same column: idCidade is the writable value, while cidade is a lazily loaded read-only
 * association that resolves it.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimento;
import br.gov.torletix.sgctt.core.beans.geral.Cidade;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Detalhes dos {@link Elemento elementos de pavimento}
 * <br>
 * Herda os atributos da classe pai em relação de um-para-um
 * <br>
 * <hr>
 * ESTRUTURA DE DADOS:<br>
 * <br>
 * TABELA: tb_elemento_pavimento<br>
 * EXTENDS: {@link Elemento}<br>
 * <br>
 * <hr>
 *
 * @see Elemento
 */
@Entity
@Table(name = "tb_elemento_pavimento", schema = "gac")
@PrimaryKeyJoinColumns({
		// Each child key column references the parent key column of the same name, so a pavement
		// row shares its identity with one Elemento row.
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") })
@DiscriminatorValue("PAV")
@AllArgsConstructor
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ElementoPavimento extends Elemento {

	private static final long serialVersionUID = 4523604919487403856L;

	@Column(name = "cd_cidade")
	private Integer idCidade;

	@Column(name = "ds_codigo_snv", length = 100)
	private String codigoSnv;

	@Column(name = "ds_versao_snv", length = 50)
	private String versaoSnv;

	@Column(name = "tp_subtipo_pista", length = 1)
	private TipoClassificacaoPista subtipoPista;

	@Column(name = "nu_faixas")
	private Integer numeroFaixas;

	@Column(name = "tp_tipo_pavimento", length = 4)
	private TipoRevestimento tipoPavimento;

	// Precision 10 with scale 7 leaves three integer digits, so values reach 999.9999999, enough
	// for any latitude or longitude in degrees.
	@Column(name = "nu_latitude_km_inicial", precision = 10, scale = 7)
	private BigDecimal latitudeKmInicial;

	@Column(name = "nu_longitude_km_inicial", precision = 10, scale = 7)
	private BigDecimal longitudeKmInicial;

	@Column(name = "nu_latitude_km_final", precision = 10, scale = 7)
	private BigDecimal latitudeKmFinal;

	@Column(name = "nu_longitude_km_final", precision = 10, scale = 7)
	private BigDecimal longitudeKmFinal;

	// With insertable and updatable false, writes go through idCidade only; assigning cidade alone
	// does not change the stored column.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_cidade", referencedColumnName = "cd_cidade", insertable = false, updatable = false)
	private Cidade cidade;

}
