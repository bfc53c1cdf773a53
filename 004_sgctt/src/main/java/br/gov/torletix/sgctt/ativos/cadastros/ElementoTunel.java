/*
 * Maps tunnel data of an Elemento to its own table, tagged with discriminator TUN and joined to
 * the parent row by the company and element codes. It adds only the tunnel name.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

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
 * Classe responsável pelo cadastro de informações relativas a Túnel
 * (herança joined sobre {@link Elemento}).
 *
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@Entity
@Table(name = "tb_elemento_tunel", schema = "gac")
@PrimaryKeyJoinColumns({
	// Each tunnel row reuses the (cd_empresa, cd_elemento) key of its Elemento row, so both codes
	// come from the parent when it is saved.
	@PrimaryKeyJoinColumn(name="cd_empresa", referencedColumnName="cd_empresa"),
	@PrimaryKeyJoinColumn(name="cd_elemento", referencedColumnName = "cd_elemento")
})
@DiscriminatorValue("TUN")
public class ElementoTunel extends Elemento implements Serializable {

	private static final long serialVersionUID = -2744939701974585829L;

	/**
	 * Nome do túnel.
	 */
	@Column(name = "ds_nome_tunel", length = 200)
	private String nomeTunel;

}
