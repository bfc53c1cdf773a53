/*
 * JPA entity for a vertical signage element, stored in its own table as a subtype of Elemento.
 * Rows are tied to the parent row through the composite key and tagged with discriminator value
 * SNV. Each referenced code is mapped twice: once as a writable Integer column and once as a
 * read-only ReferenciaAtivo association on the same column. Lombok generates accessors and an
 * equals/hashCode that also covers the superclass state.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.enums.TipoPelicula;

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
import lombok.NoArgsConstructor;

@Entity
@Table(name = "tb_elemento_sinalizacao_vertical", schema = "gac")
@PrimaryKeyJoinColumns({
	// Both key columns must match the parent Elemento row, so a row here cannot exist without the
	// parent row with the same cd_empresa and cd_elemento.
	@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
	@PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento") }
)
@DiscriminatorValue("SNV")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class ElementoSinalizacaoVertical extends Elemento implements Serializable {
	
	// A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	// class.
	private static final long serialVersionUID = -2501402905001462180L;
	
	@Column(name = "tp_classificacao_sinalizacao", length = 1)
	private TipoClassificacaoSinalizacaoVertical classificacaoSinalizacao;
	
	@Column(name = "vl_largura_chapa", precision = 10, scale = 3)
	private BigDecimal larguraChapa;
	
	@Column(name = "vl_altura_chapa", precision = 10, scale = 3)
	private BigDecimal alturaChapa;
	
	@Column(name = "vl_area_chapa", precision = 10, scale = 3)
	private BigDecimal areaChapa;
	
	// This Integer is the only writable mapping of cd_tipo_suporte, so to change the support type,
	// set this field; changing only tipoSuporte is not written to the database.
	@Column(name = "cd_tipo_suporte")
	private Integer idTipoSuporte;
	
	// Read-only view of the same column, resolved against cd_referencia_ativo.
	@ManyToOne
	@JoinColumn(name = "cd_tipo_suporte", insertable=false, updatable=false, referencedColumnName = "cd_referencia_ativo")
	private ReferenciaAtivo tipoSuporte;

	@Column(name = "vl_quantidade_peliculas", precision = 10, scale = 3)
	private Integer quantidadePeliculas;

	// Chapa and suporte materials follow the same pattern: the id is written, and the association
	// below is only read.
	@Column(name = "cd_material_chapa")
	private Integer idMaterialChapa;
	
	@Column(name = "cd_material_suporte")
	private Integer idMaterialSuporte;
	
	@ManyToOne
	@JoinColumn(name = "cd_material_chapa", insertable=false, updatable=false, referencedColumnName = "cd_referencia_ativo")
	private ReferenciaAtivo materialChapa;
	
	@ManyToOne
	@JoinColumn(name = "cd_material_suporte", insertable=false, updatable=false, referencedColumnName = "cd_referencia_ativo")
	private ReferenciaAtivo materialSuporte;

	// Up to three film slots, each with a color id, a read-only color association and a
	// TipoPelicula.
	@Column(name = "cd_cor_pelicula1")
	private Integer idCorPelicula1;

	@Column(name = "cd_cor_pelicula2")
	private Integer idCorPelicula2;
	
	@Column(name = "cd_cor_pelicula3")
	private Integer idCorPelicula3;
	
	@ManyToOne
	@JoinColumn(name = "cd_cor_pelicula1", insertable=false, updatable=false, referencedColumnName = "cd_referencia_ativo")
	private ReferenciaAtivo corPelicula1;
	
	@ManyToOne
	@JoinColumn(name = "cd_cor_pelicula2", insertable=false, updatable=false, referencedColumnName = "cd_referencia_ativo")
	private ReferenciaAtivo corPelicula2;
	
	@ManyToOne
	@JoinColumn(name = "cd_cor_pelicula3", insertable=false, updatable=false, referencedColumnName = "cd_referencia_ativo")
	private ReferenciaAtivo corPelicula3;

	@Column(name = "tp_pelicula1", length = 3)
	private TipoPelicula tipoPelicula1;

	@Column(name = "tp_pelicula2", length = 3)
	private TipoPelicula tipoPelicula2;

	@Column(name = "tp_pelicula3", length = 3)
	private TipoPelicula tipoPelicula3;

	@Column(name = "ds_codigo_placa")
	private String codigoPlaca;

}
