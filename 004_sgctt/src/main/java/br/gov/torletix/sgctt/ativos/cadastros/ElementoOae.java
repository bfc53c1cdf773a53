/*
 * Maps this Elemento subtype to its own table, joined to the parent row on company and element
 * code and selected by the discriminator OAE. Lombok's @Data supplies accessors and, as no field
 * is final, the no-argument constructor JPA needs. Equals, hashCode and toString include the
 * inherited fields.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.enums.TipoInspecaoDnit;
import br.gov.torletix.sgctt.ativos.enums.TipoNaturezaEstrutura;
import br.gov.torletix.sgctt.ativos.enums.TremTipo;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_elemento_obra_arte_especial", schema = "gac")
@PrimaryKeyJoinColumns({
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") })
@DiscriminatorValue(value = "OAE")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ElementoOae extends Elemento implements Serializable {

	private static final long serialVersionUID = -8258063181129331735L;

	@Column(name = "ds_nome_oae", length = 150)
	private String nomeOae;

	@Column(name = "nu_faixas")
	private Integer numeroFaixas;

	@Column(name = "nu_ano_construcao")
	private Integer anoConstrucao;

	@Column(name = "tp_natureza_estrutura", length = 3)
	private TipoNaturezaEstrutura naturezaEstrutura;

	// Both clearances hold up to eight integer digits with two decimals, e.g. 12345678.90.
	@Column(name = "vl_gabarito_vertical", precision = 10, scale = 2)
	private BigDecimal gabaritoVertical;

	@Column(name = "vl_gabarito_horizontal", precision = 10, scale = 2)
	private BigDecimal gabaritoHorizontal;

	// Scale 3 keeps one more decimal than the clearances, so values reach 9999999.999.
	@Column(name = "vl_area_tabuleiro", precision = 10, scale = 3)
	private BigDecimal areaTabuleiro;

	// This is stored as a one-character text flag, like oaeTransversivel, rather than as an enum.
	@Column(name = "tp_estreitamento_pista", length = 1)
	private String estreitamentoPista;

	@Column(name = "tp_tipo_trem", length = 5)
	private TremTipo tipoTrem;

	@Column(name = "tp_inspecao_dnit", length = 3)
	private TipoInspecaoDnit tipoInspecao;

	@Column(name = "tp_oae_transversivel", length = 1)
	private String oaeTransversivel;

}
