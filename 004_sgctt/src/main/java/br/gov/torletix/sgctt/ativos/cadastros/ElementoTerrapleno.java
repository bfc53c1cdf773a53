/*
 * Maps the earthwork data of an Elemento to its own table, joined on the parent's company and
 * element codes and tagged with discriminator TEC. Unlike the electrical and lighting entities, it
 * extends Elemento directly, with no intermediate base class. All three of its type columns are
 * mandatory.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.converter.TipoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoTerrapleno;
import br.gov.torletix.sgctt.ativos.enums.TipoRelevo;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Classe responsável pelo cadastro de informações relativas a Terrapleno
 * (herança joined sobre {@link Elemento}).
 *
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@Entity
@Table(name = "tb_elemento_terrapleno", schema = "gac")
@PrimaryKeyJoinColumns({
	@PrimaryKeyJoinColumn(name="cd_empresa", referencedColumnName="cd_empresa"),
	@PrimaryKeyJoinColumn(name="cd_elemento", referencedColumnName = "cd_elemento")
})
@DiscriminatorValue("TEC")
public class ElementoTerrapleno extends Elemento implements Serializable {

	private static final long serialVersionUID = -1285388905556555133L;

	// Each of these three columns is mapped with nullable = false, so relief, earthwork type and
	// classification must all be set before persisting. Their codes fit in columns of length 3, 1
	// and 1.
	@Column(name = "tp_relevo", length = 3, nullable = false)
	private TipoRelevo tipoRelevo;

	@Column(name = "tp_terrapleno", length = 1, nullable = false)
	private TipoTerrapleno tipoTerrapleno;

	@Column(name = "tp_classificacao", length = 1, nullable = false)
	private TipoClassificacaoTerrapleno classificacaoAtivo;

}
