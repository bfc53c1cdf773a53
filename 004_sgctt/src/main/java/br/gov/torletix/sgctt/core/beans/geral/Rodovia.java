/*
 * JPA entity for a road segment in geral.tb_rodovia, holding its name, code, start and end
 * kilometres, length, coordinates, class, direction and who created or last changed it and when.
 * Lombok's @Data generates the accessors and the equals, hashCode and toString methods. The
 * company link reads the same cd_empresa column that idEmpresa writes. Two computed read-only JSON
 * properties add a direction flag and a display label built from the description, state and
 * kilometre range.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(schema = "geral", name = "tb_rodovia")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rodovia implements Serializable {

	private static final long serialVersionUID = 1434225663384668654L;

	/**
	 * Ids come from the row keyed "tb_rodovia.cd_rodovia" in geral.tb_seq_table. With
	 * allocationSize 1, each insert takes the next value of that counter and keeps no block of ids
	 * in memory.
	 */
	@Id
	@Column(name = "cd_rodovia")
	@TableGenerator(name = "rdvSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_rodovia.cd_rodovia", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "rdvSeq")
	private Integer id;

	@Column(name = "ds_nome", length = 255, nullable = false)
	private String nome;

	@Column(name = "ds_rodovia", length = 50, nullable = false)
	private String descricao;

	@Column(name = "nu_km_inicial", precision = 10, scale = 3)
	private BigDecimal kmInicial;

	@Column(name = "nu_km_final", precision = 10, scale = 3)
	private BigDecimal kmFinal;

	@Column(name = "nu_km_extensao", precision = 10, scale = 3)
	private BigDecimal extensao;

	@Column(name = "nu_km_equivalente", precision = 10, scale = 3)
	private BigDecimal kmEquivalente;

	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;

	@Column(name = "sg_uf", length = 2)
	private String uf;

	@Column(name = "cg_latitude_inicial", precision = 10, scale = 6)
	private BigDecimal latitudeInicial;

	@Column(name = "cg_latitude_final", precision = 10, scale = 6)
	private BigDecimal latitudeFinal;

	@Column(name = "cg_longitude_inicial", precision = 10, scale = 6)
	private BigDecimal longitudeInicial;

	@Column(name = "cg_longitude_final", precision = 10, scale = 6)
	private BigDecimal longitudeFinal;

	@Column(name = "tp_sentido", length = 20)
	private String sentido;

	@Column(name = "nu_codigo_rodovia")
	private Integer codigoRodovia;

	@Column(name = "tp_classe_rodovia", length = 5)
	private TipoClasseRodovia classeRodovia;

	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;

	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	/**
	 * Because insertable and updatable are false, only idEmpresa writes cd_empresa. Leaving this
	 * lazy link out of JSON, equals, hashCode and toString keeps those from loading the company.
	 */
	@JsonIgnore
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	private Empresa empresa;

	/**
	 * Returns true when the start kilometre is lower than or equal to the end, so a segment of
	 * zero length counts as ascending. It returns false if either end is null.
	 */
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public Boolean isKmCrescente() {
		if (this.kmInicial == null || this.kmFinal == null) return false;
		
		if (this.kmInicial.compareTo(this.kmFinal) <= 0) return true;

		return false;
	}

	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public String getDescricaoCompleta() {

		// Example: description "BR-101", state "SC", start 12.500 and end 20 give "BR-101/SC  [Km
		// 12+500 ao Km 20]". The double space comes from the space after the state plus the space
		// before the bracket.
		Double decimais = 0.0;
		StringBuilder conteudo = new StringBuilder();

		if (this.descricao != null && !this.descricao.trim().isEmpty()) {
			conteudo.append(this.descricao);
		}

		if (this.uf != null) {
			conteudo.append("/" + this.uf + " ");
		}

		if (this.kmInicial != null) {
			conteudo.append(" [Km " + this.kmInicial.intValue());
			// The whole kilometre is printed first. The fraction is then scaled by 1000 and
			// rounded to give metres, so 12.500 becomes "+500". A whole number adds no suffix.
			decimais = this.kmInicial.doubleValue() - this.kmInicial.intValue();

			if (decimais > 0) {
				// metros; arredonda para evitar erro de ponto flutuante
				decimais = (double) Math.round(decimais * 1000);
				conteudo.append("+" + decimais.intValue());
			}
		}

		if (this.kmFinal != null) {
			// " ao " is added only when both ends exist, so a segment with just one end shows a
			// single kilometre.
			if (this.kmInicial != null) {
				conteudo.append(" ao ");
			}
			conteudo.append("Km " + this.kmFinal.intValue());
			// The end kilometre is formatted the same way as the start: the whole part first, then
			// "+metres" when there is a fraction.
			decimais = this.kmFinal.doubleValue() - this.kmFinal.intValue();

			if (decimais > 0) {
				decimais = (double) Math.round(decimais * 1000);
				conteudo.append("+" + decimais.intValue());
			}
		}

		// The closing bracket is added whenever either kilometre was printed.
		if (this.kmInicial != null || this.kmFinal != null) {
			conteudo.append("]");
		}

		return conteudo.toString();
	}

}
