/*
 * Maps one kind of Elemento, chosen by discriminator value SHT, whose extra columns sit in a table
 * of their own. Five color codes are stored in Integer columns, and each one is also exposed as a
 * ReferenciaAtivo loaded through the same column. Lombok generates accessors, and equals, hashCode
 * and toString that include the superclass state.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Entity
@Table(name = "tb_elemento_sinalizacao_horizontal_tacha_tachao", schema = "gac")
@PrimaryKeyJoinColumns({
	// Rows here join to the Elemento row through both key columns, company and element code, so
	// both values must match.
	@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
	@PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") 
})
@DiscriminatorValue(value = "SHT")
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ElementoSinalizacaoHorizontalTachaTachao extends Elemento {

	private static final long serialVersionUID = 1864912352762249137L;
	
	// Only these Integer ids are written; each shares its column with a read-only association
	// below.
	@Column(name = "cd_cor_be")
	private Integer idCorBordoEsquerdo;
	@Column(name = "cd_cor_bd")
	private Integer idCorBordoDireito;
	@Column(name = "cd_cor_eixo1")
	private Integer idCorEixo1;
	@Column(name = "cd_cor_eixo2")
	private Integer idCorEixo2;
	@Column(name = "cd_cor_eixo3")
	private Integer idCorEixo3;
	
	// Changing this reference does not change the stored color; set idCorBordoEsquerdo instead.
	@ManyToOne
	@JoinColumn(name = "cd_cor_be", referencedColumnName = "cd_referencia_ativo", insertable=false, updatable=false)
	private ReferenciaAtivo corBordoEsquerdo;
	@ManyToOne
	@JoinColumn(name = "cd_cor_bd", referencedColumnName = "cd_referencia_ativo", insertable=false, updatable=false)
	private ReferenciaAtivo corBordoDireito;
	@ManyToOne
	@JoinColumn(name = "cd_cor_eixo1", referencedColumnName = "cd_referencia_ativo", insertable=false, updatable=false)
	private ReferenciaAtivo corEixo1;
	@ManyToOne
	@JoinColumn(name = "cd_cor_eixo2", referencedColumnName = "cd_referencia_ativo", insertable=false, updatable=false)
	private ReferenciaAtivo corEixo2;
	@ManyToOne
	@JoinColumn(name = "cd_cor_eixo3", referencedColumnName = "cd_referencia_ativo", insertable=false, updatable=false)
	private ReferenciaAtivo corEixo3;

}
