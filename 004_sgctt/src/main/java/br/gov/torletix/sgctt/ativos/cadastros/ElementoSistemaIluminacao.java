/*
 * Maps the lighting-system data of an Elemento to its own table, joined on the parent's company
 * and element codes and tagged with discriminator SEI. It records who is responsible for the
 * system, the pole material and height, and the counts of poles, luminaires and lamps. The pole
 * material is kept both as a raw code and as a read-only ReferenciaAtivo, which share one column.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoLampada;
import br.gov.torletix.sgctt.ativos.enums.TipoModeloIluminaria;
import br.gov.torletix.sgctt.ativos.enums.TipoResponsavelSistema;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Representa o sistema iluminação do elemento
 * (herança joined sobre {@link Elemento}).
 * The persistent class for the tb_elemento_sistema_iluminacao database table.
 * 
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@Entity
@Table(name = "tb_elemento_sistema_iluminacao", schema = "gac")
@PrimaryKeyJoinColumns({
		// Like the other subclass tables, this one takes its composite primary key from the parent
		// Elemento row instead of generating its own.
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") })
@DiscriminatorValue("SEI")
public class ElementoSistemaIluminacao extends ElementoSistemaEletricoBase implements Serializable {

	private static final long serialVersionUID = -4790212383147176141L;

	@Column(name = "tp_responsavel_sistema", length = 3)
	private TipoResponsavelSistema responsavelSistema;

	/**
	 * Identificacao do municipio/terceiro responsavel pelo sistema.
	 */
	@Column(name = "ds_identificacao_municipio_terceiro", length = 200)
	private String identificacaoMunicipioTerceiro;

	// This is the writable side of cd_material_principal_poste. The Integer is what gets inserted
	// and updated, because the association on the same column below is read-only.
	@Column(name = "cd_material_principal_poste")
	private Integer idMaterialPrincipalPoste;

	/**
	 * Altura padrao postes.
	 */
	@Column(name = "vl_altura_padrao_poste", precision = 10, scale = 2)
	private BigDecimal alturaPadraoPoste;

	// Counts are boxed Integers in nullable columns, so an unknown quantity stays null rather than
	// defaulting to zero.
	@Column(name = "nu_quantidade_postes")
	private Integer quantidadePostes;

	@Column(name = "tp_modelo_luminaria", length = 3)
	private TipoModeloIluminaria modeloIluminaria;

	@Column(name = "nu_quantidade_luminarias")
	private Integer quantidadeLuminarias;

	@Column(name = "tp_tipo_lampada", length = 3)
	private TipoLampada tipoLampada;

	@Column(name = "nu_quantidade_lampadas")
	private Integer quantidadeLampadas;

	// This is loaded from ReferenciaAtivo through the same column as idMaterialPrincipalPoste.
	// With insertable and updatable false, setting only this object changes nothing in the
	// database, so set the id instead. The object may stay stale until the entity is reloaded.
	@ManyToOne
	@JoinColumn(name = "cd_material_principal_poste", referencedColumnName = "cd_referencia_ativo", insertable = false, updatable = false)
	private ReferenciaAtivo materialPrincipalPoste;

}
