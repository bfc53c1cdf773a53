/*
 * Maps this Elemento subtype onto its own table, joined to the parent row by company and element
 * code and selected by the discriminator FDO. Lombok builds the accessors, both constructors, and
 * equals, hashCode and toString that include the inherited fields. The occupation type column is
 * mapped twice, so writes must go through the Integer id.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoAreaOcupada;
import br.gov.torletix.sgctt.ativos.enums.TipoCaracteristica;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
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
 * Entidade {@link Elemento} que representa um elemento do tipo ocupação de faixa de domínio.
 */
@Entity
@Table(name = "tb_elemento_faixa_dominio_ocupacao", schema = "gac")
@PrimaryKeyJoinColumns({
		// These key columns reference the parent's columns, so each row here joins only to the
		// Elemento row with the same company and element code.
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") })
@DiscriminatorValue(value = "FDO")
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper=true)
@ToString(callSuper=true)
public class ElementoFaixaDominioOcupacao extends Elemento {

	private static final long serialVersionUID = -6081741328304730260L;

	@Column(name = "tp_area_ocupada", length = 3)
	private TipoAreaOcupada areaOcupada;

	// This is the only writable mapping of cd_tipo_ocupacao, so set it to change the occupation
	// type.
	@Column(name = "cd_tipo_ocupacao")
	private Integer idTipoOcupacao;

	@Column(name = "tp_classificacao_ocupacao", length = 3)
	private TipoAcesso classificacaoOcupacao;

	@Column(name = "tp_ambiente", length = 1)
	private TipoAmbiente ambiente;

	@Column(name = "tp_titular_ocupacao", length = 3)
	private TipoProprietario titularOcupacao;

	@Column(name = "tp_caracteristica", length = 1)
	private TipoCaracteristica caracteristica;

	// Precision 10 with scale 2 allows eight digits before the point, e.g. 12345678.90.
	@Column(name = "vl_extensao_ocupacao", precision = 10, scale = 2)
	private BigDecimal extensaoOcupacao;

	@Column(name = "tp_no_canteiro_central", length = 1)
	private String noCanteiroCentral;

	@Column(name = "ds_nome_razao_social")
	private String nomeRazaoSocial;

	// The association is read-only because it shares cd_tipo_ocupacao with idTipoOcupacao, so
	// assigning a different object here is not persisted; the default eager fetch loads it with
	// the element.
	@ManyToOne
	@JoinColumn(name = "cd_tipo_ocupacao", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo tipoOcupacao;

}
